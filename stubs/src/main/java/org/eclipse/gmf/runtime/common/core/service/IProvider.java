// Stand-in for GMF (host).
package org.eclipse.gmf.runtime.common.core.service;

public interface IProvider {
	boolean provides(IOperation operation);
}
