/*
 * Keeps the bank parameters of a memory peripheral configuration consistent, collects warning
 * messages, and tracks which memories need interrupt support. Parameter edits arrive through the
 * overridden setParameter, which calls the superclass first. It then copies shared settings
 * (continuous clock, clock divider, write FIFO) across the NOR/PSRAM banks, or mirrors SDRAM
 * timing values between the two SDRAM banks. applyParameterModifications checks the set modes for
 * PSRAM clock, wait signal and SDRAM write recovery problems. All these steps append to one shared
 * warning string, which displayWarning shows in a dialog and then clears when UI warnings are
 * enabled. MCU property events reach propertyChange, which aligns clock settings when a bank clock
 * mode is set and recomputes interrupt support and the list of memories needing interrupts.
 */
package com.st.microxplorer.plugins.ip.fmc.model;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mcu.SharedSignal;
import com.st.microxplorer.mcu.Signal;
import com.st.microxplorer.plugins.ip.fmc.FmcConstants;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * Its constructor registers it as an MCU property listener, so it reacts both to parameter edits
 * routed through setParameter and to pin, mode and configuration events.
 */
public class FmcParamManager extends ParamManager 
        implements PropertyChangeListener, FmcConstants {
	
    /**
     * The IP instance whose parameters and modes are read and written; it is the same object
     * passed to the superclass constructor.
     */
    private IP ip;
    /**
     * Holds the accumulated warning text, one message per line. It starts empty so the isEmpty
     * tests work, grows through addWarning, and is cleared by displayWarning after being shown.
     */
    public String warning = ""; 
   
    // getters and setters
    public String getWarning() {
        return warning;
    }
    
    public void setWarning(String warning) {
        this.warning = warning;
    }
    
    /**
     * Appends a message unless the whole message already occurs somewhere in the current text, so
     * repeated checks do not stack copies. A newline separates messages: adding "A", then "B",
     * then "A" again yields "A\nB". A message that is a substring of earlier text is also dropped.
     */
    public void addWarning(String warning) {
        if (this.warning.indexOf(warning) == -1) {
            if (!this.warning.isEmpty()) {
                this.warning = this.warning + "\n";
            }            
            this.warning = this.warning + warning;            
        }       
    }
    
    /**
     * Shows all accumulated warnings in one modal warning dialog and then clears them. If the IP
     * has UI warnings disabled, nothing is shown and the text keeps accumulating for a later call.
     */
    public void displayWarning(Component parentComponent) {
        if (!getWarning().isEmpty() && ip.isUiWarningEnabled()) {
            JOptionPane.showMessageDialog(parentComponent, getWarning(), "Configuration warning", 
                    JOptionPane.WARNING_MESSAGE);
            setWarning("");
        }
    }
    
    /**
     * Warns for each of the four banks where the NorPsramClockN mode and a PsramN or MuxedPsramN
     * mode are both set while neither burst read nor burst write is enabled. Mode names must end
     * in a single digit from 1 to 4, since that digit indexes the arrays directly.
     */
    private void checkPsramClockUsed(Collection<Mode> modes) {
        String message = "";
        // check if clock is selected without burst mode.
        boolean[] clockModes = new boolean[4];
        Arrays.fill(clockModes, false);       
        boolean[] psramModes = new boolean[4];
        Arrays.fill(psramModes, false);
               
        // find clock and psram used banks
        for (Mode mode : modes) {
            String modeName = mode.getInternalName();
            if (modeName.matches("NorPsramClock.")) {
                // The last character is the bank number, so "NorPsramClock3" sets clockModes[2]; a
                // digit outside 1 to 4 would index past the array.
                int memoryNumber = Integer.parseInt(modeName.substring(modeName.length() - 1));
                clockModes[memoryNumber - 1] = true;
            }
            else if (modeName.matches("Psram.") || (modeName.matches("MuxedPsram.")) ) {
                int memoryNumber = Integer.parseInt(modeName.substring(modeName.length() - 1));
                psramModes[memoryNumber - 1] = true;
            }
        } 
        
        // analyze clock and burst configurations 
        for (int i = 0; i < 4; i++) {
            if(clockModes[i] && psramModes[i]) {   
                String burstAccessMode = ip.getParameterValue("BurstAccessMode"+ (i + 1), null);
                String burstWriteMode = ip.getParameterValue("WriteBurst"+(i + 1), null);
                // check if parameters exist
                if ((burstAccessMode == null) || (burstWriteMode == null)) {
                    // A missing burst parameter ends the whole check at once, so no warning is
                    // added, including any messages already built for lower banks.
                    return;
                }
                // Warns only when both burst settings fail their enable patterns; one enabled
                // burst direction is enough to accept the clock.
                if (!burstAccessMode.matches(BurstAccessEnableRegExpr) && 
                        !burstWriteMode.matches(BurstWriteEnableRegExpr)) {
                    message = message + "The PSRAM "+ (i + 1) + " clock is selected but no burst mode is enabled.\n";
                }
            }
        }
      
        // set warning
        if (!message.isEmpty()) {
            addWarning(message);
        }
    }
    
    /**
     * Looks at each bank whose NorPsramWaitN mode is set. When exactly one of burst read and burst
     * write is enabled, it requires asynchronous wait or wait state insertion to be enabled too.
     */
    private void checkWaitSignalUsed(Collection<Mode> modes) {
        String message = "";
        // check if wait signal is selected without burst mode.
        boolean[] waitModes = new boolean[4];
        Arrays.fill(waitModes, false);       
        
        // find wait modes
        for (Mode mode : modes) {
            String modeName = mode.getInternalName();
            if (modeName.matches("NorPsramWait.")) {
                int memoryNumber = Integer.parseInt(modeName.substring(modeName.length() - 1));
                waitModes[memoryNumber - 1] = true;
            } 
        } 
        
        // analyze wait and burst configurations 
        for (int i = 0; i < 4; i++) {
            if(waitModes[i]) {   
                String burstReadMode = ip.getParameterValue("BurstAccessMode"+(i + 1), null);
                String burstWriteMode = ip.getParameterValue("WriteBurst"+(i + 1), null);
                // check if parameters exist
                if ((burstReadMode == null) || (burstWriteMode == null)) {
                    return;
                }
                // This condition is an exclusive or: it holds when read burst is enabled and write
                // burst is not, or the reverse. With both enabled or both disabled, the wait
                // settings are not checked.
                if ( (!burstReadMode.matches(BurstAccessEnableRegExpr) && burstWriteMode.matches(BurstWriteEnableRegExpr)) ||
                    ( (burstReadMode.matches(BurstAccessEnableRegExpr) && (!burstWriteMode.matches(BurstWriteEnableRegExpr))))) {
                    String asyncWait = ip.getParameterValue("AsynchronousWait"+ (i + 1), null);
                    String waitState = ip.getParameterValue("WaitSignal" + (i + 1), null);
                    // check if parameters exist
                    if ((asyncWait == null) || (waitState == null)) {
                        // As with the burst parameters, a missing wait parameter returns at once
                        // and discards the messages gathered for earlier banks.
                        return;
                    }
                    if (!asyncWait.matches(AsyncWaitEnableRegExpr) 
                            && !waitState.matches(WaitStateEnableRegExpr)) {
                        message = message + "The NOR/PSRAM "+(i + 1) + " wait signal is selected but neither "; 
                        message += "asynchronous wait nor wait state insertion is enabled.\n";
                    }
                }            
                
            }
        }
      
        // set warning
        if (!message.isEmpty()) {
            addWarning(message);
        }
    }
    
    /**
     * Returns true only when a set mode's name contains NorPsramChipSelect and at least one
     * existing ContinuousClockN parameter matches the continuous clock pattern; both conditions
     * are required.
     */
    private boolean continuousClockMode() {
        // set condition, if a NOR/PSRAM chip select mode is set
        boolean norPsramChipSelect = false;
        
        for (Mode mode : ip.getModesSet()) {            
            // The test uses contains, so any set mode whose name includes this text counts as a
            // chip select.
            if (mode.getInternalName().contains("NorPsramChipSelect")) {
                norPsramChipSelect = true;
                break;
            }
        }
        
        // return false if no chip select
        if (!norPsramChipSelect) {
            return false;
        }
        
        // set condition, if at least one configuration is "Continuous clock synchronous or asynchronous"
        // ContinuousClock1-4 may not exist
        List<String> contClockParams = Arrays.asList("ContinuousClock1", "ContinuousClock2", "ContinuousClock3", "ContinuousClock4");
        
        for (String contClockParam : contClockParams) {
            
            // The existence test comes first because the value returned by getParameterValue is
            // matched directly.
            if (ip.getParameter(contClockParam) != null) {
                if (ip.getParameterValue(contClockParam, null).matches(ContinuousClockRegExpr)) {
                    return true;
                }
            }
        }
        
        return false;
    }
    
    /**
     * For one bank, returns true whenever its NSBankN value selects bank 1, whether or not a clock
     * mode was actually set; a missing NSBankN returns false. On bank 1, the NorPsramClockN leaf
     * mode is set only if it is enabled and not yet set, and a warning then records the change.
     */
    private boolean setNSBank1ClockMode(int memoryNumber) {
        String NSBankParamName = "NSBank" + memoryNumber;
        
        // return false if parameter does not exist
        if (ip.getParameter(NSBankParamName) == null) {
            return false;
        }
        
        // if NOR/PSRAM memory uses bank 1 and clock is not selected yet --> select clock
        if (ip.getParameterValue(NSBankParamName, null).matches(NSBank1RegExpr)) {
            for (Mode mode : ip.getLeafModes()) {
                if ((mode.getInternalName().equals("NorPsramClock"+memoryNumber)) && (mode.isEnabled()) && (!mode.isSet())) {
                    mode.setMode();
                    // set warning
                    addWarning("The NOR/PSRAM " + memoryNumber +
                            " \"Clock\" mode has been set because continuous clock mode has been selected.");
                    break;
                }
            }
            return true;
        }
        
        return false;
    }
    
    /**
     * Tries banks 1 to 4 in order and stops at the first whose NSBank selects bank 1, so at most
     * one bank's clock mode is touched.
     */
    private boolean setNSBank1ClockMode() {
        // select clock mode for the first NOR/PSRAM memory configured on bank 1
        boolean bank1ClockModeSet = setNSBank1ClockMode(1);
        
        // check other memories, if the previous one is not on bank 1
        if (!bank1ClockModeSet) {
            bank1ClockModeSet = setNSBank1ClockMode(2);
        }
        if (!bank1ClockModeSet) {
            bank1ClockModeSet = setNSBank1ClockMode(3);
        }
        if (!bank1ClockModeSet) {
            bank1ClockModeSet = setNSBank1ClockMode(4);
        }
        
        return bank1ClockModeSet;
    }
    
    // check if an SdramChipSelectX_memoryNumber mode is set
    private boolean isSdramUsed(int memoryNumber) {
        
        // The pattern accepts either chip select, so "SdramChipSelect2_1" counts as memory 1 being
        // in use.
        for (Mode mode : ip.getModesSet()) {
            if (mode.getInternalName().matches("SdramChipSelect[1-2]_" + memoryNumber)) {
                return true;
            }
        }
        
        return false;
    }

    
      /**
       * Counts set modes named SdramChipSelect1_ or SdramChipSelect2_ followed by any one
       * character. It returns true for exactly two such modes, so three or more also give false.
       */
      private boolean twoSDRAMsUsed() {
          int sdramCounter = 0;
          for (Mode mode : ip.getModesSet()) {
              if (mode.getInternalName().matches("SdramChipSelect[1-2]_.")) {
                  sdramCounter ++;
              }
          }
          
          return (sdramCounter == 2);
      }
    
      private boolean isSdramWriteRecoveryTimeOk(int memoryNumber) {
          return isSdramWriteRecoveryTimeOk(Integer.toString(memoryNumber)); 
      }
    
      /**
       * Checks the two write recovery rules stated in wrtWarning. Example: SelfRefreshTime 7 and
       * RCDDelay 2 require WriteRecoveryTime of at least 5; RowCycleDelay 9 and RPDelay 2, with
       * RCDDelay 2, also require at least 5, so 4 fails and 5 passes. The first three values are
       * read as set values, the last two as calculated values.
       */
      private boolean isSdramWriteRecoveryTimeOk(String memoryNumber) {
          // check if TWR constraints are fulfilled
          try {
              int TWR =  Integer.parseInt(ip.getParameterValue("WriteRecoveryTime"+memoryNumber, null));
              int TRAS = Integer.parseInt(ip.getParameterValue("SelfRefreshTime"+memoryNumber, null));
              int TRCD = Integer.parseInt(ip.getParameterValue("RCDDelay"+memoryNumber, null));
  
              if (TWR < TRAS - TRCD) {
                  return false;
              }
              else {
                  int TRC =  Integer.parseInt(ip.getParameterCalculatedValue("RowCycleDelay"+memoryNumber, null));
                  int TRP =  Integer.parseInt(ip.getParameterCalculatedValue("RPDelay"+memoryNumber, null));
      
                  if (TWR < TRC - TRCD - TRP) {
                      return false;
                  }
                  else {
                      return true;
                  }
              }
          }
          catch (Exception e) {
              // Any failure, such as a missing parameter or a value that is not an integer, counts
              // as satisfied, so no warning or reset follows.
              return true;
          }
      }
    
      /**
       * Shared text used both by the check in applyParameterModifications, where it is prefixed
       * with the SDRAM number, and by the reset in setParameter, where it is not.
       */
      static String wrtWarning = "WriteRecoveryTime must satisfy the following constraints: " +
              "WriteRecoveryTime >= SelfRefreshTime - RowToColumnDelay and " +
              "WriteRecoveryTime >= RowCycleDelay - RowToColumnDelay - RowPrechargeDelay.";
      
      /**
       * Only memories 1 and 2 are checked, and only when a chip select mode for that memory is
       * set.
       */
      private void checkSdramWriteRecoveryTime() {
          for (int memNum = 1; memNum <= 2; memNum++) {
              if (isSdramUsed(memNum) && (!isSdramWriteRecoveryTimeOk(memNum))) {
                  addWarning("SDRAM" + memNum + " " + wrtWarning);
              }
          }
      }
      
      /**
       * Runs the three consistency checks on the current set modes in this order, so the dialog
       * lists PSRAM clock, wait signal and write recovery messages in that sequence. It then shows
       * and clears the accumulated warning text.
       */
      public void applyParameterModifications(Component parentComponent) {
          Collection<Mode> modes = ip.getModesSet();
          checkPsramClockUsed(modes);
          checkWaitSignalUsed(modes);
          checkSdramWriteRecoveryTime();
          // display warning if necessary
          displayWarning(parentComponent);
      }
      
      /**
       * Copies the changed ContinuousClock value into every other existing ContinuousClockN, so
       * all banks share one continuous clock setting.
       */
      private void setOtherContinuousClockParameters(Parameter param) {
          String contClockValue = param.getCurrentValue();
          // set other continuous clock params if different
          List<String> contClockParams = Arrays.asList("ContinuousClock1", "ContinuousClock2", "ContinuousClock3", "ContinuousClock4");
          for (String contClockParam : contClockParams) {
              if (!contClockParam.equals(param.getName())) {
                  if(ip.getParameter(contClockParam) != null) {
                      ip.setParameterDisplayValue(contClockParam, contClockValue);
                  }
              }
          }    
      }
      
      /**
       * Writes the display string of the new divider into every other existing CLKDivisionN. It
       * adds one warning when at least one of them had a different calculated value before the
       * write. Because the comparison uses clockDivValue and the write uses stringClockDivValue,
       * callers can pass a raw value and its display form separately.
       */
      private void setOtherClockDivisionParameters (String clockDivParamName, String clockDivValue, String stringClockDivValue, String clockDivWarning) {
          
          // set other clock division params if different
          List<String> clockDivParamNames = Arrays.asList("CLKDivision1", "CLKDivision2", "CLKDivision3", "CLKDivision4");
          boolean addClockDivWarning = false;
          
          for (String paramName : clockDivParamNames) {
              if (!paramName.equals(clockDivParamName)) {
                  if(ip.getParameter(paramName) != null) {
                      // check if value has been modified
                      String currentValue = ip.getParameterCalculatedValue(paramName, null);
                      // The old value is read before the write below; comparing afterwards would
                      // never detect a change.
                      if (!currentValue.equals(clockDivValue)) {
                          addClockDivWarning = true;
                      }
                      // set new value
                      ip.setParameterDisplayValue(paramName, stringClockDivValue);
                  }
              }
          }
          
          // set warninig if a parameter has been modified
          if (addClockDivWarning) {
              addWarning(clockDivWarning);
          }
          
      }
      
      /**
       * Used after a ContinuousClock change: the bank's own CLKDivision value serves both as the
       * comparison value and as the value written to the other banks.
       */
      private void setOtherClockDivisionParameters(int memoryNumber, String clockDivWarning) {
          
          String clockDivParamName = "CLKDivision"+memoryNumber;
          String clockDivValue = ip.getParameterValue(clockDivParamName, null);
          
          setOtherClockDivisionParameters(clockDivParamName, clockDivValue, clockDivValue, clockDivWarning);
          
      }
      
      /**
       * Used after a CLKDivision edit: the parameter's current value is used for comparison and
       * its display string is written.
       */
      private void setOtherClockDivisionParameters(Parameter param, String clockDivWarning) {
          setOtherClockDivisionParameters(param.getName(), param.getCurrentValue(), param.getCurrentValueString(), clockDivWarning);
      }

      /**
       * Copies the new WriteFifo value to every other existing WriteFifoN. The warning is added
       * whenever any other WriteFifo parameter exists, even if its value was already equal.
       */
      private void setOtherWriteFifoParameters(Parameter param) {
          
          String writeFifoWarning = "The write FIFO enable/disable feature applies to all NOR/PSRAM banks.";
          // set other write FIFO params
          List<String> writeFifoParamNames = Arrays.asList("WriteFifo1", "WriteFifo2", "WriteFifo3", "WriteFifo4");
          boolean addWriteFifoWarning = false;
          
          for (String paramName : writeFifoParamNames) {
              if (!paramName.equals(param.getName())) {
                  if(ip.getParameter(paramName) != null) {                     
                      // set new value
                      ip.setParameterDisplayValue(paramName, param.getCurrentValue());
                      // set warning flag
                      addWriteFifoWarning = true;
                  }
              }
          }
          
          // set warninig if a parameter has been modified
          if (addWriteFifoWarning) {
              addWarning(writeFifoWarning);
          }              
      }
      
      /**
       * Returns the possible value of the given parameter whose comment equals the given text, or
       * null when none matches. The parameter must exist, since getPossibleValues is called on the
       * lookup result directly.
       */
      private String getValue(String param, String comment) {
          RefParameter ref = ip.getParameter(param);
          for (RefParameter.ParamValue val : ref.getPossibleValues()) {
              if (val.getComment().equals(comment)) {
                  return val.getValue();
              }
          }
          return null;
      }      

      private void setBurstAccessModeParameter() {
          // the first NSBank configured as bank 1 gets burst access mode
          String bank1BurstRead = "The NOR/PSRAM bank 1 is configured in burst read mode because "
                  + "continuous clock mode has been selected.";
         
          // The two lists are index-aligned, so NSBank3 at index 2 pairs with BurstAccessMode3.
          // The value written is the IP name followed by the enable suffix from the constants, and
          // the loop stops after the first match, so only one bank changes.
          List<String> nsBankParams = Arrays.asList("NSBank1", "NSBank2", "NSBank3", "NSBank4");
          List<String> burstModeParams = Arrays.asList("BurstAccessMode1", "BurstAccessMode2", "BurstAccessMode3", "BurstAccessMode4");
         
          for (int i = 0; i < 4; i++) {
              String nsBankParam = nsBankParams.get(i);
              if (ip.getParameter(nsBankParam) != null) {
                  // only a memory configured on bank 1
                  if (ip.getParameterValue(nsBankParam, null).matches(NSBank1RegExpr)) {
                      // configure bank 1 in burst access mode
                      ip.setParameterDisplayValue(burstModeParams.get(i), ip.getName()+BurstAccessModeEnableDefineEnd);
                      // update warning
                      addWarning(bank1BurstRead);
                      break;
                  }
              }
          }
      }
      
      /**
       * Lets the superclass apply the change first, then keeps related parameters consistent
       * according to the changed name. ContinuousClockN, CLKDivisionN and WriteFifoN are spread
       * across the NOR/PSRAM banks. SDRAM clock period, read burst, read pipe delay, precharge and
       * row cycle delays are mirrored between the two SDRAM banks. WriteRecoveryTimeN is reverted
       * when it breaks the timing rules. Warnings are only collected here; displayWarning shows
       * them.
       */
      @Override
      public void setParameter(Parameter param) {
          
          super.setParameter(param);
          
          // store new value
          String currentValue = param.getCurrentValue();
          // retrieve previous value
          String previousValue = param.getPreviousValue();
          // retrieve current value displayed   
          String stringCurrentValue = param.getCurrentValueString();
          // no action if same value displayed.          
          if (stringCurrentValue.equals(previousValue)) {
              // The displayed string is compared with the previous value, so reselecting the same
              // entry does nothing and skips every propagation below.
              return;
          }
                   
          // set warning messages
          String clockDivWarning = "The clock divide ratio is the same in all NOR/PSRAM banks "
                  + "because continuous clock mode has been selected.";
          // is changed param a ContinuousClock
          if (param.getName().matches("ContinuousClock.") ) {
              // set other continuous clock parameters if different
              setOtherContinuousClockParameters(param);
              // if ContinuousClockSynchronousOrAsynchronous is enabled --> set burst read mode
              if (currentValue.matches(ContinuousClockRegExpr)) {
                  // Burst read is turned on for the first bank-1 memory before the dividers are
                  // aligned; the changed bank's own divider is then copied to all other banks.
                  setBurstAccessModeParameter();
                  // retrieve memory number
                  int memoryNumber = Integer.parseInt(param.getName().substring(param.getName().length()-1));
                  // The last character of the name is the bank: ContinuousClock2 gives 2, and
                  // CLKDivision2 becomes the reference divider.
                  setOtherClockDivisionParameters(memoryNumber, clockDivWarning);
              }
          }
          // is ClockDivision changed and continuous clock mode is enabled
          else if (param.getName().matches("CLKDivision.") && (ip.getParameter("ContinuousClock1") != null)) {
              // Dividers are equalized only while continuous clock mode is actually active; the
              // ContinuousClock1 existence test skips this for configurations without those
              // parameters.
              if (continuousClockMode()) {
                  setOtherClockDivisionParameters(param, clockDivWarning);
              }
          }
          // is a WriteFifo modified --> keep the other WriteFifo params equal
          else if (param.getName().matches("WriteFifo.")) {
              setOtherWriteFifoParameters(param);            
          }
          
          // manage SDRAM params
          else {
              String clockPeriodWarning = "The SDRAM clock period is the same for both SDRAM banks.";
              String readPipeDelayWarning = "The read pipe delay is the same for both SDRAM banks.";
              String burstReadWarning = "The burst read mode is the same for both SDRAM banks.";
              String rowCycleDelayWarning = "The row cycle delay of the slowest SDRAM must be used.";
              String rowPrechargeDelayWarning = "The row precharge delay of the slowest SDRAM must be used.";
              // Each pair below is mirrored in both directions. The warning appears only when both
              // SDRAM chip selects are in use, so a single-SDRAM setup gets the copy without a
              // message.
              if (param.getName().matches("SDClockPeriod1")) {
                  //   SDClockPeriod2 follows SDClockPeriod1.
                  ip.setParameterDisplayValue("SDClockPeriod2", currentValue);
                  if (twoSDRAMsUsed()) {
                      addWarning(clockPeriodWarning);
                  }
              }
              else if (param.getName().matches("SDClockPeriod2")) {
                  //   SDClockPeriod1 follows SDClockPeriod2.
                  ip.setParameterDisplayValue("SDClockPeriod1", currentValue);
                  if (twoSDRAMsUsed()) {
                      addWarning(clockPeriodWarning);
                  }
              }
              else if (param.getName().matches("ReadBurst1")) {
                  //   ReadBurst2 follows ReadBurst1.
                  ip.setParameterDisplayValue("ReadBurst2", currentValue);
                  if (twoSDRAMsUsed()) {
                      addWarning(burstReadWarning);
                  }
              }
              else if (param.getName().matches("ReadBurst2")) {
                  //   ReadBurst1 follows ReadBurst2.
                  ip.setParameterDisplayValue("ReadBurst1", currentValue);
                  if (twoSDRAMsUsed()) {
                      addWarning(burstReadWarning);
                  }
              }
              else if (param.getName().matches("ReadPipeDelay1")) {
                  //   ReadPipeDelay2 follows ReadPipeDelay1.
                  ip.setParameterDisplayValue("ReadPipeDelay2", currentValue);
                  if (twoSDRAMsUsed()) {
                      addWarning(readPipeDelayWarning);
                  }
              }
              else if (param.getName().matches("ReadPipeDelay2")) {
                  //   ReadPipeDelay1 follows ReadPipeDelay2.
                  ip.setParameterDisplayValue("ReadPipeDelay1", currentValue);
                  if (twoSDRAMsUsed()) {
                      addWarning(readPipeDelayWarning);
                  }
              }
              else if (param.getName().matches("RPDelay1")) {
                  //   displayed value of RPDelay2 follows value of RPDelay1, warning if they are different.
                  if (twoSDRAMsUsed() && !ip.getParameterCalculatedValue("RPDelay2", null)
                          .equals(ip.getParameterCalculatedValue("RPDelay1", null))) {
                      addWarning(rowPrechargeDelayWarning);
                  }
                  // The comparison above runs before this copy; afterwards both would show the
                  // same value. Calculated values are compared, so two display strings that map to
                  // the same value give no warning.
                  ip.setParameterDisplayValue("RPDelay2", param.getCurrentValueString());
              }
              else if (param.getName().matches("RPDelay2")) {
                  //   displayed value of RPDelay1 follows value of RPDelay2, warning if they are different.
                  if (twoSDRAMsUsed() && !ip.getParameterCalculatedValue("RPDelay1", null)
                          .equals(ip.getParameterCalculatedValue("RPDelay2", null))) {
                      addWarning(rowPrechargeDelayWarning);
                  }
                  ip.setParameterDisplayValue("RPDelay1", param.getCurrentValueString());
              }
              else if (param.getName().matches("RowCycleDelay1")) {
                  //   displayed value of RowCycleDelay2 follows value of RowCycleDelay1, warning if they are different.
                  if (twoSDRAMsUsed() && !ip.getParameterCalculatedValue("RowCycleDelay2", null)
                          .equals(ip.getParameterCalculatedValue("RowCycleDelay1", null))) {
                      addWarning(rowCycleDelayWarning);
                  }
                  ip.setParameterDisplayValue("RowCycleDelay2", param.getCurrentValueString());
              }
              else if (param.getName().matches("RowCycleDelay2")) {
                  //   displayed value of RowCycleDelay1 follows value of RowCycleDelay2, warning if they are different.
                  if (twoSDRAMsUsed() && !ip.getParameterCalculatedValue("RowCycleDelay1", null)
                          .equals(ip.getParameterCalculatedValue("RowCycleDelay2", null))) {
                      addWarning(rowCycleDelayWarning);
                  }
                  ip.setParameterDisplayValue("RowCycleDelay1", param.getCurrentValueString());
              }
              else if (param.getName().matches("WriteRecoveryTime.")) {
                  // WriteRecoveryTimeX param cannot be selected if it does not fulfill TWR constraints
                  String memoryNumber = param.getName().substring(param.getName().length() - 1);
                  // The memory digit is passed as a string to the check. On failure the parameter
                  // is put back to previousValue and the unprefixed rule text is added; since
                  // unreadable values count as passing, a reset happens only for a real violation.
                  if (!isSdramWriteRecoveryTimeOk(memoryNumber)) {
                      // reset param to previous value
                      ip.setParameterDisplayValue(param.getName(), previousValue);
                      // set warning
                      addWarning(wrtWarning);
                  }

              }
          }  
      }
      
      // get clock divider common value when at least one "continuous clock synchronous or asynchronous" is set
      private String getClockDividerCommonValue(int memoryNumber) {
          // ContinuousClock1-4 may not exist. The first other bank in continuous clock mode
          // supplies the divider.
          for (int i = 1; i <= 4; i++) {
              // Returns the CLKDivision of the lowest-numbered other bank whose ContinuousClock
              // matches the pattern. The empty result tells the caller to leave the divider
              // unchanged.
              if ((i != memoryNumber) && (ip.getParameter("ContinuousClock"+i) != null) &&
                      (ip.getParameterValue("ContinuousClock"+i, null).matches(ContinuousClockRegExpr))){
                  return ip.getParameterValue("CLKDivision"+i, null);
              }                 
          }  
          // clock division not found --> return empty value
          return "";
      }
      
      /**
       * Returns true as soon as any set mode has a parent named NandDataAddressMux or SdData
       * followed by one character, or exactly CfData; modes without a parent are skipped.
       */
      private boolean interruptSupportNeeded(Collection<Mode> modes) {
          for (Mode mode : modes) {
              Mode parentMode = mode.getParentMode();
              if (parentMode == null) {
                  continue;
              }
              String parentModeName = parentMode.getInternalName();
              if (parentModeName.matches("NandDataAddressMux.") 
                      || parentModeName.matches("CfData")
                      || parentModeName.matches("SdData.")) {
                  // interrupt needed
                  return true;
              }
          }
          return false;
      }
      
      /**
       * Recomputes both the interrupt flag and the memory list from the current set modes and
       * stores them on the IP; propertyChange calls it after relevant pin, mode or configuration
       * events.
       */
      public void updateInterruptSupported() {
          Collection<Mode> modes = ip.getModesSet();
          
          // update interrupt support
          boolean interruptSupported = interruptSupportNeeded(modes);
          ip.setInterruptSupported(interruptSupported);
          
          // update list of memories with interrupt support
          List<String> memories = listOfMemoriesWithInterrupt(modes);
          ip.setListOfMemoriesWithInterrupt(memories);
      }
      
      /**
       * Builds labels from the same parent names that interruptSupportNeeded tests:
       * NandDataAddressMux2 gives "NAND2", CfData gives "PCCARD", and SdData1 gives "SDRAM1". One
       * entry is added per matching child mode, so several set modes under one parent give
       * repeated labels. When nothing matches, the list is empty, which agrees with a false flag.
       */
      private List<String> listOfMemoriesWithInterrupt(Collection<Mode> modes) {
          List<String> memories = new ArrayList<>();
          for (Mode mode : modes) {
              Mode parentMode = mode.getParentMode();
              if (parentMode == null) {
                  continue;
              }
              String parentModeName = parentMode.getInternalName();
              if (parentModeName.matches("NandDataAddressMux.") ){
                  String memoryNumber = parentModeName.substring(parentModeName.length() - 1);
                  memories.add("NAND"+memoryNumber);                  
              }
              else if (parentModeName.matches("CfData")) {
                  memories.add("PCCARD");                 
              }
              else if (parentModeName.matches("SdData.")) {
                  String memoryNumber = parentModeName.substring(parentModeName.length() - 1);
                  memories.add("SDRAM"+memoryNumber); 
              }                 
          }
          return memories;
      }

    /**
     * Receives events from the whole MCU, so the pin and mode cases first check that the event
     * concerns this instance; events with a null new value are ignored.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        Object obj = evt.getNewValue();
        String periphName = "";

        if (obj != null) {
            switch (evt.getPropertyName()) {
            case "changePin":
                if (obj instanceof SharedSignal) {
                    SharedSignal sharedSignal = (SharedSignal) obj;
                    periphName = sharedSignal.getIpName();
                } else if (obj instanceof Signal) {
                    Signal signal = (Signal) obj;
                    periphName = signal.getIpName();
                }
                // changes on this peripheral
                if (ip.getInstanceName().compareTo(periphName) == 0) {
                       updateInterruptSupported();
                }
                break;
            case "changeConfig":
                // Configuration changes are not filtered by instance and always refresh interrupt
                // support.
                updateInterruptSupported();
                break;
            case "changeMode":
                // if the changed mode is not a clock mode,
                // interrupt support may change so update it
                if (obj instanceof Mode) {
                    Mode mode = (Mode) obj;
                    String modeName = mode.getInternalName();
                    periphName = mode.getIPInstance();
                    if (ip.getInstanceName().compareTo(periphName) == 0) {
                       // Setting a NorPsramClockN mode while continuous clock mode is on puts that
                       // bank into continuous clock with the other banks' divider; clearing that
                       // mode changes nothing. Any non-clock mode of this instance refreshes
                       // interrupt support instead.
                       if (modeName.matches("NorPsramClock.")) {
                           if (mode.isSet() && continuousClockMode()) {
                                    int memoryNumber = Integer.parseInt(modeName.substring(modeName.length() - 1));
                                    String clockDividerValue = getClockDividerCommonValue(memoryNumber);
                                    // An empty result means no other bank is in continuous clock
                                    // mode, so this bank keeps its own divider.
                                    if (!clockDividerValue.isEmpty()) {
                                        ip.setParameterDisplayValue("CLKDivision" + memoryNumber, clockDividerValue);
                                    }
                                    ip.setParameterDisplayValue("ContinuousClock" + memoryNumber,
                                            ip.getName() + ContinuousClockDefineEnd);
                                }
                       } else {
                           updateInterruptSupported();
                       }
                    }
                }
            }
        }
    }

    /**
     * Registers on the MCU as soon as it is built, so events arrive right away. ip must be
     * non-null, since it is dereferenced here.
     */
    public FmcParamManager(IP ip) {
        super(ip);
        this.ip = ip;
        ip.getMcu().addPropertyChangeListener(this);
    }
}
