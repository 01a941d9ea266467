// Stand-in for the WelmeVex repository client.
package org.welmevex.core.lib.notification;

public interface INotificationListener {
	void commitChangeModelNotification(String repositoryURL, String modelURI, String user);
	void notification(String url, String mode, String user, String sessionID);
}
