/*
 * Seeds the plug-in preference store so the diagram lock decorator starts out enabled.
 */
package org.welmevex.papyrus.v9.eclipse.adapter.preferences;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;
import org.welmevex.papyrus.v9.eclipse.adapter.Activator;

public class PapyrusAdapterPreferenceInitializer extends AbstractPreferenceInitializer {

	public PapyrusAdapterPreferenceInitializer() { 
		super();
	}

	@Override
	public void initializeDefaultPreferences() {
		IPreferenceStore preferences = Activator.getDefault().getPreferenceStore();
		// Only the default is set here; any value the user has stored takes precedence over it.
		preferences.setDefault(PapyrusAdapterPreferenceConstants.ENABLE_LOCK_DECORATOR, true);
	}
}
