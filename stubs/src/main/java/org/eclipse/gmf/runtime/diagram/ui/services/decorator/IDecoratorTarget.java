// Stand-in for GMF (host).
package org.eclipse.gmf.runtime.diagram.ui.services.decorator;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.graphics.Image;

public interface IDecoratorTarget extends IAdaptable {

	enum Direction {
		NORTH_EAST
	}

	void installDecorator(Object key, IDecorator decorator);
	IDecoration addShapeDecoration(Image image, Direction direction, int margin, boolean isVolatile);
}
