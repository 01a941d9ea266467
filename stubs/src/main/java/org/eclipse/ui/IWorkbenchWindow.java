// Stand-in for the Eclipse workbench (host): its window.
package org.eclipse.ui;

public interface IWorkbenchWindow {
	IWorkbenchPage getActivePage();
}
