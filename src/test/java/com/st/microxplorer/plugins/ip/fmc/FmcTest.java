/*
 * Checks the Fmc plug-in as the host drives it. TestHost loads the IP, sets modes and parameters,
 * creates the plug-in through IpPluginManagement and enables it. Each test then calls a public
 * entry point (getUI, getConfigurationState, getDependencyList, getReport, onDisable and onEnable)
 * or fires MCU property changes, and reads the result back from the IP or the plug-in. The window
 * getUI returns is a MainPanel with the FmcParametersView as its first child, or a JOptionPane
 * when a memory's pinout is incomplete.
 */
package com.st.microxplorer.plugins.ip.fmc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lowagie.text.Chapter;
import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.st.microxplorer.mcu.SharedSignal;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.plugins.ip.fmc.gui.FmcParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.Test;

/** What Fmc does for the host, joined to the FMC IP as the host joins it. */
public class FmcTest {

	/**
	 * The cast relies on MainPanel adding the view first. A JOptionPane returned for an incomplete
	 * pinout would not pass it.
	 */
	private static FmcParametersView view(Component ui) {
		return (FmcParametersView) ((MainPanel) ui).getComponent(0);
	}

	@Test
	public void givesParameterWindowWithTabPerMemory() throws Exception {
		// Three set modes make two tabs, because NE1 and Psram1 share the first memory.
		Fmc fmc = new TestHost("NorPsramChipSelect1_NE1", "Psram1", "SdramChipSelect1_1").enabledPlugin();
		FmcParametersView view = view(fmc.getUI());
		assertEquals(2, view.getTabCount());
		assertEquals("NOR Flash/PSRAM/SRAM/ROM/LCD 1", view.getTitleAt(0));
		assertEquals("SDRAM 1", view.getTitleAt(1));
	}

	@Test
	public void editsGoThroughManagerAndStayOnReopen() throws Exception {
		TestHost host = new TestHost("NorPsramChipSelect1_NE1", "NorPsramChipSelect2_NE2", "Psram1", "NorPsramClock1");
		Fmc fmc = host.enabledPlugin();
		Component ui = fmc.getUI();
		// The divider typed for bank 2 does not last. Choosing continuous clock on bank 1 mirrors
		// that choice to bank 2, turns on burst access on bank 1 and leaves CLKDivision2 at 16.
		TestHost.edit(ui, "CLKDivision2", "4");
		TestHost.edit(ui, "ContinuousClock1", "Synchronous and asynchronous");
		assertEquals("FMC_CONTINUOUS_CLOCK_SYNC_ASYNC", host.value("ContinuousClock2"));
		assertEquals("FMC_BURST_ACCESS_MODE_ENABLE", host.value("BurstAccessMode1"));
		assertEquals("16", host.value("CLKDivision2"));
		// the editors show the mirrored values at once, and again in a reopened window
		assertEquals("Enabled", ((JComboBox<?>) TestHost.find(ui, "BurstAccessMode1")).getSelectedItem());
		// getUI builds a new view from the IP, so this shows the edits were stored there and not
		// only in the first window's editors.
		ui = fmc.getUI();
		assertEquals("Synchronous and asynchronous", ((JComboBox<?>) TestHost.find(ui, "ContinuousClock2")).getSelectedItem());
	}

	@Test
	public void incompletePinoutShowsWarningPerMemory() throws Exception {
		Fmc fmc = new TestHost("NorPsramChipSelect1_NE1", "NorPsramChipSelect2_NE2", "CoherentPinout1=MEMORY_PINOUT_KO",
				"CoherentPinout2=MEMORY_NADV_KO").enabledPlugin();
		// The message has one line per memory, each ending with a newline. The advice follows each
		// pinout code: addresses and data for MEMORY_PINOUT_KO, address valid for MEMORY_NADV_KO.
		assertEquals("NOR Flash/PSRAM/SRAM/ROM/LCD 1 pinout is not fully configured. "
				+ "Please enable addresses and data in the Pinout view.\n"
				+ "NOR Flash/PSRAM/SRAM/ROM/LCD 2 pinout is not fully configured. "
				+ "Please enable address valid in the Pinout view.\n", ((JOptionPane) fmc.getUI()).getMessage());
	}

