// Stand-in for GMF (host).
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
