// Stand-in for the host's generic parameter manager of an IP, which the FMC plug-in's manager extends.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamManager {
	private final IP ip;
	private List<Parameter> parameters = new ArrayList<>();
	private final Map<String, String> saved = new HashMap<>();

	public ParamManager(IP ip) {
		this.ip = ip;
	}

	public IP getIp() {
		return ip;
	}

	public List<Parameter> getParameters() {
		return parameters;
	}

	/** Lists the parameters of the set modes and of their parents, putting back the saved values. */
	public void updateIpParameters() {
		parameters = new ArrayList<>();
		List<Mode> modes = new ArrayList<>();
		for (Mode mode : ip.getModesSet()) {
			for (; mode != null && !modes.contains(mode); mode = mode.getParentMode()) {
				modes.add(mode);
			}
		}
		for (Mode mode : modes) {
			for (RefParameter ref : ip.getRefParameters(mode.getInternalName())) {
				if (saved.containsKey(ref.getName())) {
					ip.setParameterDisplayValue(ref.getName(), saved.get(ref.getName()));
				}
				parameters.add(new Parameter(ref.getName(), ip.getParameterValue(ref.getName(), ""),
						ip.getParameterDisplayValue(ref)));
			}
		}
		saved.clear();
	}

	public void saveParameterToBeThenRestored() {
		for (Parameter param : parameters) {
			saved.put(param.getName(), ip.getParameterValue(param.getName(), ""));
		}
	}

	public void setParameter(Parameter param) {
		ip.setParameterDisplayValue(param.getName(), param.getCurrentValue());
	}

	/** "Error" when a listed parameter is empty or outside its possible values. */
	public String getConfigurationState() {
		for (Parameter param : parameters) {
			String value = ip.getParameterValue(param.getName(), "");
			List<RefParameter.ParamValue> possible = ip.getParameter(param.getName()).getPossibleValues();
			if (value.isEmpty() || !possible.isEmpty()
					&& possible.stream().noneMatch(v -> v.getValue().equals(value))) {
				return "Error";
			}
		}
		return "OK";
	}

	/** The components that the set modes need, each once. */
	public List<String> fetchSharedComponentsDependency() {
		List<String> components = new ArrayList<>();
		for (Mode mode : ip.getModesSet()) {
			if (mode.getComponent() != null && !components.contains(mode.getComponent())) {
				components.add(mode.getComponent());
			}
		}
		return components;
	}

	/** The generic manager has no checks: plug-in managers override this. */
	public void applyParameterModifications(Component parentComponent) {
	}
}
