// Stand-in for GMF's diagram decorator service (host): makes decorators for a target.
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

import org.eclipse.gmf.runtime.common.core.service.IProvider;

public interface IDecoratorProvider extends IProvider {
	void createDecorators(IDecoratorTarget decoratorTarget);
}
