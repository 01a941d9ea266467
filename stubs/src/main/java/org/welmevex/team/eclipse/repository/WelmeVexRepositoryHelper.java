// Stand-in for the WelmeVex repository and its client: the repository is the folder named by the
// system property welmevex.repository; its lock table (location=user) is a file in it.
package org.welmevex.team.eclipse.repository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.welmevex.core.lib.IRepositoryHelper;
import org.welmevex.core.lib.UserSession;
import org.welmevex.core.lib.notification.NotificationListenerManager;
import org.welmevex.team.eclipse.repository.ui.LockHelper;

public class WelmeVexRepositoryHelper implements IRepositoryHelper {

	private static final String LOCK_NOTIFICATION_URL = "http://www.welmevex.org/system/model/WelmeVex.lock";
	private static final WelmeVexRepositoryHelper REPOSITORY_HELPER = new WelmeVexRepositoryHelper();

	public static IRepositoryHelper getRepositoryHelper() {
		return REPOSITORY_HELPER;
	}

	public static File getRepositoryFolder() {
		String folder = System.getProperty("welmevex.repository");
		return folder == null ? null : new File(folder);
	}

	private static File lockTable() {
		return new File(getRepositoryFolder(), "locks.properties");
	}

	/** The current lock table; empty when there is no repository or no lock yet. */
	public static Properties readLockTable() throws IOException {
		Properties locks = new Properties();
		if (getRepositoryFolder() != null && lockTable().isFile()) {
			try (InputStream in = new FileInputStream(lockTable())) {
				locks.load(in);
			}
		}
		return locks;
	}

	private static void writeLockTable(Properties locks) throws IOException {
		try (OutputStream out = new FileOutputStream(lockTable())) {
			locks.store(out, null);
		}
	}

	/** Reads the element from its model in the repository folder, to find the locks that cover it. */
	public synchronized void lock(UserSession session, URI location) throws IOException {
		Resource model = new XMIResourceImpl(URI.createFileURI(new File(getRepositoryFolder(), location.trimFragment().toString()).getPath()));
		model.load(null);
		EObject element = model.getEObject(location.fragment());
		if (element == null) {
			throw new IOException(location + " is not in the repository");
		}
		String owner = LockHelper.getLockHelper().objectLockedBy(element);
		if (owner != null && !owner.equals(session.user())) {
			throw new IOException(location + " is locked by " + owner);
		}
		Properties locks = readLockTable();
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
}
