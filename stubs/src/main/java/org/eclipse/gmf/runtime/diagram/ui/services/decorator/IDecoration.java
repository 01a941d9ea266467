// Stand-in for GMF's diagram decorator service (host): a decoration shown on its target until removed.
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

public interface IDecoration {
	/** Takes the decoration off its target, as GMF takes a decoration figure off its parent. */
	void remove();
}
