// Stand-in for the WelmeVex repository client.
package org.welmevex.core.lib;

public record UserSession(String user, String sessionID) {
}
