// Stand-in for the Eclipse workbench (host): a part of the workbench window.
package org.eclipse.ui;

public interface IWorkbenchPart {
}
