// Stand-in for the WelmeVex repository client: the user is the property welmevex.user.
package org.welmevex.team.eclipse.repository;

import java.util.UUID;

import org.welmevex.core.lib.UserSession;

public class UserSessionHelper {

	private static final String SESSION_ID = UUID.randomUUID().toString();

	public static UserSession getSession() {
		return new UserSession(getPropertyUserName(), SESSION_ID);
	}

	public static String getPropertyUserName() {
		return System.getProperty("welmevex.user", System.getProperty("user.name"));
	}
}
