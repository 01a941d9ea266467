/*
 * Creates the lock and unlock actions for the model explorer and connects them to a navigator
 * view. createActions must run first, because it builds both actions, which activate, deactivate,
 * fillActionBars and update all dereference. On a transactional domain, createActions also
 * registers a shared lock resource-set listener. activate points the actions at the view's editing
 * domain and subscribes them to its viewer's selection changes, and deactivate unsubscribes them.
 */
package org.welmevex.papyrus.eclipse.adapter.actions;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.papyrus.modelexplorer.factory.IActionHandlerFactory;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.navigator.CommonNavigator;
import org.welmevex.papyrus.v9.eclipse.adapter.lockregistry.WelmeVexLockResourceSetListener;

public class LockActionHandlerFactory implements IActionHandlerFactory {

	/**
	 * The list of created actions.
	 */
	protected List<Action> actions = new LinkedList<Action>();

	protected LockAction lockAction;
	protected UnlockAction unlockAction;

	public void activate(CommonNavigator activeViewPart) {
		lockAction.setActiveWorkbenchPart(activeViewPart);
		unlockAction.setActiveWorkbenchPart(activeViewPart);
		ISelectionProvider selectionProvider = null;
		if (activeViewPart.getCommonViewer() instanceof ISelectionProvider) {
			selectionProvider = activeViewPart.getCommonViewer();
			selectionProvider.addSelectionChangedListener(lockAction);
			selectionProvider.addSelectionChangedListener(unlockAction);
		}
	}

	public List<Action> createActions(EditingDomain editingDomain) {

		lockAction = new LockAction(editingDomain);
		unlockAction = new UnlockAction(editingDomain);
		// Each call appends to the same list, so a second call returns four actions, including the
		// earlier pair.
		actions.add(lockAction);
		actions.add(unlockAction);
		if (editingDomain instanceof TransactionalEditingDomain) {
			((TransactionalEditingDomain) editingDomain).addResourceSetListener(getResourceSetListener());
		}
		return actions;
	}

	public void deactivate(CommonNavigator activeViewPart) {
		// Null is not an IEditingDomainProvider, so the actions keep their current domain; only
		// the selection listeners are removed below.
		lockAction.setActiveWorkbenchPart(null);
		unlockAction.setActiveWorkbenchPart(null);
		ISelectionProvider selectionProvider = null;
		if (activeViewPart.getCommonViewer() instanceof ISelectionProvider) {
			selectionProvider = activeViewPart.getCommonViewer();
			selectionProvider.removeSelectionChangedListener(lockAction);
			selectionProvider.removeSelectionChangedListener(unlockAction);
		}
	}

	public void fillActionBars(IActionBars actionBars) {
		actionBars.getMenuManager().add(lockAction);
		actionBars.getMenuManager().add(unlockAction);
		actionBars.updateActionBars();
	}

	public List<Action> getActions() {
		return actions;
	}

	/**
	 * Refreshes both actions' enabled state on demand, alongside the viewer listeners that
	 * activate adds.
	 */
	public void update(IStructuredSelection structuredSelection) {
		lockAction.updateSelection(structuredSelection);
		unlockAction.updateSelection(structuredSelection);
	}

	/**
	 * Static, so every factory shares one listener instance, which is added to each transactional
	 * domain given to createActions; it is created lazily on first use.
	 */
	private static ResourceSetListener resourceSetListener = null;

	private ResourceSetListener getResourceSetListener() {
		if (resourceSetListener == null) {
			resourceSetListener = new WelmeVexLockResourceSetListener();
		}
		return resourceSetListener;
	}

}
