// Stand-in for GMF's service layer (host): an operation that providers are asked to perform.
package org.eclipse.gmf.runtime.common.core.service;

public interface IOperation {
	Object execute(IProvider provider);
}
