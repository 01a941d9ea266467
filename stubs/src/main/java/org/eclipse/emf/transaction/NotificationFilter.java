// Stand-in for EMF Transaction: a listener's notification filter (a type only here).
package org.eclipse.emf.transaction;

public abstract class NotificationFilter {
}
