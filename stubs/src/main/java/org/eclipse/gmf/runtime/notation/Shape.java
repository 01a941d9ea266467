// Stand-in for GMF's notation model (host): a shape on a diagram that shows a model element.
package org.eclipse.gmf.runtime.notation;

import org.eclipse.emf.ecore.EObject;

public class Shape {

	private final EObject element;
	private final Diagram diagram;

	public Shape(EObject element, Diagram diagram) {
		this.element = element;
		this.diagram = diagram;
	}

	public EObject getElement() {
		return element;
	}

	public Diagram getDiagram() {
		return diagram;
	}
}
