// Stand-in for GMF (host).
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

public abstract class AbstractDecorator implements IDecorator {

	private final IDecoratorTarget decoratorTarget;
	private IDecoration decoration;

	public AbstractDecorator(IDecoratorTarget decoratorTarget) {
		this.decoratorTarget = decoratorTarget;
	}

	protected IDecoratorTarget getDecoratorTarget() {
		return decoratorTarget;
	}

	public void setDecoration(IDecoration decoration) {
		this.decoration = decoration;
	}

	protected void removeDecoration() {
		if (decoration != null) {
			decoration.remove();
			decoration = null;
		}
	}

	public void deactivate() {
		removeDecoration();
	}
}
