/*
 * Checks the resource set listener's veto. Each test registers the listener on the repository's
 * domain and has alice lock Book. rename then appends "2" to the names as a given user inside one
 * RecordingCommand.
 */
package org.welmevex.papyrus.v9.eclipse.adapter.lockregistry;

import static org.junit.Assert.assertEquals;
import static org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository.execute;

import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.transaction.RecordingCommand;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository;
import org.welmevex.papyrus.v9.eclipse.adapter.handler.LockHandler;

public class WelmeVexLockResourceSetListenerTest {
	@Rule
	public final LibraryRepository repository = new LibraryRepository();

	@Before
	public void aliceLocksBook() throws Exception {
		repository.domain.addResourceSetListener(new WelmeVexLockResourceSetListener());
		execute("alice", new LockHandler(), repository.book);
	}

	/** Renames the elements as the user, in one transaction. */
	private void rename(String user, ENamedElement... elements) {
		System.setProperty("welmevex.user", user);
		repository.domain.getCommandStack().execute(new RecordingCommand(repository.domain) {
			protected void doExecute() {
				for (ENamedElement element : elements) {
					// All the names change in one transaction, so a veto on any one element
					// reverts every change.
					element.setName(element.getName() + "2");
				}
			}
		});
	}

	@Test
	public void anotherUsersChangeToTheLockedElementOrItsChildRollsBackTheWholeTransaction() {
		// bob's change to Author is reverted with the change to Book, and the later change to
		// title, which is under Book, is refused too. canUndo stays false because a rolled-back
		// command never reaches the undo stack.
		rename("bob", repository.author, repository.book);
		rename("bob", repository.title);
		assertEquals("Author Book title false", repository.author.getName() + " " + repository.book.getName() + " " + repository.title.getName() + " " + repository.domain.getCommandStack().canUndo());
	}

	@Test
	public void theLockHoldersAndUnlockedChangesCommit() {
		// The lock holder's rename commits, and so does bob's rename of the unlocked Author.
		rename("alice", repository.book);
		rename("bob", repository.author);
		assertEquals("Book2 Author2", repository.book.getName() + " " + repository.author.getName());
	}
}
