/*
 * Loads the welmevex plug-ins found on the classpath by starting their bundle activators and
 * reading every plugin.xml, then builds each extension class by reflection. It opens the model
 * file named by the first argument in one transactional editing domain and asks the decorator
 * provider to decorate each named element. It then waits until the repository status reports
 * available and reads commands from standard input line by line. EXTENSIONS and SHAPES are filled
 * before the loop and read by create, element and the "badges" command. The selection kept across
 * loop iterations feeds menu, lock, unlock and the lock report printed after them.
 */
package org.welmevex.papyrus.example;

import static java.lang.System.out;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.CountDownLatch;
import java.util.jar.Manifest;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditor;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.CreateDecoratorsOperation;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.IDecoratorProvider;
import org.eclipse.gmf.runtime.diagram.ui.services.decorator.ShapeDecoratorTarget;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Shape;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.papyrus.infra.core.editor.CoreMultiDiagramEditor;
import org.eclipse.papyrus.modelexplorer.factory.IActionHandlerFactory;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.navigator.CommonNavigator;
import org.osgi.framework.BundleActivator;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.welmevex.team.eclipse.repository.ui.LockHelper;
import org.welmevex.team.eclipse.repository.ui.WelmeVexRepositoryStatus;

/** Plays Papyrus's part for the plug-ins, driven by commands on standard input (see README). */
public class PapyrusHost {

	/** The plugin.xml elements that name a class, by their command id, else their tag. */
	private static final Map<String, Element> EXTENSIONS = new HashMap<String, Element>();
	/**
	 * Holds only the elements the provider accepted. LinkedHashMap keeps the getAllContents order,
	 * so "badges" prints in model order and element() returns the first match for a name.
	 */
	private static final Map<EObject, ShapeDecoratorTarget> SHAPES = new LinkedHashMap<EObject, ShapeDecoratorTarget>();
	/**
	 * The single domain given to the resource set listener, the action factory and the Explorer.
	 * Because "rename" runs on its command stack, the listener can veto a rename.
	 */
	private static final TransactionalEditingDomain DOMAIN = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain();

	public static void main(String[] args) throws Exception {
		// Creates the default display on this thread, if none exists yet, before activators,
		// images or dialogs need it.
		Display.getDefault();
		for (URL url : Collections.list(PapyrusHost.class.getClassLoader().getResources("META-INF/MANIFEST.MF"))) {
			String activator = new Manifest(url.openStream()).getMainAttributes().getValue("Bundle-Activator");
			// Only activators whose class name starts with "org.welmevex" are started, and each
			// gets a null BundleContext.
			if (activator != null && activator.startsWith("org.welmevex")) {
				((BundleActivator) Class.forName(activator).getDeclaredConstructor().newInstance()).start(null);
			}
		}
		for (URL url : Collections.list(PapyrusHost.class.getClassLoader().getResources("plugin.xml"))) {
			NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.openStream()).getElementsByTagName("*");
			for (int i = 0; i < elements.getLength(); i++) {
				Element element = (Element) elements.item(i);
				// An element qualifies if it has a class attribute or an attribute named like its
				// own tag. It is stored under its commandId if it has one, otherwise under its
				// tag, and a later plugin.xml with the same key overwrites an earlier one. For
				// example, a handler whose commandId is
				// "org.welmevex.papyrus.v9.eclipse.adapter.lock" is the one the "lock" command
				// builds.
				if (element.hasAttribute("class") || element.hasAttribute(element.getTagName())) {
					EXTENSIONS.put(element.hasAttribute("commandId") ? element.getAttribute("commandId") : element.getTagName(), element);
				}
			}
		}
		((AbstractPreferenceInitializer) create("initializer")).initializeDefaultPreferences();

