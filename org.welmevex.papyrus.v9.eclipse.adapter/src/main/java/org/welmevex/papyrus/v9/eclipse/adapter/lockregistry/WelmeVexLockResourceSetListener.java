/*
 * Vetoes model transactions that change objects locked by another user. Before each commit,
 * notifications for additions, moves, removals, sets and unsets are checked whenever their
 * notifier is an EObject. A lock held under any name other than the session user's rolls the whole
 * transaction back. The listener only vetoes changes and never adds commands of its own.
 */
package org.welmevex.papyrus.v9.eclipse.adapter.lockregistry;

import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.welmevex.team.eclipse.repository.UserSessionHelper;
import org.welmevex.team.eclipse.repository.ui.LockHelper;

public class WelmeVexLockResourceSetListener implements ResourceSetListener {
	/**
	 * Notifies change.
	 */
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		//Nothing to do
	}

	/**
	 * Precommit checking.
	 */
	public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
		List<Notification> notifications = event.getNotifications();
		for(Notification notification : notifications) {
			// Event types not listed below skip the lock check, so they can never cause a
			// rollback.
			switch(notification.getEventType()) {
			case Notification.ADD:
			case Notification.ADD_MANY:
			case Notification.MOVE:
			case Notification.REMOVE:
			case Notification.REMOVE_MANY:
			case Notification.CREATE:
			case Notification.UNSET:
			case Notification.SET:
				if(notification.getNotifier() instanceof EObject) {
					EObject source = (EObject)notification.getNotifier();
					if(source != null) {
						String owner = LockHelper.getLockHelper().objectLockedBy(source);
						// A null owner means the object is unlocked, and an owner equal to the
						// session user is allowed. For example, a lock owned by A cancels a change
						// made while B is logged in.
						if(owner != null && !owner.equals(UserSessionHelper.getPropertyUserName())) {
							// Throwing here discards every change in the transaction, not just
							// this notification; the first conflict ends the loop.
							throw new RollbackException(Status.CANCEL_STATUS);
						}
					}
				}
				break;
			}
		}
		// Null means no trigger command is appended to the transaction.
		return null;
	}

	/**
	 * Returns <code>false</code>.
	 */
	public boolean isAggregatePrecommitListener() {
		return false;
	}

	/**
	 * Returns <code>false</code>.
	 */
	public boolean isPostcommitOnly() {
		return false;
	}

	/**
	 * Returns <code>true</code>.
	 */
	public boolean isPrecommitOnly() {
		// Being precommit only, the listener needs no post-commit work, which is why
		// resourceSetChanged is empty.
		return true;
	}

	public NotificationFilter getFilter() {
		return null;
	}
}
