// Stand-in for EMF Transaction.
package org.eclipse.emf.transaction;

import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;

/**
 * Lacks EMF's other members, such as runExclusive.
 */
public interface TransactionalEditingDomain extends EditingDomain {

	void addResourceSetListener(ResourceSetListener listener);
	void removeResourceSetListener(ResourceSetListener listener);
	interface Factory {
		Factory INSTANCE = TransactionalEditingDomainImpl::new;
		TransactionalEditingDomain createEditingDomain();
	}
}
