// Stand-in for the Eclipse workbench (host).
package org.eclipse.ui.handlers;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.ISelection;

public class HandlerUtil {

	public static ISelection getCurrentSelection(ExecutionEvent event) {
		Object context = event.getApplicationContext();
		if (context instanceof IEvaluationContext) {
			Object selection = ((IEvaluationContext) context).getVariable("selection");
			if (selection instanceof ISelection) {
				return (ISelection) selection;
			}
		}
		return null;
	}
}
