// Stand-in for Papyrus (host).
package org.eclipse.papyrus.infra.core.editor;

import org.eclipse.ui.IEditorPart;

public class CoreMultiDiagramEditor implements IEditorPart {

	private final IEditorPart activeEditor;

	public CoreMultiDiagramEditor(IEditorPart activeEditor) {
		this.activeEditor = activeEditor;
	}

	public IEditorPart getActiveEditor() {
		return activeEditor;
	}
}
