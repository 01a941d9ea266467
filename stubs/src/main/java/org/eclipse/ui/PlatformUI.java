// Stand-in for the Eclipse workbench (host).
package org.eclipse.ui;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class PlatformUI {

	private static final Workbench WORKBENCH = new Workbench();

	public static IWorkbench getWorkbench() {
		return WORKBENCH;
	}

	private static class Workbench implements IWorkbench, IWorkbenchWindow, IWorkbenchPage {
		private final List<IPartListener> partListeners = new CopyOnWriteArrayList<IPartListener>();

		public IWorkbenchWindow getActiveWorkbenchWindow() {
			return this;
		}

		public IWorkbenchPage getActivePage() {
			return this;
		}

		public void addPartListener(IPartListener listener) {
			partListeners.add(listener);
		}

		/**
		 * Ignores save and always returns true; the real page may prompt and return false.
		 */
		public boolean closeEditor(IEditorPart editor, boolean save) {
			for (IPartListener listener : partListeners) {
				listener.partClosed(editor);
			}
			return true;
		}
	}
}
