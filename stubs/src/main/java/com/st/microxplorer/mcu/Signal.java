// Stand-in for the host's pin signal: only the IP instance it belongs to.
package com.st.microxplorer.mcu;

public class Signal {
	private final String ipName;

	public Signal(String ipName) {
		this.ipName = ipName;
	}

	public String getIpName() {
		return ipName;
	}
}
