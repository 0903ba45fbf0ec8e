// Stand-in for the host's FMC IP instance: modes and parameters loaded from the data file FMC.txt.
package com.st.microxplorer.mcu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IP {
	private final MCU mcu;
	private final Map<String, Mode> modes = new LinkedHashMap<>();
	private final Map<String, RefParameter> parameters = new HashMap<>();
	private final Map<String, List<RefParameter>> modeParameters = new HashMap<>();
	private final Map<String, String> values = new HashMap<>();
	private boolean interruptSupported;
	private List<String> memoriesWithInterrupt = new ArrayList<>();
	private boolean uiWarningEnabled = true;

	/**
	 * Each line of the data file is "count, kind, name, owner, text[, component]", tab separated,
	 * taken count times with {n} replaced by 1..count. A mode's owner is its parent mode ("-" for
	 * none) and its text the display name. A parameter's owner is its mode and its text its
	 * values "value=comment|...", the first being the default; a single value is a free value.
	 */
	public IP(MCU mcu) throws IOException {
		this.mcu = mcu;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				IP.class.getResourceAsStream("/FMC.txt"), StandardCharsets.UTF_8))) {
			for (String line; (line = in.readLine()) != null;) {
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				int tab = line.indexOf('\t');
				for (int n = 1; n <= Integer.parseInt(line.substring(0, tab)); n++) {
					load(line.substring(tab + 1).replace("{n}", Integer.toString(n)).split("\t"));
				}
			}
		}
	}

	private void load(String[] f) {
		if (f[0].equals("mode")) {
			modes.put(f[1], new Mode(f[1], f[3], modes.get(f[2]), getInstanceName(), f.length > 4 ? f[4] : null, mcu));
			return;
		}
		List<RefParameter.ParamValue> possibleValues = new ArrayList<>();
		for (String v : f[3].split("\\|")) {
			String[] valueComment = v.split("=", 2);
			possibleValues.add(new RefParameter.ParamValue(valueComment[0], valueComment[valueComment.length - 1]));
		}
		values.put(f[1], possibleValues.get(0).getValue());
		if (possibleValues.size() == 1) {
			possibleValues.clear();
		}
		RefParameter ref = new RefParameter(f[1], possibleValues);
		parameters.put(f[1], ref);
		modeParameters.computeIfAbsent(f[2], k -> new ArrayList<>()).add(ref);
	}

	public MCU getMcu() {
		return mcu;
	}

	public String getName() {
		return "FMC";
	}

	public String getInstanceName() {
		return "FMC";
	}

	/** The set modes, in the order of the data file. */
	public List<Mode> getModesSet() {
		List<Mode> set = new ArrayList<>();
		for (Mode mode : modes.values()) {
			if (mode.isSet()) {
				set.add(mode);
			}
		}
		return set;
	}

	/** The modes that are no other mode's parent: those the pinout sets. */
	public List<Mode> getLeafModes() {
		List<Mode> leaves = new ArrayList<>(modes.values());
		for (Mode mode : modes.values()) {
			leaves.remove(mode.getParentMode());
		}
		return leaves;
	}

	public List<RefParameter> getRefParameters(String modeName) {
		return modeParameters.getOrDefault(modeName, new ArrayList<>());
	}

	public RefParameter getParameter(String name) {
		return parameters.get(name);
	}

	public String getParameterValue(String name, String defaultValue) {
		return values.getOrDefault(name, defaultValue);
	}

	public String getParameterCalculatedValue(String name, String defaultValue) {
		return getParameterValue(name, defaultValue);
	}

	/** The comment of the current value where it has one, else the value. */
	public String getParameterDisplayValue(RefParameter param) {
		String value = values.get(param.getName());
		for (RefParameter.ParamValue possible : param.getPossibleValues()) {
			if (possible.getValue().equals(value)) {
				return possible.getComment();
			}
		}
		return value;
	}

	/** Takes a value or the comment of one. */
	public void setParameterDisplayValue(String name, String value) {
		for (RefParameter.ParamValue possible : parameters.get(name).getPossibleValues()) {
			if (possible.getComment().equals(value)) {
				value = possible.getValue();
			}
		}
		values.put(name, value);
	}

	public boolean isInterruptSupported() {
		return interruptSupported;
	}

	public void setInterruptSupported(boolean interruptSupported) {
		this.interruptSupported = interruptSupported;
	}

	public List<String> getListOfMemoriesWithInterrupt() {
		return memoriesWithInterrupt;
	}

	public void setListOfMemoriesWithInterrupt(List<String> memories) {
		memoriesWithInterrupt = memories;
	}

	public boolean isUiWarningEnabled() {
		return uiWarningEnabled;
	}

	/** Tests turn the warning dialogs off, as they run headless. */
	public void setUiWarningEnabled(boolean uiWarningEnabled) {
		this.uiWarningEnabled = uiWarningEnabled;
	}
}
