// Stand-in for EMF Transaction.
package org.eclipse.emf.transaction;

import org.eclipse.core.runtime.IStatus;

public class RollbackException extends Exception {

	/**
	 * Keeps only the message; EMF's also keeps the status.
	 */
	public RollbackException(IStatus status) {
		super(status.getMessage());
	}
}
