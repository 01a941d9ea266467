// Stand-in for GMF (host).
package org.eclipse.gmf.runtime.common.core.service;

public abstract class AbstractProvider implements IProvider {
}
