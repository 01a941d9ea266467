/*
 * Runs LockHandler and UnlockHandler through LibraryRepository.execute and checks the result with
 * LockHelper and the repository's lock table. It covers a plain lock and unlock by one user and
 * selections the handler leaves alone: two elements, or a model outside the repository folder. It
 * also covers another user's lock under a locked element, or an unlock of alice's lock, being
 * refused with a RuntimeException.
 */
package org.welmevex.papyrus.v9.eclipse.adapter.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository.execute;

import org.eclipse.emf.common.util.URI;
import org.junit.Rule;
import org.junit.Test;
import org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository;
import org.welmevex.team.eclipse.repository.WelmeVexRepositoryHelper;
import org.welmevex.team.eclipse.repository.ui.LockHelper;

public class LockHandlerTest {
	@Rule
	public final LibraryRepository repository = new LibraryRepository();

	@Test
	public void locksThenUnlocksTheSelectedElement() throws Exception {
		execute("alice", new LockHandler(), repository.book);
		assertEquals("alice", LockHelper.getLockHelper().objectLockedBy(repository.book));
		// The lock sits on Book itself and is not inherited from a container.
		assertTrue(LockHelper.getLockHelper().isDirectLocked(repository.book));
		execute("alice", new UnlockHandler(), repository.book);
		assertNull(LockHelper.getLockHelper().objectLockedBy(repository.book));
	}

	@Test
	public void twoSelectedElementsOrAModelOutsideTheRepositoryGetNoLock() throws Exception {
		execute("alice", new LockHandler(), repository.book, repository.author);
		// The parent of the temporary folder lies outside the repository root, and the file is not
		// moved.
		repository.book.eResource().setURI(URI.createFileURI(repository.getRoot().getParent() + "/elsewhere.ecore"));
		execute("alice", new LockHandler(), repository.book);
		// Neither call threw, and neither one wrote a lock.
		assertTrue(WelmeVexRepositoryHelper.readLockTable().isEmpty());
	}

	@Test
	public void anotherUsersLockUnderItOrUnlockFailsAndTheLockStays() throws Exception {
		execute("alice", new LockHandler(), repository.book);
		// title is contained in Book, so bob's lock on it falls under alice's lock and is refused.
		assertThrows(RuntimeException.class, () -> execute("bob", new LockHandler(), repository.title));
		assertThrows(RuntimeException.class, () -> execute("bob", new UnlockHandler(), repository.book));
		// Both refusals leave alice's lock on Book in place.
		assertEquals("alice", LockHelper.getLockHelper().objectLockedBy(repository.book));
	}
}
