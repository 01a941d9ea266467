/*
 * A JUnit rule built on TemporaryFolder. Before each test it points the welmevex.repository and
 * welmevex.user properties at the fresh folder and at alice. It builds a library package in which
 * Book holds title, alongside Author, saves it as library.ecore in that folder and adds the
 * resource to its own transactional domain. adaptable and execute let tests select elements and
 * run handlers.
 */
package org.welmevex.papyrus.v9.eclipse.adapter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.viewers.StructuredSelection;
import org.junit.rules.TemporaryFolder;

/** Test rule: a repository folder with a library model (Book with a title, Author); alice is the user. */
public class LibraryRepository extends TemporaryFolder {
	/**
	 * A new domain for each rule instance, so listeners registered in one test do not reach
	 * another.
	 */
	public final TransactionalEditingDomain domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain();
	public final EPackage library = EcoreFactory.eINSTANCE.createEPackage();
	/**
	 * Book and Author are EClasses, and title becomes a feature contained in Book. That
	 * containment gives the lock tests their child element.
	 */
	public final EClass book = EcoreFactory.eINSTANCE.createEClass();
	public final EClass author = EcoreFactory.eINSTANCE.createEClass();
	public final EAttribute title = EcoreFactory.eINSTANCE.createEAttribute();

	@Override
	protected void before() throws Throwable {
		super.before();
		// System properties are JVM-wide and stay set after a test, so each test resets them to
		// its own folder and user.
		System.setProperty("welmevex.repository", getRoot().getPath());
		System.setProperty("welmevex.user", "alice");
		library.setName("library");
		book.setName("Book");
		author.setName("Author");
		title.setName("title");
		book.getEStructuralFeatures().add(title);
		library.getEClassifiers().addAll(List.of(book, author));
		// UUIDs, as in Papyrus's models, keep an element's location when it is renamed
		Resource resource = new XMIResourceImpl(URI.createFileURI(getRoot() + "/library.ecore")) {
			protected boolean useUUIDs() {
				return true;
			}
		};
		resource.getContents().add(library);
		// Saved before any lock is taken, so the model file exists under the repository root.
		// LockHandlerTest moves the URI outside that root to get no lock.
		resource.save(null);
		// Added to the domain's resource set so that its transactions record changes to this
		// model.
		domain.getResourceSet().getResources().add(resource);
	}

	/** A model explorer item: adapts to its element. */
	public static IAdaptable adaptable(Object element) {
		return new IAdaptable() {
			public <T> T getAdapter(Class<T> adapter) {
				return adapter.isInstance(element) ? adapter.cast(element) : null;
			}
		};
	}

	/** Runs the handler as the user on the selected elements, as the workbench does. */
	public static void execute(String user, AbstractHandler handler, EObject... selected) throws ExecutionException {
		System.setProperty("welmevex.user", user);
		EvaluationContext context = new EvaluationContext(null, new Object());
		// Wraps each selected element in an adaptable. Passing no elements gives an empty
		// selection.
		context.addVariable("selection", new StructuredSelection(Arrays.stream(selected).map(LibraryRepository::adaptable).toArray()));
		// The event has no command, no parameters and no trigger. The handler reads the selection
		// from the context's "selection" variable.
		handler.execute(new ExecutionEvent(null, Map.of(), null, context));
	}
}
