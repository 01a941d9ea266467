// Stand-in for the Eclipse workbench (host): a preference page of the workbench's dialog.
package org.eclipse.ui;

import org.eclipse.jface.preference.IPreferencePage;

public interface IWorkbenchPreferencePage extends IPreferencePage {
	void init(IWorkbench workbench);
}