		// "*" maps every file extension to the XMI factory, so args[0] loads whatever its
		// extension.
		DOMAIN.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		// Registered before any command runs, so every rename passes through the listener's
		// precommit check.
		DOMAIN.addResourceSetListener((ResourceSetListener) create("listener"));
		Diagram diagram = new Diagram();
		CoreMultiDiagramEditor editor = new CoreMultiDiagramEditor(new DiagramEditor(diagram));
		IDecoratorProvider provider = (IDecoratorProvider) create("decoratorProvider");
		// Walks every object in the loaded resource. Each one gets a shape on the single diagram
		// and its own decorator operation.
		DOMAIN.getResourceSet().getResource(URI.createFileURI(args[0]), true).getAllContents().forEachRemaining(element -> {
			ShapeDecoratorTarget target = new ShapeDecoratorTarget(new Shape(element, diagram));
			CreateDecoratorsOperation operation = new CreateDecoratorsOperation(target);
			// Only ENamedElements that the provider accepts are decorated and kept. All other
			// objects are dropped, so select, rename and badges never see them.
			if (element instanceof ENamedElement && provider.provides(operation)) {
				operation.execute(provider);
				SHAPES.put(element, target);
			}
		});
		CountDownLatch available = new CountDownLatch(1);
		new WelmeVexRepositoryStatus().addObserver((status, isAvailable) -> {
			if ((Boolean) isAvailable) {
				available.countDown();
			}
		});
		// await has no timeout, so the command loop starts only after an observer has received
		// true.
		available.await();

