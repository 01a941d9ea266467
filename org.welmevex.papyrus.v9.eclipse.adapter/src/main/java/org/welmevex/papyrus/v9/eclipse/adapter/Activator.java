package org.welmevex.papyrus.v9.eclipse.adapter;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The plug-in's activator: keeps the running instance, whose preference store and bundle the
 * decorator and the preferences use.
 */
public class Activator extends AbstractUIPlugin {

	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set only after super.start succeeds, so getDefault stays null until the plug-in has
		// started.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault gives null while the plug-in stops.
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}
}
