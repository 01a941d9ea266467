/*
 * Holds the preference key that switches the diagram lock decorator.
 */
package org.welmevex.papyrus.v9.eclipse.adapter.preferences;

public class PapyrusAdapterPreferenceConstants {
	public static final String ENABLE_LOCK_DECORATOR = "DiagramLockDecoratorPreference";
}
