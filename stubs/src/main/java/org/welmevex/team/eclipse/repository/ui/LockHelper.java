// Stand-in for the WelmeVex repository client.
package org.welmevex.team.eclipse.repository.ui;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.Properties;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.welmevex.team.eclipse.repository.WelmeVexRepositoryHelper;

public class LockHelper {

	private static LockHelper lockHelper;

	public static synchronized LockHelper getLockHelper() {
		if (lockHelper == null) {
			lockHelper = new LockHelper();
		}
		return lockHelper;
	}

	public static synchronized void resetLockHelper() {
		lockHelper = null;
	}

	/**
	 * The element's location in the repository: its model's path in the repository folder and its
	 * fragment; null for a model outside the folder.
	 */
	public String getObjectLocation(URI resourceURI, String uriFragment) {
		if (WelmeVexRepositoryHelper.getRepositoryFolder() == null || resourceURI == null || !resourceURI.isFile()) {
			return null;
		}
		Path repository = WelmeVexRepositoryHelper.getRepositoryFolder().toPath().toAbsolutePath().normalize();
		Path model = Path.of(resourceURI.toFileString()).toAbsolutePath().normalize();
		return model.startsWith(repository) ? repository.relativize(model) + "#" + uriFragment : null;
	}

	/** The user whose lock covers the element: its own lock or its nearest locked container's. */
	public String objectLockedBy(Object object) {
		Properties locks = lockTable();
		for (EObject element = object instanceof EObject ? (EObject) object : null; element != null; element = element.eContainer()) {
			String owner = locks.getProperty(String.valueOf(locationOf(element)));
			if (owner != null) {
				return owner;
			}
		}
		return null;
	}

	/** Whether the lock is on the element itself. */
	public boolean isDirectLocked(Object object) {
		return object instanceof EObject && lockTable().containsKey(String.valueOf(locationOf((EObject) object)));
	}

	private String locationOf(EObject element) {
		Resource resource = element.eResource();
		return resource == null ? null : getObjectLocation(resource.getURI(), resource.getURIFragment(element));
	}

	private static Properties lockTable() {
		try {
			return WelmeVexRepositoryHelper.readLockTable();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
