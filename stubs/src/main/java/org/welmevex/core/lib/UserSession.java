// Stand-in for the WelmeVex repository client: a user's session.
package org.welmevex.core.lib;

public record UserSession(String user, String sessionID) {
}