		// Explorer answers DOMAIN as its editing domain. The factory gets both the domain and this
		// explorer before it fills the action bars.
		CommonNavigator explorer = new Explorer();
		IActionHandlerFactory factory = (IActionHandlerFactory) create("actionHandler");
		// The domain goes in first. LockActionHandlerFactoryTest shows that createActions also
		// registers the lock veto on the domain.
		factory.createActions(DOMAIN);
		factory.activate(explorer);
		factory.fillActionBars(new IActionBars() {
			private final MenuManager menu = new MenuManager();

			public IMenuManager getMenuManager() {
				return menu;
			}

			// Nothing needs refreshing here, because "menu" prints from factory.getActions()
			// rather than from this menu manager.
			public void updateActionBars() {
			}
		});
		PropertyTester tester = (PropertyTester) create("propertyTester");
		// Starts with a plain Object as its default variable. "select" adds the "selection"
		// variable that the lock and unlock handlers read.
		EvaluationContext context = new EvaluationContext(null, new Object());
		// Starts empty, so before the first select "menu" prints no Lock or Unlock entry and no
		// lock report is printed.
		StructuredSelection selection = StructuredSelection.EMPTY;
		for (Scanner in = new Scanner(System.in); in.hasNextLine();) {
			String[] words = in.nextLine().split(" ");
			// Only "explorer" is joined with its second word. "explorer lock" therefore becomes
			// one command, while other commands keep their arguments in words.
			String command = words[0].equals("explorer") ? words[0] + " " + words[1] : words[0];
			// Matches "menu" and every command beginning with "explorer". Setting the stored
			// selection again lets the factory's actions update their enablement from it.
			if (command.matches("menu|explorer.*")) {
				explorer.getCommonViewer().setSelection(selection); // a right-click on the selection
			}
			switch (command) {
			case "quit" -> System.exit(0);
			case "user" -> System.setProperty("welmevex.user", words[1]);
			case "select" -> {
				Object[] items = new Object[words.length - 1];
				for (int i = 0; i < items.length; i++) {
					// Each name is resolved through element(). An unknown name throws from
					// orElseThrow, and nothing in main catches that exception.
					items[i] = adaptable(element(words[i + 1]));
				}
				// The same selection goes into the handler context, for lock and unlock, and onto
				// the viewer, for the explorer actions.
				context.addVariable("selection", selection = new StructuredSelection(items));
				explorer.getCommonViewer().setSelection(selection);
			}
			case "menu" -> {
				for (Boolean locked : new Boolean[] { false, true }) {
					// Lock prints when the tester answers true for the expected value false, and
					// Unlock when it answers true for true. LockTesterTest shows that an element
					// locked by another user, or through its container, gives neither.
					if (selection.size() == 1 && tester.test(selection.getFirstElement(), "locked", null, locked)) {
						out.println(locked ? "Unlock" : "Lock");
					}
				}
				for (Action action : factory.getActions()) {
					out.println(action.getText() + (action.isEnabled() ? ": enabled" : ": disabled"));
				}
			}
			// The handler is looked up by its full command id, which was stored from the commandId
			// attribute.
			case "lock", "unlock" -> {
				try {
					((AbstractHandler) create("org.welmevex.papyrus.v9.eclipse.adapter." + command)).execute(new ExecutionEvent(null, Map.of(), null, context));
				} catch (RuntimeException e) {
					// The handler refuses by throwing a RuntimeException. Its cause's message is
					// printed, the loop continues, and the lock report below still shows who holds
					// the lock.
					out.println(command + " refused: " + e.getCause().getMessage());
				}
			}
			case "explorer lock", "explorer unlock" -> {
				// Actions are chosen by position, 0 for Lock and 1 for Unlock, the same order the
				// factory test relies on.
				Action action = factory.getActions().get(words[1].equals("lock") ? 0 : 1);
				if (action.isEnabled()) {
					action.run();
				} else {
					out.println(action.getText() + " is disabled");
				}
			}
			case "rename" -> {
				ENamedElement element = element(words[1]);
				DOMAIN.getCommandStack().execute(new RecordingCommand(DOMAIN) {
					protected void doExecute() {
						element.setName(words[2]);
					}
				});
				// A veto reverts the change inside the command stack without throwing, so the name
				// is compared afterwards to tell the outcome. Renaming an element to its current
				// name also prints "renamed".
				out.println(element.getName().equals(words[2]) ? "renamed" : "rolled back");
			}
			// The cast holds because SHAPES only ever receives ENamedElements.
			case "badges" -> SHAPES.forEach((element, shape) -> out.println(((ENamedElement) element).getName() + ": " + badge(shape)));
			case "preferences" -> {
				PreferenceManager pages = new PreferenceManager();
				// JFace builds the page from this class name when the dialog first shows it, and
				// uses the name attribute as its label.
				pages.addToRoot(new PreferenceNode("page", EXTENSIONS.get("page").getAttribute("name"), null, EXTENSIONS.get("page").getAttribute("class")));
				new PreferenceDialog(null, pages).open();
			}
			// Closes without saving. The decorator test shows that lock changes after closing no
			// longer refresh the badges.
			case "close" -> PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeEditor(editor, false);
			default -> out.println("unknown command: " + command);
			}
			// These four commands print nothing else, so this echo is their only output.
			if (command.matches("user|select|preferences|close")) {
				out.println(String.join(" ", words) + ": done");
			}
			// Follows both the handler and the explorer forms, including refused or disabled ones,
			// so the printed owner shows whether the lock changed. For example, after alice locks
			// Book this prints "Book: locked by alice".
			if (command.matches("(explorer )?(un)?lock") && !selection.isEmpty()) {
				EObject element = ((IAdaptable) selection.getFirstElement()).getAdapter(EObject.class);
				String owner = LockHelper.getLockHelper().objectLockedBy(element);
				out.println(((ENamedElement) element).getName() + (owner == null ? ": unlocked" : ": locked by " + owner));
			}
		}
	}

	private static Object create(String key) throws Exception {
		Element element = EXTENSIONS.get(key);
		// Uses the class attribute if present, otherwise the attribute named by the key, matching
		// the second test in the plugin.xml scan. Each call makes a new instance through the
		// no-argument constructor.
		return Class.forName(element.getAttribute(element.hasAttribute("class") ? "class" : key)).getDeclaredConstructor().newInstance();
	}

	private static ENamedElement element(String name) {
		// Searches SHAPES linearly, so only decorated elements can be selected or renamed, and the
		// first one in model order wins when names repeat.
		return (ENamedElement) SHAPES.keySet().stream().filter(element -> name.equals(((ENamedElement) element).getName())).findFirst().orElseThrow();
	}

	/** A model explorer item: adapts to its element. */
	private static IAdaptable adaptable(EObject element) {
		return new IAdaptable() {
			public <T> T getAdapter(Class<T> adapter) {
				// Returns the element itself when it is an instance of the requested type,
				// otherwise null. This is how getAdapter(EObject.class) in the lock report gets
				// the element back.
				return adapter.isInstance(element) ? adapter.cast(element) : null;
			}
		};
	}

	private static String badge(ShapeDecoratorTarget shape) {
		for (Image badge : shape.getDecorationImages()) {
			ImageData image = badge.getImageData();
			// Returns after the first image and reads the palette colour of its top-left pixel.
			// Any green above 0, such as RGB (0,128,0), gives "green", while (255,0,0) gives
			// "red". A shape with no images falls through to "none".
			return image.palette.getRGB(image.getPixel(0, 0)).green > 0 ? "green" : "red";
		}
		return "none";
	}

	/**
	 * Static, so it reaches DOMAIN directly. IEditingDomainProvider is the interface through which
	 * it exposes that domain.
	 */
	private static class Explorer extends CommonNavigator implements IEditingDomainProvider {
		public EditingDomain getEditingDomain() {
			return DOMAIN;
		}
	}
}
