// Stand-in for GMF (host): the decorator target of one shape, showing its decorations' images.
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.swt.graphics.Image;

public class ShapeDecoratorTarget implements IDecoratorTarget {

	private final Shape shape;
	private final Map<IDecoration, Image> decorations = new LinkedHashMap<IDecoration, Image>();

	public ShapeDecoratorTarget(Shape shape) {
		this.shape = shape;
	}

	public <T> T getAdapter(Class<T> adapter) {
		return adapter == Shape.class ? adapter.cast(shape) : null;
	}

	public void installDecorator(Object key, IDecorator decorator) {
		decorator.activate();
	}

	/**
	 * Direction, margin and volatility are ignored here; GMF uses them to place the image.
	 */
	public IDecoration addShapeDecoration(Image image, Direction direction, int margin, boolean isVolatile) {
		IDecoration decoration = new IDecoration() {
			public void remove() {
				decorations.remove(this);
			}
		};
		decorations.put(decoration, image);
		return decoration;
	}

	public Collection<Image> getDecorationImages() {
		return decorations.values();
	}
}
