package org.welmevex.papyrus.v9.eclipse.adapter.tester;

import static org.junit.Assert.assertEquals;
import static org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository.adaptable;
import static org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository.execute;

import org.eclipse.emf.ecore.EObject;
import org.junit.Rule;
import org.junit.Test;
import org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository;
import org.welmevex.papyrus.v9.eclipse.adapter.handler.LockHandler;

public class LockTesterTest {
	@Rule
	public final LibraryRepository repository = new LibraryRepository();

	/** Which entries the menu shows for the element: Lock (the property is false), Unlock (true). */
	private String entries(Object element) {
		LockTester tester = new LockTester();
		return (tester.test(element, "locked", null, Boolean.FALSE) ? "Lock" : "") + (tester.test(element, "locked", null, Boolean.TRUE) ? "Unlock" : "");
	}

	private String entries(EObject element) {
		return entries((Object) adaptable(element));
	}

	@Test
	public void showsLockForAnUnlockedElementAndUnlockForTheUsersDirectLock() throws Exception {
		assertEquals("Lock", entries(repository.book));
		execute("alice", new LockHandler(), repository.book);
		assertEquals("Unlock", entries(repository.book));
	}

	@Test
	public void showsNeitherForALockThroughAContainerOrAnotherUsersLock() throws Exception {
		execute("alice", new LockHandler(), repository.library);
		assertEquals("", entries(repository.book));
		System.setProperty("welmevex.user", "bob");
		assertEquals("", entries(repository.library));
	}

	@Test
	public void showsNeitherWithoutAnEObjectAdapter() {
		assertEquals("", entries(adaptable("not a model element")));
	}
}
