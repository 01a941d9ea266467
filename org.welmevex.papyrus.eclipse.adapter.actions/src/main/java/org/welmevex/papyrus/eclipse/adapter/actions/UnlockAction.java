/*
 * Offers an "Unlock Element" action that releases a repository lock the current user holds on one
 * selected model object. It works like the lock action: updateSelection checks the selection and
 * lock state and stores the object in a field. The recording command from createCommand reads that
 * field when run, resolves the object's repository location through LockHelper, and calls unlock
 * with the current session. The editing domain can be swapped through setActiveWorkbenchPart, and
 * a command is only built for a transactional domain.
 */
package org.welmevex.papyrus.eclipse.adapter.actions;

import java.util.Collection;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.edit.ui.action.CommandActionHandler;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.papyrus.modelexplorer.NavigatorUtils;
import org.eclipse.ui.IWorkbenchPart;
import org.welmevex.core.lib.IRepositoryHelper;
import org.welmevex.team.eclipse.repository.WelmeVexRepositoryHelper;
import org.welmevex.team.eclipse.repository.UserSessionHelper;
import org.welmevex.team.eclipse.repository.ui.LockHelper;

public class UnlockAction extends CommandActionHandler {

	public UnlockAction(EditingDomain editingDomain) {
		super(editingDomain, "Unlock Element");
	}

	/**
	 * Holds the object to unlock; it is null whenever the action is disabled and is read only when
	 * the command executes.
	 */
	private EObject selectedNamedElement = null;

	protected EObject getSelectedNamedElement() {
		return selectedNamedElement;
	}

	protected void setSelectedNamedElement(EObject selectedNamedElement) {
		this.selectedNamedElement = selectedNamedElement;
	}

	/**
	 * @see org.eclipse.emf.edit.ui.action.CommandActionHandler
	 */
	@Override
	public boolean updateSelection(IStructuredSelection selection) {
		ISelection unwrappedSelection = NavigatorUtils.unwrapSelection(selection); // get primary selection, might be null
		if (unwrappedSelection instanceof StructuredSelection) {
			StructuredSelection structuredSelection = (StructuredSelection) unwrappedSelection;
			if (structuredSelection.size() == 1) {
				Object selectedObject = structuredSelection.getFirstElement();
				if (selectedObject instanceof EObject) {
					try {
						// Enabled only for a single EObject whose lock holder equals the session's
						// user name and which LockHelper reports as directly locked. An object
						// locked by another user, or not locked at all (null holder), disables the
						// action. isDirectLocked is only queried once the user matches, and any
						// exception disables the action.
						String user = LockHelper.getLockHelper().objectLockedBy(selectedObject);
						if (user != null && user.equals(UserSessionHelper.getPropertyUserName()) && LockHelper.getLockHelper().isDirectLocked(selectedObject)) {
							setSelectedNamedElement((EObject) selectedObject);
							// The parent creates the command through createCommand and derives the
							// enabled state from it, using the original, not the unwrapped,
							// selection.
							return super.updateSelection(selection);
						}
					} catch (Exception e) {
						setSelectedNamedElement(null);
						return false;
					}
				}
			}
		}
		setSelectedNamedElement(null);
		return false;
	}


	public Command createCommand(Collection<?> selection) {
		// A non-transactional domain yields no command, since RecordingCommand requires a
		// TransactionalEditingDomain.
		TransactionalEditingDomain domain = getTransactionalEditingDomain();
		if (domain == null) {
			return null;
		}
		return new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				if (selectedNamedElement != null) {
					EObject object = selectedNamedElement;
					Resource objectResource = object.eResource();
					// This fragment, together with the resource URI, is what LockHelper maps to a
					// repository location.
					String objectUri = objectResource.getURIFragment(object);
					try {
						String objectLocation = LockHelper.getLockHelper().getObjectLocation(objectResource.getURI(), objectUri);
						// Without a location no unlock is requested. Any failure below is
						// rethrown, so the command fails.
						if (objectLocation != null) {
							URI uri = URI.createURI(objectLocation);
							IRepositoryHelper repositoryHelper = WelmeVexRepositoryHelper.getRepositoryHelper();
							repositoryHelper.unlock(UserSessionHelper.getSession(), uri);
						}
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				}
			}
		};
	}

	protected TransactionalEditingDomain getTransactionalEditingDomain() {
		if (getEditingDomain() instanceof TransactionalEditingDomain) {
			return (TransactionalEditingDomain) getEditingDomain();
		}
		return null;
	}

	/**
	 * Swaps in the part's editing domain, which getTransactionalEditingDomain reads; deactivation
	 * passes null, which is not a provider, so the previous domain stays.
	 */
	public void setActiveWorkbenchPart(IWorkbenchPart workbenchPart) {
		if (workbenchPart instanceof IEditingDomainProvider) {
			this.domain = ((IEditingDomainProvider) workbenchPart).getEditingDomain();
		}
	}

}
