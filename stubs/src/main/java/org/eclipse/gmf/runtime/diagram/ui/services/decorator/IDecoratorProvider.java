// Stand-in for GMF (host).
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

import org.eclipse.gmf.runtime.common.core.service.IProvider;

public interface IDecoratorProvider extends IProvider {
	void createDecorators(IDecoratorTarget decoratorTarget);
}
