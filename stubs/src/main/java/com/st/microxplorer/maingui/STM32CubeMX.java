// Stand-in for the host program's main class: loads the FMC IP, creates its plug-in and shows
// the pinout check boxes, Configuration, Generate Report, Generate Code and a status line.
package com.st.microxplorer.maingui;

import com.lowagie.text.Chapter;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.MCU;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class STM32CubeMX {
	private final IP ip;
	private final IPUIPlugin plugin;
	private final JFrame frame = new JFrame("FMC");
	private final JPanel actions = new JPanel();
	private final JLabel status = new JLabel();

	/** Arguments: modes to set and Name=Value parameters. */
	public static void main(String[] args) {
		try {
			MCU mcu = new MCU();
			IP ip = new IP(mcu);
			for (String arg : args) {
				String[] nameValue = arg.split("=", 2);
				if (nameValue.length == 2) {
					ip.setParameterDisplayValue(nameValue[0], nameValue[1]);
				}
				for (Mode mode : ip.getLeafModes()) {
					if (mode.getInternalName().equals(arg)) {
						mode.setMode();
					}
				}
			}
			IPUIPlugin plugin = IpPluginManagement.createPlugin(ip);
			if (!ip.getModesSet().isEmpty()) {
				plugin.onEnable();
			}
			mcu.firePropertyChange("changeConfig", ip);
			SwingUtilities.invokeLater(() -> new STM32CubeMX(ip, plugin));
		} catch (IOException | ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	private STM32CubeMX(IP ip, IPUIPlugin plugin) {
		this.ip = ip;
		this.plugin = plugin;
		JPanel pinout = new JPanel(new GridLayout(0, 4));
		for (Mode mode : ip.getLeafModes()) {
			JCheckBox box = new JCheckBox(mode.getInternalName(), mode.isSet());
			box.addActionListener(e -> toggle(mode, box.isSelected()));
			pinout.add(box);
		}
		addAction("Configuration", this::configure);
		addAction("Generate Report", this::report);
		// Generate Code here only asks the plug-in for its dependency list and writes nothing,
		// unlike the host program, whose Generate Code writes the project's source files.
		addAction("Generate Code", plugin::getDependencyList);
		JPanel south = new JPanel(new BorderLayout());
		south.add(actions, BorderLayout.NORTH);
		south.add(status, BorderLayout.SOUTH);
		frame.add(pinout, BorderLayout.CENTER);
		frame.add(south, BorderLayout.SOUTH);
		refresh();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setVisible(true);
	}

	private void addAction(String name, Runnable action) {
		JButton button = new JButton(name);
		button.addActionListener(e -> {
			action.run();
			refresh();
		});
		actions.add(button);
	}

	// The first set mode enables the plug-in, clearing the last disables it.
	private void toggle(Mode mode, boolean set) {
		if (set) {
			mode.setMode();
			if (ip.getModesSet().size() == 1) {
				plugin.onEnable();
			}
		} else {
			mode.clearMode();
			if (ip.getModesSet().isEmpty()) {
				plugin.onDisable();
			}
		}
		refresh();
	}

	private void configure() {
		JDialog dialog = new JDialog(frame, "FMC Configuration", true);
		plugin.setParent(dialog);
		dialog.add(plugin.getUI());
		dialog.pack();
		dialog.setLocationRelativeTo(frame);
		dialog.setVisible(true);
	}

	private void report() {
		try {
			File file = new File("FMC.pdf");
			Document document = new Document();
			PdfWriter.getInstance(document, new FileOutputStream(file));
			document.open();
			Chapter chapter = new Chapter(new Paragraph("FMC"), 1);
			plugin.getReport(chapter);
			document.add(chapter);
			document.close();
			System.out.println("report written to " + file.getAbsolutePath());
		} catch (DocumentException | IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// A disabled plug-in has no configuration, so its actions are off.
	private void refresh() {
		boolean enabled = !ip.getModesSet().isEmpty();
		for (Component action : actions.getComponents()) {
			action.setEnabled(enabled);
		}
		status.setText((enabled ? "Configuration: " + plugin.getConfigurationState() : "Disabled")
				+ "   Interrupt: " + (ip.isInterruptSupported() ? "yes " + ip.getListOfMemoriesWithInterrupt() : "no"));
	}
}
