// Stand-in for the WelmeVex repository client.
package org.welmevex.team.eclipse.repository.ui;

import java.util.List;
import java.util.Observable;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings("deprecation")
public class WelmeVexRepositoryStatus extends Observable {

	private static final List<WelmeVexRepositoryStatus> STATUSES = new CopyOnWriteArrayList<WelmeVexRepositoryStatus>();
	private static volatile boolean available;

	public WelmeVexRepositoryStatus() {
		STATUSES.add(this);
	}

	public boolean isAvailable() {
		return available;
	}

	static void report(boolean isAvailable) {
		available = isAvailable;
		for (WelmeVexRepositoryStatus status : STATUSES) {
			status.setChanged();
			status.notifyObservers(isAvailable);
		}
	}
}
