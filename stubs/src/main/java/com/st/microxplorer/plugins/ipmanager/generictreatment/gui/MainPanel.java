// Stand-in for the host's IP configuration panel: the plug-in's view above Apply and OK.
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MainPanel extends JPanel {
	public MainPanel(IPUIPlugin plugin, ParamManager paramManager, Component view) {
		super(new BorderLayout());
		add(view, BorderLayout.CENTER);
		JButton apply = new JButton("Apply");
		apply.addActionListener(e -> paramManager.applyParameterModifications(this));
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			paramManager.applyParameterModifications(this);
			plugin.getParent().dispose();
		});
		JPanel buttons = new JPanel();
		buttons.add(apply);
		buttons.add(ok);
		add(buttons, BorderLayout.SOUTH);
	}
}
