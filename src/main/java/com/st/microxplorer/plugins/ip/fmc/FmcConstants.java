package com.st.microxplorer.plugins.ip.fmc;

/**
 * constants of Fmc
 */
public interface FmcConstants {

	/* Case CHIP SELECTS modes 
	 * -each Bank could have NORSRAM or NOR (parameter NS) or PSRAM or NAND or SRAM or DISABLE
	 * -parameter must be updated accordingly
	 */
	String NSBankParam="NSBank";
	/**
	 * Per-bank forms of NSBankParam, numbered 1 to 4, one for each bank.
	 */
	String NSBank1Param="NSBank1";
	String NSBank2Param="NSBank2";
	String NSBank3Param="NSBank3";
	String NSBank4Param="NSBank4";
	
	/**
	 * Read as a regular expression, "S*" matches zero or more S, so both FMC_ and FSMC_ names
	 * match.
	 */
	String NSBank1RegExpr="FS*MC_NORSRAM_BANK1";
 
	String NorPsramClockMode="NorPsramClock";
	String PsramMode="Psram";
	String MuxedPsramMode="MuxedPsram";
	String NorPsramChipSelectMode="NorPsramChipSelect";
	String MemoryTypeMode="MemoryType";


	/* Exclusion requirement */
	/* check ALL ContinuousClock for each bank must be either "disable" or "enable" */
	String ContinuousClockParam="ContinuousClock";
	String ContinuousClock1Param="ContinuousClock1";
	String ContinuousClock2Param="ContinuousClock2";
	String ContinuousClock3Param="ContinuousClock3";
	String ContinuousClock4Param="ContinuousClock4";
	/**
	 * A suffix to append to a prefix, whereas the RegExpr form below matches the full name with
	 * either prefix.
	 */
	String ContinuousClockDefineEnd="_CONTINUOUS_CLOCK_SYNC_ASYNC"; 
	String ContinuousClockRegExpr="FS*MC_CONTINUOUS_CLOCK_SYNC_ASYNC"; 
	
	String WriteFifoParam="WriteFifo";
	String WriteFifo1Param="WriteFifo1";
	String WriteFifo2Param="WriteFifo2";
	String WriteFifo3Param="WriteFifo3";
	String WriteFifo4Param="WriteFifo4";

	String CLKDivisionParam="CLKDivision";
	String CLKDivision1Param="CLKDivision1";
	String CLKDivision2Param="CLKDivision2";
	String CLKDivision3Param="CLKDivision3";
	String CLKDivision4Param="CLKDivision4";

	String NorPsramWaitMode="NorPsramWait";
	String AsynchronousWaitParam="AsynchronousWait";
	String WaitStateInsertionParam="WaitSignal";
	/**
	 * Same FS*MC pattern, matching both the FMC and FSMC spellings.
	 */
	String AsyncWaitEnableRegExpr="FS*MC_ASYNCHRONOUS_WAIT_ENABLE"; 
	String WaitStateEnableRegExpr="FS*MC_WAIT_SIGNAL_ENABLE"; 
	
	String BurstAccessModeParam="BurstAccessMode";
	String BurstAccessMode1Param="BurstAccessMode1"; 
	String BurstAccessMode2Param="BurstAccessMode2";
	String BurstAccessMode3Param="BurstAccessMode3";
	String BurstAccessMode4Param="BurstAccessMode4";
	String BurstAccessModeEnableDefineEnd="_BURST_ACCESS_MODE_ENABLE"; 
	String BurstAccessEnableRegExpr="FS*MC_BURST_ACCESS_MODE_ENABLE"; 

	String BurstWriteModeParam="WriteBurst";
	String BurstWriteEnableRegExpr="FS*MC_WRITE_BURST_ENABLE";

	/* ------------------------------------------------------------------------
	 * Case ADDRESS/DATA  
	 * -setting of dataAddressMux link to all the Bank configuration
	 */
	String NandDataAddressMuxMode="NandDataAddressMux";
	String CfDataMode="CfData";
	/**
	 * Regular expression matching SdramChipSelect1_ or SdramChipSelect2_, so it cannot be compared
	 * as a plain string.
	 */
	String SdramChipSelectMode="SdramChipSelect[1-2]_";
	String SdDataMode="SdData";

	/* ------------------------------------------------------------------------
	 * Case CLOCK   
	 */
	String SDClockPeriod1Param="SDClockPeriod1";
	String SDClockPeriod2Param="SDClockPeriod2";
	
	/* ------------------------------------------------------------------------
	 * Case Column Latency  
	 */ 
	String ReadBurst1Param="ReadBurst1";
	String ReadBurst2Param="ReadBurst2";

	/* ------------------------------------------------------------------------
	 * Case Read Pipe delay  
	 */
	
	String ReadPipeDelay1Param="ReadPipeDelay1";
	String ReadPipeDelay2Param="ReadPipeDelay2";

	
	/* ------------------------------------------------------------------------
	 * Case Row Precharge Delay  
	 */ 
	String RowPrechargeDelayParam="RPDelay";
	/**
	 * RPDelay and RowCycleDelay have numbered forms 1 and 2 only. WriteRecoveryTime,
	 * SelfRefreshTime and RCDDelay below have no numbered form.
	 */
	String RowPrechargeDelay1Param="RPDelay1";
	String RowPrechargeDelay2Param="RPDelay2";


	/* ------------------------------------------------------------------------
	 * Case Row Cycle Delay
	 */
	String RowCycleDelayParam="RowCycleDelay";
	String RowCycleDelay1Param="RowCycleDelay1";
	String RowCycleDelay2Param="RowCycleDelay2";

	/* ------------------------------------------------------------------------
	 * Case Write Recovery Time
	 */
	String WriteRecoveryTimeParam="WriteRecoveryTime";
	/* ------------------------------------------------------------------------
	 * Case Self Refresh Time
	 */
	String SelfRefreshTimeParam="SelfRefreshTime";
	/* ------------------------------------------------------------------------
	 * Case Row Column Delay
	 */
	String RowColumnDelayParam="RCDDelay";
}
