// Stand-in for the WelmeVex repository client: checks at each interval that the folder is there.
package org.welmevex.team.eclipse.repository.ui;

import java.io.File;

import org.welmevex.team.eclipse.repository.WelmeVexRepositoryHelper;

public class WelmeVexRepositoryDecoratorPing extends Thread {

	private final int intervalMillis;

	public WelmeVexRepositoryDecoratorPing(int intervalMillis) {
		super("WelmeVex repository ping");
		this.intervalMillis = intervalMillis;
		setDaemon(true);
	}

	@Override
	public void run() {
		while (true) {
			File folder = WelmeVexRepositoryHelper.getRepositoryFolder();
			WelmeVexRepositoryStatus.report(folder != null && folder.isDirectory());
			try {
				Thread.sleep(intervalMillis);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
