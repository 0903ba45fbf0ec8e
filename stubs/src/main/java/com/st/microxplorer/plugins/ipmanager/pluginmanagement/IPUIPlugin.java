// Stand-in for the host's base of an IP plug-in: what the host calls and the IP it is created for.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chapter;
import com.st.microxplorer.mcu.IP;

import java.awt.Component;
import java.awt.Window;
import java.util.List;

public abstract class IPUIPlugin {
	protected IP ip;
	private Window parent;

	/** The window that shows getUI(). */
	public Window getParent() {
		return parent;
	}

	public void setParent(Window parent) {
		this.parent = parent;
	}

	public abstract Component getUI();

	public abstract void getReport(Chapter chapter) throws BadElementException;

	public abstract void onEnable();

	public abstract void onDisable();

	public abstract String getConfigurationState();

	public abstract List<String> getDependencyList();
}
