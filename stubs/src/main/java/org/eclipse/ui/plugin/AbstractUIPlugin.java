// Stand-in for the Eclipse workbench (host).
package org.eclipse.ui.plugin;

import java.lang.reflect.Proxy;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

public abstract class AbstractUIPlugin implements BundleActivator {

	private final PreferenceStore preferenceStore = new PreferenceStore();

	public void start(BundleContext context) throws Exception {
	}

	public void stop(BundleContext context) throws Exception {
	}

	public IPreferenceStore getPreferenceStore() {
		return preferenceStore;
	}

	/**
	 * Only getEntry works, through the class loader; every other Bundle method throws, unlike a
	 * real bundle.
	 */
	public Bundle getBundle() {
		ClassLoader loader = getClass().getClassLoader();
		return (Bundle) Proxy.newProxyInstance(loader, new Class<?>[] { Bundle.class }, (proxy, method, args) -> {
			if ("getEntry".equals(method.getName())) {
				return loader.getResource(((String) args[0]).replaceFirst("^/", ""));
			}
			throw new UnsupportedOperationException(method.getName());
		});
	}
}
