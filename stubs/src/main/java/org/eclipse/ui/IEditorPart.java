// Stand-in for the Eclipse workbench (host).
package org.eclipse.ui;

public interface IEditorPart extends IWorkbenchPart {
}
