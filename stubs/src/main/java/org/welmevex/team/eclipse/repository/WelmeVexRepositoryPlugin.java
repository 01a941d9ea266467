// Stand-in for the WelmeVex repository client.
package org.welmevex.team.eclipse.repository;

import org.welmevex.team.eclipse.repository.ui.WelmeVexRepositoryStatus;

public class WelmeVexRepositoryPlugin {

	private static final WelmeVexRepositoryPlugin PLUGIN = new WelmeVexRepositoryPlugin();

	private final WelmeVexRepositoryStatus repositoryStatus = new WelmeVexRepositoryStatus();

	public static WelmeVexRepositoryPlugin getPlugin() {
		return PLUGIN;
	}

	public WelmeVexRepositoryStatus getRepositoryStatus() {
		return repositoryStatus;
	}
}
