// Stand-in for the Eclipse workbench (host).
package org.eclipse.ui.navigator;

import org.eclipse.ui.IWorkbenchPart;

public class CommonNavigator implements IWorkbenchPart {

	private final CommonViewer commonViewer = new CommonViewer();

	public CommonViewer getCommonViewer() {
		return commonViewer;
	}
}
