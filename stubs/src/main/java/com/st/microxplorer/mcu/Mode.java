// Stand-in for the host's IP mode: a node of the FMC mode tree that the pinout sets or clears.
package com.st.microxplorer.mcu;

public class Mode {
	private final String internalName;
	private final String name;
	private final Mode parentMode;
	private final String ipInstance;
	private final String component;
	private final MCU mcu;
	private boolean set;

	Mode(String internalName, String name, Mode parentMode, String ipInstance, String component, MCU mcu) {
		this.internalName = internalName;
		this.name = name;
		this.parentMode = parentMode;
		this.ipInstance = ipInstance;
		this.component = component;
		this.mcu = mcu;
	}

	public String getInternalName() {
		return internalName;
	}

	/** The display name. */
	public String getName() {
		return name;
	}

	public Mode getParentMode() {
		return parentMode;
	}

	public String getIPInstance() {
		return ipInstance;
	}

	/** The shared component the generated code needs for this mode, or null. */
	public String getComponent() {
		return component;
	}

	/** The stand-in has no pin conflicts, so every mode can be set. */
	public boolean isEnabled() {
		return true;
	}

	public boolean isSet() {
		return set;
	}

	public void setMode() {
		change(true);
	}

	public void clearMode() {
		change(false);
	}

	// As in the host: a pin of this IP changed, then the mode itself.
	private void change(boolean set) {
		this.set = set;
		mcu.firePropertyChange("changePin", new Signal(ipInstance));
		mcu.firePropertyChange("changeMode", this);
	}
}
