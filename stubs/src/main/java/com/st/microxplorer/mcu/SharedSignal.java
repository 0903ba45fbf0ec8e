// Stand-in for the host's signal shared by several IP instances.
package com.st.microxplorer.mcu;

public class SharedSignal extends Signal {
	public SharedSignal(String ipName) {
		super(ipName);
	}
}
