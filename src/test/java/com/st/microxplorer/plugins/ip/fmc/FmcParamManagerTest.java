/*
 * Checks the rules FmcParamManager keeps across banks and memories. Each test opens a fresh
 * TestHost with the named modes and Name=Value parameters and edits through a new
 * FmcParametersView, as a user would. Every edit therefore reaches the manager by setParameter and
 * is followed by a rebuild. The test then reads IP values and the manager's warning.
 */
package com.st.microxplorer.plugins.ip.fmc;

import static org.junit.Assert.assertEquals;

import com.st.microxplorer.plugins.ip.fmc.gui.FmcParametersView;
import com.st.microxplorer.plugins.ip.fmc.model.FmcParamManager;

import org.junit.Test;

/** The rules of FmcParamManager, with each edit made in its parameter window. */
public class FmcParamManagerTest {
	/**
	 * The apply test expects this warning again, with "SDRAM1 " in front.
	 */
	private static final String WRT_WARNING = "WriteRecoveryTime must satisfy the following constraints: "
			+ "WriteRecoveryTime >= SelfRefreshTime - RowToColumnDelay and "
			+ "WriteRecoveryTime >= RowCycleDelay - RowToColumnDelay - RowPrechargeDelay.";
	private TestHost host;
	private FmcParamManager manager;
	private FmcParametersView view;

	/**
	 * Replaces host, manager and view together, so a second open in one test starts again from the
	 * data file's defaults.
	 */
	private void open(String... args) throws Exception {
		host = new TestHost(args);
		manager = new FmcParamManager(host.ip);
		view = new FmcParametersView(manager);
	}

	/**
	 * A text equal to the current one changes nothing, as the view only acts on a changed value.
	 */
	private void edit(String name, String text) {
		TestHost.edit(view, name, text);
	}

	@Test
	public void clockDivisionSharedOnlyUnderContinuousClock() throws Exception {
		open("NorPsramChipSelect1_NE1", "NorPsramChipSelect2_NE2");
		// Bank 2 keeps its divider of 16 unless it runs a continuous clock, and then it takes the
		// edit along with the warning.
		edit("CLKDivision1", "4");
		assertEquals("16", host.value("CLKDivision2"));
		open("NorPsramChipSelect1_NE1", "NorPsramChipSelect2_NE2", "ContinuousClock2=FMC_CONTINUOUS_CLOCK_SYNC_ASYNC");
		edit("CLKDivision1", "4");
		assertEquals("4", host.value("CLKDivision2"));
		assertEquals("The clock divide ratio is the same in all NOR/PSRAM banks because continuous clock mode "
				+ "has been selected.", manager.getWarning());
	}

	@Test
	public void writeFifoAppliesToAllBanks() throws Exception {
		open("NorPsramChipSelect1_NE1");
		edit("WriteFifo1", "Disabled");
		assertEquals("FMC_WRITE_FIFO_DISABLE", host.value("WriteFifo4"));
		assertEquals("The write FIFO enable/disable feature applies to all NOR/PSRAM banks.", manager.getWarning());
	}

	@Test
	public void sdramTimingsFollowTheOtherBankAndWarnWithTwoSdrams() throws Exception {
		// With one SDRAM the period still goes to bank 2, with no warning. With two SDRAMs the
		// shared-period warning appears and the row precharge delay is copied as well.
		open("SdramChipSelect1_1");
		edit("SDClockPeriod1", "3 HCLK cycles");
		assertEquals("FMC_SDRAM_CLOCK_PERIOD_3", host.value("SDClockPeriod2"));
		assertEquals("", manager.getWarning());
		open("SdramChipSelect1_1", "SdramChipSelect2_2");
		edit("SDClockPeriod2", "3 HCLK cycles");
		edit("RPDelay1", "3");
		assertEquals("3", host.value("RPDelay2"));
		assertEquals("The SDRAM clock period is the same for both SDRAM banks.\n"
				+ "The row precharge delay of the slowest SDRAM must be used.", manager.getWarning());
	}

	@Test
	public void writeRecoveryTimeBreakingItsConstraintsIsPutBack() throws Exception {
		open("SdramChipSelect1_1");
		// 4 breaks the constraints, so the last accepted value, 6, is put back.
		edit("WriteRecoveryTime1", "6");
		assertEquals("", manager.getWarning());
		edit("WriteRecoveryTime1", "4");
		assertEquals("6", host.value("WriteRecoveryTime1"));
		assertEquals(WRT_WARNING, manager.getWarning());
	}

	@Test
	public void applyGathersEachWarningOnce() throws Exception {
		open("NorPsramChipSelect1_NE1", "Psram1", "NorPsramClock1", "NorPsramChipSelect2_NE2", "NorPsramWait2",
				"WriteBurst2=Enabled", "SdramChipSelect1_1", "SelfRefreshTime1=8");
		// A second apply must not repeat the warnings: each appears once, separated by blank
		// lines.
		manager.applyParameterModifications(null);
		manager.applyParameterModifications(null);
		assertEquals("The PSRAM 1 clock is selected but no burst mode is enabled.\n\n"
				+ "The NOR/PSRAM 2 wait signal is selected but neither asynchronous wait nor wait state insertion "
				+ "is enabled.\n\nSDRAM1 " + WRT_WARNING, manager.getWarning());
	}
}
