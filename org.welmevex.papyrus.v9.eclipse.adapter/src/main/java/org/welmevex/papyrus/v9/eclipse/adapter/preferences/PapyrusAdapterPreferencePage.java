/*
 * Builds a workbench preference page with a single checkbox that turns the diagram lock decorator
 * on or off. It is bound to the same plug-in store where the initializer puts the default.
 */
package org.welmevex.papyrus.v9.eclipse.adapter.preferences;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.welmevex.papyrus.v9.eclipse.adapter.Activator;

public class PapyrusAdapterPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

	public PapyrusAdapterPreferencePage() {
		super(GRID);
		
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		// The store is set before the field editors exist, so the checkbox loads and saves under
		// the shared key.
		setPreferenceStore(store);
		setDescription("WelmeVex Papyrus Adapter Configuration");
	}

	public void createFieldEditors() {
		addField(new BooleanFieldEditor(PapyrusAdapterPreferenceConstants.ENABLE_LOCK_DECORATOR, "Enable diagram lock decorator", getFieldEditorParent()));
	}

	/**
	 * No workbench setup is needed, because the store is already bound in the constructor.
	 */
	public void init(IWorkbench workbench) { }
}
