/*
 * Command handler that asks the repository to release the lock on the model element behind a
 * single selected item. It follows the same path as the lock command: one selected item, adapted
 * to an EObject, identified by resource URI plus fragment, mapped by LockHelper to a repository
 * location, then passed with the current session to the repository helper's unlock. Failures from
 * lookup or unlock are rethrown as RuntimeException.
 */
package org.welmevex.papyrus.v9.eclipse.adapter.handler;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;
import org.welmevex.core.lib.IRepositoryHelper;
import org.welmevex.team.eclipse.repository.WelmeVexRepositoryHelper;
import org.welmevex.team.eclipse.repository.UserSessionHelper;
import org.welmevex.team.eclipse.repository.ui.LockHelper;

public class UnlockHandler extends AbstractHandler{
    
    public Object execute(ExecutionEvent event) throws ExecutionException {
        
        ISelection selection = HandlerUtil.getCurrentSelection(event);
        if (selection instanceof IStructuredSelection) {
            // Only a selection of exactly one item is handled.
            if (((IStructuredSelection) selection).size() == 1) {
                Object selectedElement = ((IStructuredSelection) selection).getFirstElement();
                if (selectedElement instanceof IAdaptable) {
                    // Non-adaptable items, and adapters that do not yield an EObject, are skipped.
                    Object adapter = ((IAdaptable) selectedElement).getAdapter(EObject.class);
                    if (adapter instanceof EObject) {
                        Resource elementResource = ((EObject) adapter).eResource();
                        // The element's fragment within its resource is the key LockHelper needs
                        // alongside the resource URI.
                        String elementUri = elementResource.getURIFragment((EObject)adapter);
                        try {
                            String objectLocation = LockHelper.getLockHelper().getObjectLocation(elementResource.getURI(), elementUri);
                            // No unlock is sent when LockHelper finds no repository location.
                            if (objectLocation != null) {
                                URI uri = URI.createURI(objectLocation);
                                IRepositoryHelper repositoryHelper = WelmeVexRepositoryHelper.getRepositoryHelper();
                                repositoryHelper.unlock(UserSessionHelper.getSession(), uri);
                            }
                        } catch (Exception e) {
                            // Any failure surfaces unchecked to the command framework instead of
                            // as ExecutionException.
                            throw new RuntimeException(e);
                        }
                        
                    }
                }
            }
        }
        // The handler result is null in every case.
        return null;
    }
}
