// Stand-in for the Eclipse workbench (host).
package org.eclipse.ui.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

public abstract class BaseSelectionListenerAction extends Action implements ISelectionChangedListener {

	protected BaseSelectionListenerAction(String text) {
		super(text);
	}

	public void selectionChanged(SelectionChangedEvent event) {
		ISelection selection = event.getSelection();
		// The selection is not kept here; the real action stores it for getStructuredSelection.
		setEnabled(updateSelection(selection instanceof IStructuredSelection ? (IStructuredSelection) selection : StructuredSelection.EMPTY));
	}

	protected boolean updateSelection(IStructuredSelection selection) {
		return true;
	}
}
