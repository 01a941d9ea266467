// Stand-in for Papyrus (host).
package org.eclipse.papyrus.modelexplorer;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class NavigatorUtils {

	/** Each selected element's EObject adapter, or the element itself where it has none. */
	public static ISelection unwrapSelection(ISelection selection) {
		List<Object> elements = new ArrayList<Object>();
		if (selection instanceof IStructuredSelection) {
			for (Object element : ((IStructuredSelection) selection).toList()) {
				Object eObject = element instanceof IAdaptable ? ((IAdaptable) element).getAdapter(EObject.class) : null;
				elements.add(eObject != null ? eObject : element);
			}
		}
		return new StructuredSelection(elements);
	}
}
