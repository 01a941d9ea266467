/*
 * GMF decorator provider that offers a lock decorator to any target adaptable to a notation Shape.
 * It wires each new decorator to the active page's part events, the notification manager and a
 * shared repository status Observable. Those three collaborators are static and created lazily by
 * the first constructor, so every provider instance shares them and the ping is started only once.
 * GMF calls provides to accept a target before createDecorators builds and installs the decorator.
 */
package org.welmevex.papyrus.v9.eclipse.adapter.decorator;

import org.eclipse.core.runtime.Assert;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.CreateDecoratorsOperation;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorProvider;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.ui.PlatformUI;
import org.welmevex.core.lib.notification.NotificationListenerManager;
import org.welmevex.team.eclipse.repository.ui.WelmeVexRepositoryDecoratorPing;
import org.welmevex.team.eclipse.repository.ui.WelmeVexRepositoryStatus;

public class WelmevexLockDecoratorProvider extends AbstractProvider implements IDecoratorProvider {
    
    /**
     * Key the lock decorator is installed under.
     */
    private static final String DECORATOR_LOCK = "Welmevex.Lock.Decorator"; //$NON-NLS-1$
    
    /**
     * Shared across all provider instances; initialize fills each only while it is still null.
     */
    private static WelmeVexRepositoryDecoratorPing welmeVexRepositoryDecoratorPing;
    private static NotificationListenerManager nManager;
    /**
     * The ping interval is passed to WelmeVexRepositoryDecoratorPing.
     */
    private static final int pingInterval = 5000;
    /**
     * Each created decorator is added to this Observable as an Observer, so a status change
     * reaches all of them.
     */
    private static WelmeVexRepositoryStatus welmeVexRepositoryStatus;
    
    public WelmevexLockDecoratorProvider() {
        initialize();
    }
    
    private void initialize(){
        if (nManager == null) {
            nManager = NotificationListenerManager.getNotificationListenerManager();
        }
        if (welmeVexRepositoryDecoratorPing == null) {
            welmeVexRepositoryDecoratorPing = new WelmeVexRepositoryDecoratorPing(pingInterval);
            // Starting inside the null check keeps later provider instances from starting a second
            // ping.
            welmeVexRepositoryDecoratorPing.start();
        }
        if (welmeVexRepositoryStatus == null) {
            welmeVexRepositoryStatus = new WelmeVexRepositoryStatus();
        }
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.gmf.runtime.common.core.service.IProvider#provides(org.eclipse.gmf.runtime.common.core.service.IOperation)
     */
    public boolean provides(IOperation operation) {
        // A null operation fails the assertion; any other operation type is declined.
        Assert.isNotNull(operation);
        if (!(operation instanceof CreateDecoratorsOperation)) {
            return false;
        }
        IDecoratorTarget decoratorTarget = ((CreateDecoratorsOperation) operation).getDecoratorTarget();
        
        // Targets such as connections that do not adapt to Shape are declined.
        Object adapter = decoratorTarget.getAdapter(Shape.class);
        if (adapter != null)
            return true;
        
        return false;
    }
    
    public void createDecorators(IDecoratorTarget decoratorTarget) {
        Shape shape = decoratorTarget.getAdapter(Shape.class);
        WelmeVexLockDecorator welmeVexLockDecorator = new WelmeVexLockDecorator(decoratorTarget);
        // Part events come from whichever page is active at creation time, which is how partClosed
        // later unregisters the decorator.
        PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().addPartListener(welmeVexLockDecorator);
        nManager.addNotificationListener(welmeVexLockDecorator);
        welmeVexRepositoryStatus.addObserver(welmeVexLockDecorator);
        // Listeners are registered before this check, so they are added even when installation is
        // skipped.
        if (shape != null){
            decoratorTarget.installDecorator(DECORATOR_LOCK, welmeVexLockDecorator);
        }
        
    }

}
