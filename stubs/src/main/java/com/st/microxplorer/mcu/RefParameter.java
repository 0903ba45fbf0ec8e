// Stand-in for the host's parameter description: its name and possible values (none for a free value).
package com.st.microxplorer.mcu;

import java.util.List;

public class RefParameter {
	private final String name;
	private final List<ParamValue> possibleValues;

	public RefParameter(String name, List<ParamValue> possibleValues) {
		this.name = name;
		this.possibleValues = possibleValues;
	}

	public String getName() {
		return name;
	}

	public List<ParamValue> getPossibleValues() {
		return possibleValues;
	}

	/** A possible value and its comment, the text shown to the user. */
	public static class ParamValue {
		private final String value;
		private final String comment;

		public ParamValue(String value, String comment) {
			this.value = value;
			this.comment = comment;
		}

		public String getValue() {
			return value;
		}

		public String getComment() {
			return comment;
		}
	}
}
