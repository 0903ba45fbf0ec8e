package com.st.microxplorer.plugins.ip.fmc;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.MCU;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/** Loads the FMC IP and creates its plug-in as the host does, headless (no warning dialogs). */
class TestHost {
	final IP ip;

	/** Sets the modes named and the Name=Value parameters. */
	TestHost(String... args) throws Exception {
		ip = new IP(new MCU());
		ip.setUiWarningEnabled(false);
		for (String arg : args) {
			String[] nameValue = arg.split("=");
			if (nameValue.length == 2) {
				ip.setParameterDisplayValue(nameValue[0], nameValue[1]);
			} else {
				mode(arg).setMode();
			}
		}
	}

	Fmc enabledPlugin() throws Exception {
		IpPluginManagement.registerViewForDebug(Fmc.class, "FS*MC");
		Fmc fmc = (Fmc) IpPluginManagement.createPlugin(ip);
		fmc.onEnable();
		return fmc;
	}

	Mode mode(String name) {
		for (Mode mode : ip.getLeafModes()) {
			if (mode.getInternalName().equals(name)) {
				return mode;
			}
		}
		throw new IllegalArgumentException(name);
	}

	String value(String name) {
		return ip.getParameterValue(name, null);
	}

	/** Edits a parameter in the window as a user does: picks a display text or types and presses Enter. */
	static void edit(Component ui, String name, String text) {
		Component editor = find(ui, name);
		if (editor instanceof JComboBox) {
			((JComboBox<?>) editor).setSelectedItem(text);
		} else {
			((JTextField) editor).setText(text);
			((JTextField) editor).postActionEvent();
		}
	}

	static Component find(Component component, String name) {
		if (name.equals(component.getName())) {
			return component;
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				Component found = find(child, name);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
