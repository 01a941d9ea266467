// Stand-in for the Eclipse workbench (host): a UI plug-in's activator, with an in-memory preference
// store and a bundle that finds the plug-in's own files on its class path.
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

	/** A bundle whose getEntry answers from this plug-in's class path; nothing else is asked of it. */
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
