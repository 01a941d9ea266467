// Stand-in for the WelmeVex repository client.
package org.welmevex.core.lib;

import java.io.IOException;

import org.eclipse.emf.common.util.URI;

public interface IRepositoryHelper {
	/** Refused when another user's lock covers the location: on it or on a container of it. */
	void lock(UserSession session, URI location) throws IOException;
	/** Refused unless the session's user holds the lock on the location. */
	void unlock(UserSession session, URI location) throws IOException;
}
