package com.st.microxplorer.plugins.ip.fmc.gui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ip.fmc.model.FmcParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

/**
 * FMC parameter view: one tab per memory in use, an editor per parameter of that memory. Each
 * edit goes through FmcParamManager, which may change other banks, so the tabs are built again
 * from the IP's values after it.
 */
public class FmcParametersView extends JTabbedPane {
	/** Title of the tab that stays selected when the tabs are built again. */
	public static String firstTabName = "";

	private final FmcParamManager fmcParamManager;

	public FmcParametersView(FmcParamManager fmcParamManager) {
		this.fmcParamManager = fmcParamManager;
		rebuild();
	}

	/** Builds the tabs again from the set modes. */
	public void rebuild() {
		IP ip = fmcParamManager.getIp();
		removeAll();
		fmcParamManager.updateIpParameters();
		// a memory is the top mode of a set mode
		List<Mode> memories = new ArrayList<Mode>();
		for (Mode mode : ip.getModesSet()) {
			while (mode.getParentMode() != null) {
				mode = mode.getParentMode();
			}
			if (!memories.contains(mode)) {
				memories.add(mode);
			}
		}
		for (Mode memory : memories) {
			JPanel editors = new JPanel(new GridLayout(0, 2));
			for (RefParameter param : ip.getRefParameters(memory.getInternalName())) {
				editors.add(new JLabel(param.getName()));
				editors.add(editor(ip, param));
			}
			JPanel tab = new JPanel(new BorderLayout());
			tab.add(editors, BorderLayout.NORTH);
			addTab(memory.getName(), tab);
		}
		int selected = indexOfTab(firstTabName);
		if (selected >= 0) {
			setSelectedIndex(selected);
		}
	}

	// An opening window shows the tab named firstTabName, which Fmc.getUI resets to the first tab.
	@Override
	public void addNotify() {
		super.addNotify();
		setSelectedIndex(Math.max(0, indexOfTab(firstTabName)));
	}

	// A combo box of the display texts where the parameter has possible values, else a text field.
	private JComponent editor(IP ip, RefParameter param) {
		String display = ip.getParameterDisplayValue(param);
		List<RefParameter.ParamValue> values = param.getPossibleValues();
		JComponent editor;
		if (values.isEmpty()) {
			JTextField field = new JTextField(display, 8);
			field.addActionListener(e -> edit(param.getName(), field.getText(), field.getText()));
			field.addFocusListener(new FocusAdapter() {
				@Override
				public void focusLost(FocusEvent e) {
					edit(param.getName(), field.getText(), field.getText());
				}
			});
			editor = field;
		} else {
			JComboBox<String> combo = new JComboBox<String>();
			for (RefParameter.ParamValue value : values) {
				combo.addItem(value.getComment());
			}
			combo.setSelectedItem(display);
			combo.addActionListener(e -> {
				RefParameter.ParamValue value = values.get(combo.getSelectedIndex());
				edit(param.getName(), value.getValue(), value.getComment());
			});
			editor = combo;
		}
		editor.setName(param.getName());
		return editor;
	}

	private void edit(String name, String value, String valueString) {
		for (Parameter param : fmcParamManager.getParameters()) {
			if (param.getName().equals(name) && !valueString.equals(param.getCurrentValueString())) {
				firstTabName = getTitleAt(getSelectedIndex());
				param.setCurrentValue(value, valueString);
				fmcParamManager.setParameter(param);
				rebuild();
				return;
			}
		}
	}
}
