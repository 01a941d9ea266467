/*
 * Checks LockTester's "locked" property as it decides the Lock and Unlock menu entries, using
 * entries to ask with both expected values.
 */
package org.welmevex.papyrus.v9.eclipse.adapter.tester;

import static org.junit.Assert.assertEquals;
import static org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository.adaptable;
import static org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository.execute;

import org.junit.Rule;
import org.junit.Test;
import org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository;
import org.welmevex.papyrus.v9.eclipse.adapter.handler.LockHandler;

public class LockTesterTest {
	@Rule
	public final LibraryRepository repository = new LibraryRepository();

	/** The menu entries shown for the element: Lock where the property is false, Unlock where true. */
	private static String entries(Object element) {
		LockTester tester = new LockTester();
		// Concatenates both answers, so "" means neither entry is shown.
		return (tester.test(element, "locked", null, Boolean.FALSE) ? "Lock" : "") + (tester.test(element, "locked", null, Boolean.TRUE) ? "Unlock" : "");
	}

	@Test
	public void showsLockWhenUnlockedAndUnlockForTheUsersDirectLock() throws Exception {
		assertEquals("Lock", entries(adaptable(repository.book)));
		execute("alice", new LockHandler(), repository.book);
		assertEquals("Unlock", entries(adaptable(repository.book)));
	}

	@Test
	public void showsNeitherForALockThroughAContainerAnotherUsersLockOrNoEObject() throws Exception {
		execute("alice", new LockHandler(), repository.library);
		// Locking the library package locks Book through its container, and that shows neither
		// entry.
		assertEquals("", entries(adaptable(repository.book)));
		System.setProperty("welmevex.user", "bob");
		// bob sees alice's lock on library as neither entry, and a String that is not an EObject
		// also gives neither.
		assertEquals("", entries(adaptable(repository.library)) + entries(adaptable("no model element")));
	}
}
