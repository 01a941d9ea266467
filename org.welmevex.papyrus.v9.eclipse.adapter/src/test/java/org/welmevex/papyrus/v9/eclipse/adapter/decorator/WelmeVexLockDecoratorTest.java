/*
 * Drives the lock decorator provider the way a diagram editor would. show puts an element in a
 * shape on one diagram and installs the provider's decorators if it accepts the element. badge
 * reduces the result to none, green or red by the first image's top-left pixel. startThePlugin
 * starts the Activator and sets default preferences once for the class, because the provider and
 * the preference page read its store. The tests cover badge colour by lock owner and current user,
 * refresh from lock notifications until the diagram closes, and the preference that turns badges
 * off and on.
 */
package org.welmevex.papyrus.v9.eclipse.adapter.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository.execute;
import static org.welmevex.papyrus.v9.eclipse.adapter.preferences.PapyrusAdapterPreferenceConstants.ENABLE_LOCK_DECORATOR;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.CreateDecoratorsOperation;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.ShapeDecoratorTarget;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.papyrus.infra.core.editor.CoreMultiDiagramEditor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.welmevex.papyrus.v9.eclipse.adapter.Activator;
import org.welmevex.papyrus.v9.eclipse.adapter.LibraryRepository;
import org.welmevex.papyrus.v9.eclipse.adapter.handler.LockHandler;
import org.welmevex.papyrus.v9.eclipse.adapter.handler.UnlockHandler;
import org.welmevex.papyrus.v9.eclipse.adapter.preferences.PapyrusAdapterPreferenceInitializer;
import org.welmevex.papyrus.v9.eclipse.adapter.preferences.PapyrusAdapterPreferencePage;
import org.welmevex.team.eclipse.repository.ui.WelmeVexRepositoryStatus;

public class WelmeVexLockDecoratorTest {
	@Rule
	public final LibraryRepository repository = new LibraryRepository();

	/**
	 * A single diagram per test. Closing an editor over it is what ends the badge refresh in the
	 * notification test.
	 */
	private final Diagram diagram = new Diagram();

	@BeforeClass
	public static void startThePlugin() throws Exception {
		Display.getDefault();
		// Starting with a null context sets the static instance, so Activator.getDefault() works
		// for the provider and the page.
		new Activator().start(null);
		new PapyrusAdapterPreferenceInitializer().initializeDefaultPreferences();
	}

	/** Shows the element on the diagram, with the provider's decorators. */
	private ShapeDecoratorTarget show(EObject element) {
		ShapeDecoratorTarget target = new ShapeDecoratorTarget(new Shape(element, diagram));
		CreateDecoratorsOperation operation = new CreateDecoratorsOperation(target);
		// A new provider for each call, so badges do not depend on state kept in one provider.
		WelmevexLockDecoratorProvider provider = new WelmevexLockDecoratorProvider();
		if (provider.provides(operation)) {
			operation.execute(provider);
		}
		return target;
	}

	/** The shape's badge: none, green or red. */
	private static String badge(ShapeDecoratorTarget target) {
		if (target.getDecorationImages().isEmpty()) {
			return "none";
		}
		// Only the first decoration image is read.
		ImageData image = target.getDecorationImages().iterator().next().getImageData();
		return image.palette.getRGB(image.getPixel(0, 0)).green > 0 ? "green" : "red";
	}

	@Test
	public void theLockHolderSeesGreenOthersRedAndAnUnlockedElementNone() throws Exception {
		execute("alice", new LockHandler(), repository.book);
		assertEquals("green none", badge(show(repository.book)) + " " + badge(show(repository.author)));
		// Compares references, so this passes only if two separate show calls hand out the same
		// Image object.
		assertTrue(show(repository.book).getDecorationImages().iterator().next() == show(repository.book).getDecorationImages().iterator().next());
		// alice still holds the lock. Only the current user changes, and that alone turns the
		// badge red.
		System.setProperty("welmevex.user", "bob");
		assertEquals("red", badge(show(repository.book)));
	}

	@Test
	public void lockNotificationsAfterThePingRefreshTheBadgeUntilTheDiagramCloses() throws Exception {
		ShapeDecoratorTarget book = show(repository.book);
		CountDownLatch pinged = new CountDownLatch(1);
		new WelmeVexRepositoryStatus().addObserver((status, available) -> pinged.countDown());
		// Waits up to 10 seconds for the first status notification, whatever its value, before
		// locking.
		assertTrue(pinged.await(10, TimeUnit.SECONDS));
		// The book was unlocked when shown. execute makes bob the current user and the holder, and
		// the already shown shape turns green without another show.
		execute("bob", new LockHandler(), repository.book);
		assertEquals("green", badge(book));
		// A new editor over the same diagram stands for the open one when it is closed.
		PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(new CoreMultiDiagramEditor(new DiagramEditor(diagram)), false);
		execute("bob", new UnlockHandler(), repository.book);
		// The unlock comes after the close and the badge stays green, so no refresh happened.
		assertEquals("green", badge(book));
	}

	@Test
	public void thePreferenceIsOnByDefaultSwitchesTheBadgesAndIsEditedByThePage() throws Exception {
		execute("alice", new LockHandler(), repository.book);
		ShapeDecoratorTarget book = show(repository.book);
		PapyrusAdapterPreferencePage page = new PapyrusAdapterPreferencePage();
		page.createControl(new Shell());
		Button checkbox = checkbox(page.getControl());
		assertEquals("Enable diagram lock decorator true", checkbox.getText() + " " + checkbox.getSelection());
		checkbox.setSelection(false);
		// Stores the unchecked box in the preference store.
		page.performOk();
		// Both the shape decorated earlier and a freshly shown one lose their badge.
		assertEquals("none none", badge(book) + " " + badge(show(repository.book)));
		Activator.getDefault().getPreferenceStore().setValue(ENABLE_LOCK_DECORATOR, true);
		// Setting the store value directly brings the existing shape's green badge back without
		// showing it again.
		assertEquals("green", badge(book));
	}

	/**
	 * Depth-first search that returns the first Button found, or null when the tree holds none.
	 */
	private static Button checkbox(Control control) {
		if (control instanceof Button) {
			return (Button) control;
		}
		for (Control child : control instanceof Composite ? ((Composite) control).getChildren() : new Control[0]) {
			Button button = checkbox(child);
			if (button != null) {
				return button;
			}
		}
		return null;
	}
}
