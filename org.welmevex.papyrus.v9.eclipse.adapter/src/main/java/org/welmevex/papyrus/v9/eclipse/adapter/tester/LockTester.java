/*
 * Answers UI expressions about locks on the EObject behind an adaptable receiver; the property
 * name and args are not consulted.
 */
package org.welmevex.papyrus.v9.eclipse.adapter.tester;

import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.welmevex.team.eclipse.repository.UserSessionHelper;
import org.welmevex.team.eclipse.repository.ui.LockHelper;

public class LockTester extends PropertyTester {
	public LockTester() {
		super();
	}

	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		if(receiver instanceof IAdaptable) {
			Object adapter = ((IAdaptable)receiver).getAdapter(EObject.class);
			if(adapter instanceof EObject) {
				EObject eobject = (EObject)adapter;			
				String owner = LockHelper.getLockHelper().objectLockedBy(eobject);
				// An expected value of false matches only when nobody holds a lock on the object.
				if(owner == null && expectedValue == Boolean.FALSE) {
					return true;
				}
				else if(owner != null && owner.equals(UserSessionHelper.getPropertyUserName())) {
					// An expected value of true matches only when the session user holds a direct
					// lock on this very object.
					if(LockHelper.getLockHelper().isDirectLocked(eobject) && expectedValue == Boolean.TRUE) {
						return true;
					}
				}
			}
		}
		// Receivers that are not adaptable, or that lack an EObject adapter, and locks held by
		// others all fall through to false.
		return false;
	}
}
