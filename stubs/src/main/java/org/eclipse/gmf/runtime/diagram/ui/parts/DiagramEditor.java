// Stand-in for GMF (host).
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.ui.IEditorPart;

public class DiagramEditor implements IEditorPart {

	private final Diagram diagram;

	public DiagramEditor(Diagram diagram) {
		this.diagram = diagram;
	}

	public Diagram getDiagram() {
		return diagram;
	}
}
