/*
 * Tests the explorer lock actions of LockActionHandlerFactory against a LibraryRepository. Before
 * each test the factory is given the repository's domain and an Explorer. selectBook reports which
 * actions a selection of the book enables, together with the book's lock owner. The tests lock and
 * unlock through the actions and check that another user's rename is rolled back once the actions
 * exist.
 */
package org.welmevex.papyrus.eclipse.adapter.actions;

import static org.junit.Assert.assertEquals;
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

	/**
	 * JUnit creates a new test instance for each method, so every test starts with a fresh
	 * factory.
	 */
	private final LockActionHandlerFactory factory = new LockActionHandlerFactory();

	/** The model explorer, on the repository's editing domain. */
	private class Explorer extends CommonNavigator implements IEditingDomainProvider {
		public EditingDomain getEditingDomain() {
			return repository.domain;
		}
	}

	private final Explorer explorer = new Explorer();

	@Before
	public void openTheExplorer() {
		factory.createActions(repository.domain);
		factory.activate(explorer);
	}

	/** Selects the book in the explorer; answers the actions it enables and the book's lock owner. */
	private String selectBook() {
		// Setting the viewer selection is what the actions update their enablement from. adaptable
		// wraps the book the way a model explorer item would.
		explorer.getCommonViewer().setSelection(new StructuredSelection(adaptable(repository.book)));
		String enabled = "";
		for (Action action : factory.getActions()) {
			// Joins the texts of the enabled actions with ", " and then appends the owner. String
			// concatenation turns a missing owner into "null", as in "Lock Element, null".
			enabled += action.isEnabled() ? action.getText() + ", " : "";
		}
		return enabled + LockHelper.getLockHelper().objectLockedBy(repository.book);
	}

	@Test
	public void theSelectionEnablesLockOrUnlockAndTheyLockAndUnlock() {
		assertEquals("Lock Element, null", selectBook());
		// Index 0 is Lock and index 1 is Unlock.
		factory.getActions().get(0).run();
		assertEquals("Unlock Element, alice", selectBook());
		factory.getActions().get(1).run();
		assertEquals("Lock Element, null", selectBook());
	}

	@Test
	public void createActionsRegistersTheVetoOnTheDomain() {
		selectBook();
		factory.getActions().get(0).run();
		// The user changes only after alice holds the lock, so bob's rename meets the veto and the
		// name stays "Book".
		System.setProperty("welmevex.user", "bob");
		repository.domain.getCommandStack().execute(new RecordingCommand(repository.domain) {
			protected void doExecute() {
				repository.book.setName("Volume");
			}
		});
		assertEquals("Book", repository.book.getName());
	}
}
