// Stand-in for Papyrus (host).
package org.eclipse.papyrus.modelexplorer.factory;

import java.util.List;

import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.navigator.CommonNavigator;

public interface IActionHandlerFactory {
	List<Action> createActions(EditingDomain editingDomain);
	List<Action> getActions();
	void fillActionBars(IActionBars actionBars);
	void update(IStructuredSelection structuredSelection);
	void activate(CommonNavigator activeViewPart);
	void deactivate(CommonNavigator activeViewPart);
}
