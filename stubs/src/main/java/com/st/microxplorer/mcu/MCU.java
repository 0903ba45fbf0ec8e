// Stand-in for the host's MCU: only its property change events, which the FMC plug-in listens to.
package com.st.microxplorer.mcu;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class MCU {
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}

	/** Fires changePin, changeMode or changeConfig with the changed object as new value. */
	public void firePropertyChange(String name, Object newValue) {
		support.firePropertyChange(name, null, newValue);
	}
}
