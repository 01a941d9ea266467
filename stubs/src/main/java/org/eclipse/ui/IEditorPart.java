// Stand-in for the Eclipse workbench (host): an editor part.
package org.eclipse.ui;

public interface IEditorPart extends IWorkbenchPart {
}
