/*
 * Provides the FMC peripheral's plugin UI. getUI and getConfigurationState first run checkModes,
 * which groups the selected modes by their grandparent mode and reads each group's CoherentPinout
 * parameter. If any group's pinout is incomplete, getUI returns a warning JOptionPane instead of
 * the editor, and this object listens to that pane so that picking an option closes the parent
 * window. Otherwise one FmcParamManager, created in onEnable, is shared by the view, the MainPanel
 * and the state and dependency queries, so onEnable must run before getUI, getConfigurationState
 * or getDependencyList.
 */
package com.st.microxplorer.plugins.ip.fmc;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Chapter;
import com.st.microxplorer.maingui.STM32CubeMX;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.plugins.ip.fmc.gui.FmcParametersView;
import com.st.microxplorer.plugins.ip.fmc.model.FmcParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.ButtonStateConstants;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IpPluginManagement;
import com.st.microxplorer.plugins.ipmanager.util.IPReport;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

public class Fmc extends IPUIPlugin implements ButtonStateConstants, FmcConstants, PropertyChangeListener {
	private MainPanel mainPanel = null;
	private FmcParamManager fmcParamManager = null;
	private FmcParametersView fmcParametersView = null;
	private JOptionPane pane; 

	@Override
	public Component getUI() {
		String errorMessage = checkModes(ip.getModesSet());
		if (!errorMessage.isEmpty()) {
			pane = new JOptionPane(errorMessage, JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
			pane.addPropertyChangeListener(this);
			return pane;
		}
		// The view is built only once; on later calls the manager is first asked to save its
		// parameters to be restored, and then the existing view is rebuilt.
		if (fmcParametersView == null) {
			fmcParametersView = new FmcParametersView(fmcParamManager);
		}else {
			fmcParamManager.saveParameterToBeThenRestored();
			fmcParametersView.rebuild();
		}

		// firstTabName is static, so this reset applies to every FmcParametersView.
		FmcParametersView.firstTabName ="";

		// A new MainPanel is made on each call, while the view and manager are reused.
		mainPanel=new MainPanel(this, fmcParamManager, fmcParametersView);
		return mainPanel;
	}

	@Override
	public void getReport(Chapter chapter) throws BadElementException {		
		// The report builds its own ParamManager on ip and does not use fmcParamManager.
		ParamManager model = new ParamManager(ip);
		model.updateIpParameters();
		IPReport r=new IPReport(chapter,ip,model);
		r.setWrite2LModes(true);
		r.getIPReport();
	}

	/**
	 * Returns an empty string when no group is flagged, else one line per flagged group. Modes
	 * lacking a parent or grandparent are skipped. Within a group, the first mode whose first
	 * CoherentPinout value is MEMORY_PINOUT_KO or MEMORY_NADV_KO decides the text. Example: if
	 * mode A under group X reads MEMORY_NADV_KO, the result is "X pinout is not fully configured.
	 * Please enable address valid in the Pinout view."
	 */
	private String checkModes(Collection<Mode> modes) {
		String message = "";

		// The contains check keeps each group once, in order of first appearance, so each group is
		// reported at most once.
		List<Mode> parentParentModes = new ArrayList<Mode>();

		for (Mode mode : modes) {
			Mode parentMode = mode.getParentMode(); 
			if (parentMode == null) {
				continue;
			}
			Mode parentParentMode = parentMode.getParentMode();
			if (parentParentMode == null) {
				continue;
			}
			if (!parentParentModes.contains(parentParentMode)) {
				parentParentModes.add(parentParentMode);
			}
		}

		for (Mode parentParentMode : parentParentModes) {
			boolean missingDataOrAddress = false;
			boolean missingNadv = false;
			for (Mode mode : modes) {
				if (mode.getParentMode() != null && mode.getParentMode().getParentMode() != null
						&& mode.getParentMode().getParentMode().equals(parentParentMode)) {
					// only the first CoherentPinout parameter of the mode is checked
					for (RefParameter param : ip.getRefParameters(mode.getInternalName())) {
						if (param.getName().contains("CoherentPinout")) {
							String paramValue = ip.getParameterDisplayValue(param);
							if (paramValue.equals("MEMORY_PINOUT_KO")) {
								missingDataOrAddress = true;
							} else if (paramValue.equals("MEMORY_NADV_KO")) {
								missingNadv = true;
							}
							break;
						}
					}
					// Scanning of this group stops at the first failing mode, so later modes never
					// change its message.
					if (missingDataOrAddress || missingNadv) {
						break;
					}
				}
			}
			if (missingDataOrAddress || missingNadv) {
				message += parentParentMode.getName() + " pinout is not fully configured. ";
				if (missingDataOrAddress) {
					message += "Please enable addresses and data in the Pinout view.\n";
				} else {
					if (missingNadv) {
						message += "Please enable address valid in the Pinout view.\n";
					}
				}
			}
		}
		return message;
	}
	
	@Override
	public void onDisable() {
		// Detaches the manager from MCU property changes; onEnable attaches it again.
		ip.getMcu().removePropertyChangeListener(fmcParamManager);
	}
	
	@Override
	public void onEnable() {
		// Created once, so later enables reuse the same manager and its values; each later enable
		// attaches it to the MCU again, as onDisable detached it.
		if (fmcParamManager == null) {
			fmcParamManager = new FmcParamManager(ip);
		} else {
			ip.getMcu().addPropertyChangeListener(fmcParamManager);
		}
		fmcParamManager.updateInterruptSupported();
	}
	
	public static void main(String[] args){
		// Debug entry point: registers this view under the FS*MC pattern, then starts the main
		// application.
		IpPluginManagement.registerViewForDebug(Fmc.class,"FS*MC");
		STM32CubeMX.main(args);
	}


	@Override
	public String getConfigurationState() {
		String errorMessage = checkModes(ip.getModesSet());
		// An incomplete pinout reports "Error" without asking the manager.
		if (!errorMessage.isEmpty()) {
			return "Error";
		}
		return fmcParamManager.getConfigurationState();
	}

	@Override
	public List<String> getDependencyList() {
		// Refreshes the manager's parameters before it reads the shared component dependencies.
		fmcParamManager.updateIpParameters();
		List<String> dependencies = fmcParamManager.fetchSharedComponentsDependency();
		System.out.println("dependency for " + ip.getInstanceName() + " : " + dependencies);
		return dependencies;
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the warning pane's "value" property, set when an option is chosen, closes the
		// parent window; other events are ignored.
		if (evt.getSource().equals(pane) && evt.getPropertyName().equals("value")) {
			getParent().dispose();
		}
	}
}
