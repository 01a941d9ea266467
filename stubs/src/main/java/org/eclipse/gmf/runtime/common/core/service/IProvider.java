// Stand-in for GMF's service layer (host): a provider that says which operations it serves.
package org.eclipse.gmf.runtime.common.core.service;

public interface IProvider {
	boolean provides(IOperation operation);
}
