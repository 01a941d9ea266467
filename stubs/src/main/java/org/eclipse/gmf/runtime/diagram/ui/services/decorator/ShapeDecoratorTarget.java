// Stand-in for the host's decorator target of one diagram shape (GMF's edit part): adapts to its
// Shape, activates the decorators installed on it and keeps the decorations shown, with their images.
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

	public IDecoration addShapeDecoration(Image image, Direction direction, int margin, boolean isVolatile) {
		IDecoration decoration = new IDecoration() {
			public void remove() {
				decorations.remove(this);
			}
		};
		decorations.put(decoration, image);
		return decoration;
	}

	/** The images of the decorations that the shape shows now. */
	public Collection<Image> getDecorationImages() {
		return decorations.values();
	}
}
