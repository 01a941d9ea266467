// Stand-in for EMF Transaction: thrown by a precommit listener to roll the transaction back.
package org.eclipse.emf.transaction;

import org.eclipse.core.runtime.IStatus;

public class RollbackException extends Exception {

	public RollbackException(IStatus status) {
		super(status.getMessage());
	}
}
