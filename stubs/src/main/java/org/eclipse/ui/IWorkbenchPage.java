// Stand-in for the Eclipse workbench (host).
package org.eclipse.ui;

public interface IWorkbenchPage {
	void addPartListener(IPartListener listener);
	/** Closes the editor: each part listener is told partClosed. */
	boolean closeEditor(IEditorPart editor, boolean save);
}
