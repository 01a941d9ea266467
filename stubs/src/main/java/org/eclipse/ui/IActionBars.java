// Stand-in for the Eclipse workbench (host).
package org.eclipse.ui;

import org.eclipse.jface.action.IMenuManager;

public interface IActionBars {
	IMenuManager getMenuManager();
	void updateActionBars();
}