	@Test
	public void configurationStateFollowsPinoutThenParameters() throws Exception {
		// An incoherent pinout gives Error before any window opens. With a coherent pinout the
		// parameters decide, and an empty divider gives Error.
		assertEquals("Error", new TestHost("NorPsramChipSelect1_NE1", "CoherentPinout1=MEMORY_NADV_KO")
				.enabledPlugin().getConfigurationState());
		Fmc fmc = new TestHost("NorPsramChipSelect1_NE1").enabledPlugin();
		Component ui = fmc.getUI();
		assertEquals("OK", fmc.getConfigurationState());
		TestHost.edit(ui, "CLKDivision1", "");
		assertEquals("Error", fmc.getConfigurationState());
	}

	@Test
	public void dependenciesAreComponentsOfSetModes() throws Exception {
		// Five set modes yield only two components, SRAM ahead of SDRAM, so the list is not one
		// entry per mode.
		Fmc fmc = new TestHost("NorPsramChipSelect1_NE1", "Psram1", "MuxedPsram2", "SdramChipSelect1_1", "SdData1_16b")
				.enabledPlugin();
		assertEquals(Arrays.asList("SRAM", "SDRAM"), fmc.getDependencyList());
	}

	@Test
	public void reportHasModesAndParameterValues() throws Exception {
		Fmc fmc = new TestHost("NorPsramChipSelect1_NE1", "Psram1", "BurstAccessMode1=Enabled").enabledPlugin();
		// The report goes into an in-memory PDF and is read back as page text, so the checks see
		// what a reader of the file would see.
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		Document document = new Document();
		PdfWriter.getInstance(document, pdf);
		document.open();
		Chapter chapter = new Chapter(new Paragraph("FMC"), 1);
		fmc.getReport(chapter);
		document.add(chapter);
		document.close();
		String text = new PdfTextExtractor(new PdfReader(pdf.toByteArray())).getTextFromPage(1);
		assertTrue(text, text.contains("Chip Select: NE1") && text.contains("Memory type: PSRAM"));
		// The parameter is shown by its display text, as it was given on creation.
		assertTrue(text, text.contains("BurstAccessMode1 Enabled"));
	}

	@Test
	public void mcuEventsUpdateInterruptsAndClockModes() throws Exception {
		TestHost host = new TestHost("NorPsramChipSelect1_NE1", "ContinuousClock1=FMC_CONTINUOUS_CLOCK_SYNC_ASYNC",
				"CLKDivision1=4");
		host.enabledPlugin();
		host.mode("NandDataAddressMux1_8b").setMode();
		assertTrue(host.ip.isInterruptSupported());
		assertEquals(Collections.singletonList("NAND1"), host.ip.getListOfMemoriesWithInterrupt());
		// a pin of another IP changes nothing; one of FMC, shared or not, and a new configuration update it
		host.ip.setInterruptSupported(false);
		host.ip.getMcu().firePropertyChange("changePin", new Signal("USART1"));
		assertFalse(host.ip.isInterruptSupported());
		host.ip.getMcu().firePropertyChange("changePin", new SharedSignal("FMC"));
		assertTrue(host.ip.isInterruptSupported());
		host.ip.setInterruptSupported(false);
		host.ip.getMcu().firePropertyChange("changeConfig", host.ip);
		assertTrue(host.ip.isInterruptSupported());
		// a clock mode set under continuous clock takes the shared divider
		host.mode("NorPsramClock2").setMode();
		assertEquals("4", host.value("CLKDivision2"));
		assertEquals("FMC_CONTINUOUS_CLOCK_SYNC_ASYNC", host.value("ContinuousClock2"));
	}

	@Test
	public void enabledAgainFollowsPinout() throws Exception {
		TestHost host = new TestHost("NorPsramChipSelect1_NE1");
		Fmc fmc = host.enabledPlugin();
		// The listeners survive a disable and enable: a mode set afterwards still updates the
		// interrupt list, here to PCCARD alone.
		fmc.onDisable();
		fmc.onEnable();
		host.mode("CfData_16b").setMode();
		assertEquals(Collections.singletonList("PCCARD"), host.ip.getListOfMemoriesWithInterrupt());
	}
}
