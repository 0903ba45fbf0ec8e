// Stand-in for the host's editable parameter: its value, the text shown and the text shown before the change.
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

public class Parameter {
	private final String name;
	private String currentValue;
	private String currentValueString;
	private String previousValue;

	public Parameter(String name, String currentValue, String currentValueString) {
		this.name = name;
		this.currentValue = currentValue;
		this.currentValueString = currentValueString;
		this.previousValue = currentValueString;
	}

	public String getName() {
		return name;
	}

	public String getCurrentValue() {
		return currentValue;
	}

	public String getCurrentValueString() {
		return currentValueString;
	}

	public String getPreviousValue() {
		return previousValue;
	}

	public void setCurrentValue(String value, String valueString) {
		previousValue = currentValueString;
		currentValue = value;
		currentValueString = valueString;
	}
}
