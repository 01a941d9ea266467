// Stand-in for the WelmeVex repository client.
package org.welmevex.core.lib.notification;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NotificationListenerManager {

	private static final NotificationListenerManager MANAGER = new NotificationListenerManager();

	private final List<INotificationListener> listeners = new CopyOnWriteArrayList<INotificationListener>();

	public static NotificationListenerManager getNotificationListenerManager() {
		return MANAGER;
	}

	public void addNotificationListener(INotificationListener listener) {
		listeners.add(listener);
	}

	public void removeNotificationListener(INotificationListener listener) {
		listeners.remove(listener);
	}

	public void notification(String url, String mode, String user, String sessionID) {
		for (INotificationListener listener : listeners) {
			listener.notification(url, mode, user, sessionID);
		}
	}
}
