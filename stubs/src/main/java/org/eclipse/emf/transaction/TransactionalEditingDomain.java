// Stand-in for EMF Transaction (its only served build cannot run outside OSGi): an editing domain
// whose command stack runs each command as a transaction that its listeners may roll back.
package org.eclipse.emf.transaction;

import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.transaction.impl.TransactionalEditingDomainImpl;

public interface TransactionalEditingDomain extends EditingDomain {

	void addResourceSetListener(ResourceSetListener listener);
	void removeResourceSetListener(ResourceSetListener listener);
	interface Factory {
		Factory INSTANCE = TransactionalEditingDomainImpl::new;
		TransactionalEditingDomain createEditingDomain();
	}
}
