// Stand-in for GMF (host).
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

public interface IDecorator {
	void activate();
	void deactivate();
	void refresh();
}
