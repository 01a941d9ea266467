// Stand-in for EMF Transaction.
package org.eclipse.emf.transaction;

public abstract class NotificationFilter {
}
