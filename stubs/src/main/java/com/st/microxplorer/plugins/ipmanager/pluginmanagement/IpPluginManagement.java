// Stand-in for the host's plug-in registry: creates the registered plug-in for an IP.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;

import java.util.LinkedHashMap;
import java.util.Map;

public class IpPluginManagement {
	private static final Map<String, Class<? extends IPUIPlugin>> views = new LinkedHashMap<>();

	public static void registerViewForDebug(Class<? extends IPUIPlugin> view, String ipNameRegExpr) {
		views.put(ipNameRegExpr, view);
	}

	/** The plug-in registered for the IP's name, or null. */
	public static IPUIPlugin createPlugin(IP ip) throws ReflectiveOperationException {
		for (Map.Entry<String, Class<? extends IPUIPlugin>> view : views.entrySet()) {
			if (ip.getName().matches(view.getKey())) {
				IPUIPlugin plugin = view.getValue().getDeclaredConstructor().newInstance();
				plugin.ip = ip;
				return plugin;
			}
		}
		return null;
	}
}
