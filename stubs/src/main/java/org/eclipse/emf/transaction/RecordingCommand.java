// Stand-in for EMF Transaction.
package org.eclipse.emf.transaction;

import org.eclipse.emf.common.command.AbstractCommand;

public abstract class RecordingCommand extends AbstractCommand {

	/**
	 * Ignores the domain, which EMF Transaction's class keeps.
	 */
	public RecordingCommand(TransactionalEditingDomain domain) {
	}

	@Override
	protected boolean prepare() {
		return true;
	}

	public void execute() {
		doExecute();
	}

	public void redo() {
		execute();
	}

	protected abstract void doExecute();
}
