/*
 * Draws a lock icon at the north-east corner of a diagram shape whose model element is locked in
 * the repository: green when the session user holds the lock, red when another user does. The
 * provider builds one instance per shape and registers it for workbench part events, repository
 * notifications and repository status changes, while the constructor registers it with the
 * preference store. A lock notification resets the shared LockHelper and redraws, but only after a
 * status update has set the static availability flag. Closing the editor that shows the shape's
 * diagram unregisters the notification and preference listeners.
 */
package org.welmevex.papyrus.v9.eclipse.adapter.decorator;

import java.net.URL;
import java.util.Observable;
import java.util.Observer;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.AbstractDecorator;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorTarget;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.papyrus.infra.core.editor.CoreMultiDiagramEditor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.welmevex.core.lib.notification.INotificationListener;
import org.welmevex.core.lib.notification.NotificationListenerManager;
import org.welmevex.papyrus.v9.eclipse.adapter.Activator;
import org.welmevex.papyrus.v9.eclipse.adapter.preferences.PapyrusAdapterPreferenceConstants;
import org.welmevex.team.eclipse.repository.WelmeVexRepositoryPlugin;
import org.welmevex.team.eclipse.repository.UserSessionHelper;
import org.welmevex.team.eclipse.repository.ui.LockHelper;

public class WelmeVexLockDecorator extends AbstractDecorator implements IPartListener, INotificationListener, Observer, IPropertyChangeListener {
    
    /**
     * Paths are relative to this plug-in's bundle and are resolved by createImage through
     * FileLocator.
     */
    private final String UNLOCKED_ICON_PATH = "icons/lock_green_big.gif";
    private final String LOCKED_ICON_PATH = "icons/lock_red_big.gif";
    
    /**
     * Mirrors the ENABLE_LOCK_DECORATOR preference: it is read in the constructor and kept current
     * by propertyChange, and while it is false refresh does nothing.
     */
    private boolean isEnabled = true;
    /**
     * Static, so one status report updates every decorator instance; it starts false, so lock
     * notifications are ignored until update reports an available repository.
     */
    private static boolean repositoryIsAvailable;
    
    public WelmeVexLockDecorator(IDecoratorTarget decoratorTarget) {
        super(decoratorTarget);
        isEnabled = Activator.getDefault().getPreferenceStore().getBoolean(PapyrusAdapterPreferenceConstants.ENABLE_LOCK_DECORATOR);
        // This registration is undone in partClosed.
        Activator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
    }
    
    public void activate() {
        refresh();
    }
    
    public void refresh() {
        if (isEnabled) {
            // Removing first makes a refresh replace the icon rather than stack a second one, and
            // leaves no icon when the early returns below are taken.
            removeDecoration();
            Shape shape = this.getDecoratorTarget().getAdapter(Shape.class);
            if (shape == null) {
                return;
            }
            EObject element = shape.getElement();
            // A null result means no user holds a lock on the element, so the shape stays
            // undecorated.
            String user = LockHelper.getLockHelper().objectLockedBy(element);
            if (user == null) {
                return;
            }
            // Matching the session user name selects the green icon; any other lock holder gets
            // the red one, each placed NORTH_EAST with a margin of -2.
            if (user.equals(UserSessionHelper.getPropertyUserName())) {
                setDecoration(getDecoratorTarget().addShapeDecoration(createImage(UNLOCKED_ICON_PATH), IDecoratorTarget.Direction.NORTH_EAST, -2, true));
            } else {
                setDecoration(getDecoratorTarget().addShapeDecoration(createImage(LOCKED_ICON_PATH), IDecoratorTarget.Direction.NORTH_EAST, -2, true));
            }
        }
    }
    
    /**
     * Returns the icon's Image, created once and kept in JFace's image registry.
     */
    private Image createImage(String id) {
        // The resolved URL string is the registry key, so each icon is registered once and later
        // calls reuse the same Image, which the registry owns and this class must not dispose.
        URL url = FileLocator.find(Activator.getDefault().getBundle(), new Path(id), null);
        ImageRegistry registry = JFaceResources.getImageRegistry();
        if (registry.get(url.toString()) == null) {
            registry.put(url.toString(), ImageDescriptor.createFromURL(url));
        }
        return registry.get(url.toString());
    }
    
    /**
     * Model commits do not change lock state, so this notification is ignored.
     */
    public void commitChangeModelNotification(String repositoryURL, String modelURI, String user) {
    }
    
    public void notification(String url, String mode, String user, String sessionID) {
        // Only notifications about the lock resource URL matter, and only while the shared flag
        // says the repository is available.
        if ("http://www.welmevex.org/system/model/WelmeVex.lock".equals(url) && repositoryIsAvailable) {
            // Resetting before refresh means objectLockedBy is answered by a fresh helper rather
            // than the one in use before the notification.
            LockHelper.resetLockHelper();
            refresh();
        }
    }

    @Override
    public void update(Observable observable, Object argument) {
        // The observable and its argument are ignored; availability is read from the repository
        // plugin's own status.
        setRepositoryStatus(WelmeVexRepositoryPlugin.getPlugin().getRepositoryStatus().isAvailable());
    }
    
    private void setRepositoryStatus(boolean isAvailable){
        repositoryIsAvailable = isAvailable;
    }

    public void propertyChange(PropertyChangeEvent event) {
        if (PapyrusAdapterPreferenceConstants.ENABLE_LOCK_DECORATOR.equals(event.getProperty())) {
            // Switching the preference off removes the icon at once, and switching it on redraws
            // from current lock state.
            isEnabled = (Boolean) event.getNewValue();
            if (!isEnabled) {
                removeDecoration();
            }
            else {
                refresh();
            }
        }
        
    }
    /**
     * Only close events matter to this decorator.
     */
    public void partActivated(IWorkbenchPart part) {}
    public void partBroughtToTop(IWorkbenchPart part) {}
    public void partDeactivated(IWorkbenchPart part) {}
    public void partOpened(IWorkbenchPart part) {}
    public void partClosed(IWorkbenchPart part) {
        IDecoratorTarget target = getDecoratorTarget();
        Shape shape = target.getAdapter(Shape.class);
        // Stop listening once the shape is gone or the editor showing its diagram closes.
        if (shape == null) {
            NotificationListenerManager.getNotificationListenerManager().removeNotificationListener(this);
            Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
        }
        // For a Papyrus multi-diagram editor, listeners are dropped when its active nested diagram
        // editor shows this very Diagram instance (identity, not equality), or when the shape has
        // no diagram.
        if (part instanceof CoreMultiDiagramEditor) {
            IEditorPart activeEditor = ((CoreMultiDiagramEditor) part).getActiveEditor();
            if (shape !=null && activeEditor instanceof DiagramEditor) {
                Diagram inputDiagram = ((DiagramEditor) activeEditor).getDiagram();
                Diagram diagram = shape.getDiagram();
                if (diagram == null || (inputDiagram == diagram)) {
                    NotificationListenerManager.getNotificationListenerManager().removeNotificationListener(this);
                    Activator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
                }
            }
        }
        
    }
}
