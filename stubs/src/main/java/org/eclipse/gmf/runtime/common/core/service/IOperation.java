// Stand-in for GMF (host).
package org.eclipse.gmf.runtime.common.core.service;

public interface IOperation {
	Object execute(IProvider provider);
}
