// Stand-in for GMF (host).
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

public interface IDecoration {
	void remove();
}
