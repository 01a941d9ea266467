package org.welmevex.papyrus.eclipse.adapter.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository.adaptable;

import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.navigator.CommonNavigator;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository;
import org.welmevex.team.eclipse.repository.ui.LockHelper;

public class LockActionHandlerFactoryTest {
	@Rule
	public final LibraryRepository repository = new LibraryRepository();

	private final LockActionHandlerFactory factory = new LockActionHandlerFactory();
	private final Explorer explorer = new Explorer();
	private Action lock, unlock;

	/** The model explorer view, on the repository's editing domain. */
	private class Explorer extends CommonNavigator implements IEditingDomainProvider {
		public EditingDomain getEditingDomain() {
			return repository.domain;
		}
	}

	@Before
	public void openTheExplorer() {
		factory.createActions(repository.domain);
		factory.activate(explorer);
		lock = factory.getActions().get(0);
		unlock = factory.getActions().get(1);
	}

	/** Selects the book in the explorer; answers which actions it enables. */
	private String selectBook() {
		explorer.getCommonViewer().setSelection(new StructuredSelection(adaptable(repository.book)));
		return (lock.isEnabled() ? "lock" : "") + (unlock.isEnabled() ? "unlock" : "");
	}

	@Test
	public void theSelectionEnablesLockOrUnlockAndTheyLockAndUnlock() {
		assertEquals("lock", selectBook());
		lock.run();
		assertEquals("alice", LockHelper.getLockHelper().objectLockedBy(repository.book));
		assertEquals("unlock", selectBook());
		unlock.run();
		assertNull(LockHelper.getLockHelper().objectLockedBy(repository.book));
	}

	@Test
	public void createActionsRegistersTheVetoOnTheDomain() {
		selectBook();
		lock.run();
		System.setProperty("welmevex.user", "bob");
		repository.domain.getCommandStack().execute(new RecordingCommand(repository.domain) {
			protected void doExecute() {
				repository.book.setName("Volume");
			}
		});
		assertEquals("Book", repository.book.getName());
	}
}
