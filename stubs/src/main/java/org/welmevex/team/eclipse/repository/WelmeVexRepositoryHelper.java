// Stand-in for the WelmeVex repository and its client (the maker's own, not to be had): the
// repository is the folder named by the system property welmevex.repository, and its lock table, a
// location to user map, is kept in a file inside it, so locks outlive a run.
package org.welmevex.team.eclipse.repository;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.welmevex.core.lib.IRepositoryHelper;
import org.welmevex.core.lib.UserSession;
import org.welmevex.core.lib.notification.NotificationListenerManager;

public class WelmeVexRepositoryHelper implements IRepositoryHelper {

	private static final String LOCK_NOTIFICATION_URL = "http://www.welmevex.org/system/model/WelmeVex.lock";
	private static final String LOCK_TABLE = "locks.properties";
	private static final WelmeVexRepositoryHelper REPOSITORY_HELPER = new WelmeVexRepositoryHelper();

	public static IRepositoryHelper getRepositoryHelper() {
		return REPOSITORY_HELPER;
	}

	/** The repository folder, or null when none is set. */
	public static File getRepositoryFolder() {
		String folder = System.getProperty("welmevex.repository");
		return folder == null ? null : new File(folder);
	}

	/** The current lock table; empty when there is no repository or no lock yet. */
	public static Properties readLockTable() throws IOException {
		Properties locks = new Properties();
		File folder = getRepositoryFolder();
		if (folder != null && new File(folder, LOCK_TABLE).isFile()) {
			try (InputStream in = Files.newInputStream(new File(folder, LOCK_TABLE).toPath())) {
				locks.load(in);
			}
		}
		return locks;
	}

	private static void writeLockTable(Properties locks) throws IOException {
		File folder = getRepositoryFolder();
		if (folder == null || !folder.isDirectory()) {
			throw new IOException("no repository folder: " + folder);
		}
		try (OutputStream out = Files.newOutputStream(new File(folder, LOCK_TABLE).toPath())) {
			locks.store(out, "WelmeVex locks: location=user");
		}
	}

	public synchronized void lock(UserSession session, URI location) throws IOException {
		Properties locks = readLockTable();
		for (String covering : withContainers(location)) {
			String owner = locks.getProperty(covering);
			if (owner != null && !owner.equals(session.user())) {
				throw new IOException(location + " is locked by " + owner);
			}
		}
		locks.setProperty(location.toString(), session.user());
		writeLockTable(locks);
		NotificationListenerManager.getNotificationListenerManager().notification(LOCK_NOTIFICATION_URL, "lock", session.user(), session.sessionID());
	}

	public synchronized void unlock(UserSession session, URI location) throws IOException {
		Properties locks = readLockTable();
		if (!session.user().equals(locks.getProperty(location.toString()))) {
			throw new IOException(location + " is not locked by " + session.user());
		}
		locks.remove(location.toString());
		writeLockTable(locks);
		NotificationListenerManager.getNotificationListenerManager().notification(LOCK_NOTIFICATION_URL, "unlock", session.user(), session.sessionID());
	}

	/** The location and its containers' locations, found in its model in the repository folder. */
	private static List<String> withContainers(URI location) throws IOException {
		URI model = location.trimFragment();
		Resource resource = new XMIResourceImpl(URI.createFileURI(new File(getRepositoryFolder(), model.toString()).getPath()));
		resource.load(null);
		EObject element = resource.getEObject(location.fragment());
		if (element == null) {
			throw new IOException(location + " is not in the repository");
		}
		List<String> locations = new ArrayList<String>();
		for (; element != null; element = element.eContainer()) {
			locations.add(model.appendFragment(resource.getURIFragment(element)).toString());
		}
		return locations;
	}
}
