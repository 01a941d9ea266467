// Stand-in for EMF Transaction (its served build needs OSGi): each command runs as a transaction on
// EMF's ChangeRecorder; a precommit listener's RollbackException reverts all of its changes.
package org.eclipse.emf.transaction.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.emf.common.command.AbortExecutionException;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandWrapper;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.change.ChangeDescription;
import org.eclipse.emf.ecore.change.util.ChangeRecorder;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class TransactionalEditingDomainImpl extends AdapterFactoryEditingDomain implements TransactionalEditingDomain {

	private final CopyOnWriteArrayList<ResourceSetListener> listeners = new CopyOnWriteArrayList<ResourceSetListener>();

	public TransactionalEditingDomainImpl() {
		super(new AdapterFactoryImpl(), null);
		commandStack = new BasicCommandStack() {
			@Override
			public void execute(Command command) {
				// Each command gets its own Transaction; EMF's stack also runs read and write
				// transactions.
				super.execute(command == null ? null : new Transaction(command));
			}
		};
	}

	public void addResourceSetListener(ResourceSetListener listener) {
		listeners.addIfAbsent(listener);
	}

	public void removeResourceSetListener(ResourceSetListener listener) {
		listeners.remove(listener);
	}

	/**
	 * Runs its command while recording; a rollback reverts the changes and aborts the execution, so
	 * the command stays off the undo stack.
	 */
	private class Transaction extends CommandWrapper {
		Transaction(Command command) {
			super(command);
		}

		@Override
		public void execute() {
			List<Notification> notifications = new ArrayList<Notification>();
			ChangeRecorder recorder = new ChangeRecorder() {
				@Override
				public void notifyChanged(Notification notification) {
					if (notification.getEventType() != Notification.REMOVING_ADAPTER) {
						notifications.add(notification);
					}
					super.notifyChanged(notification);
				}
			};
			recorder.beginRecording(List.of(getResourceSet()));
			ChangeDescription changes;
			try {
				super.execute();
			} finally {
				changes = recorder.endRecording();
				recorder.dispose();
			}
			ResourceSetChangeEvent event = new ResourceSetChangeEvent(TransactionalEditingDomainImpl.this, notifications);
			try {
				for (ResourceSetListener listener : listeners) {
					if (!listener.isPostcommitOnly()) {
						// The returned trigger command is discarded, and getFilter and
						// isAggregatePrecommitListener are never consulted. EMF executes triggers
						// and filters notifications for each listener.
						listener.transactionAboutToCommit(event);
					}
				}
			} catch (RollbackException e) {
				changes.apply();
				throw new AbortExecutionException(e);
			}
			for (ResourceSetListener listener : listeners) {
				if (!listener.isPrecommitOnly()) {
					listener.resourceSetChanged(event);
				}
			}
		}
	}
}
