// Stand-in for GMF's diagram decorator service (host): a decorator installed on a target.
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

public interface IDecorator {
	void activate();
	void deactivate();
	void refresh();
}
