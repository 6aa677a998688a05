/*
 * Defines the password settings of a Sylk device, held as Niagara properties, and checks them
 * before use. changed() reports edits to the parent device's configuration-downloaded flag, but
 * only in a running station at steady state and not for changes made under
 * PollFromWallModuleContext. doValidate() runs only while protection is enabled. It checks the
 * label and the password, logging each problem to the module logger and to the given container. If
 * any check failed, it throws a single exception.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BISylkContainer;
import com.honeywell.sylkdevice.BISylkDevice;
import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.util.SylkConstants;
import com.honeywell.sylkdevice.util.SylkDeviceLexicon;
import com.honeywell.sylkdevice.util.SylkDeviceLogger;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.logging.Level;

import javax.baja.naming.SlotPath;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.LocalizableRuntimeException;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
        @NiagaraProperty(name = "icon", type = "BIcon", flags = 5, defaultValue = "BIcon.make(SylkConstants.ICON_DIR + \"Password.png\")"),
        @NiagaraProperty(name = "enablePasswordProtection", type = "boolean", defaultValue = "false", facets = @Facet("BFacets.make(BFacets.make(SylkConstants.TRUE_TEXT,SylkConstants.YES_TEXT), BFacets.make(SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT))")),
        @NiagaraProperty(name = "passwordLabel", type = "String", defaultValue = ""),
        @NiagaraProperty(name = "password", type = "String", defaultValue = ""), })
public class BPasswordConfig extends BSylkComponent {

	// Lexicon keys are picked by index in the validation messages. Entry 8 is used differently: it
	// is the regular expression that the password must match.
	private final static String[] textKeys = new String[] { decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),
			decodeString(decodeChars("")),decodeString(decodeChars("")),decodeString(decodeChars("")) }; 
	
	public static final Property icon = newProperty(5, BIcon.make(decodeString(decodeChars(""))), null);

	public BIcon getIcon() {
		return (BIcon) get(icon);
	}

	public void setIcon(BIcon icon) {
		set(BPasswordConfig.icon, icon, null);
	}

	// Boolean property whose facets show its true and false values with the yes and no texts.
	public static final Property enablePasswordProtection = newProperty(0, false,
			BFacets.make(BFacets.make(decodeString(decodeChars("")), SylkConstants.YES_TEXT),
					BFacets.make(decodeString(decodeChars("")), SylkConstants.NO_TEXT)));

	public boolean getEnablePasswordProtection() {
		return getBoolean(enablePasswordProtection);
	}

	public void setEnablePasswordProtection(boolean enablePasswordProtection) {
		setBoolean(BPasswordConfig.enablePasswordProtection, enablePasswordProtection, null);
	}

	public static final Property passwordLabel = newProperty(0, "", null);

	public String getPasswordLabel() {
		return getString(passwordLabel);
	}

	public void setPasswordLabel(String passwordLabel) {
		setString(BPasswordConfig.passwordLabel, passwordLabel, null);
	}

	public static final Property password = newProperty(0, "", null);

	public String getPassword() {
		return getString(password);
	}

	public void setPassword(String password) {
		setString(BPasswordConfig.password, password, null);
	}

	/*-
	 ----------------------------------------
	 ----------- End of Property ------------
	 -----------------------------------------
	 */
	public static final Type TYPE = Sys.loadType(BPasswordConfig.class);

	@Override
	public Type getType() { return TYPE; }
	
	@Override
	public void changed(Property property, Context context) {
		// Outside a station or before steady state, the method returns before super.changed, so
		// nothing is flagged.
		if (Sys.isStation() && Sys.atSteadyState()) {
			// Values written while polling the wall module carry this context, so they do not
			// count as user edits.
			if ((context instanceof PollFromWallModuleContext)) {
				return;
			} //Poll from wall module context
		} //At steadystate
		else {
			return;
		} //Not running in station or not at steadystate
		super.changed(property, context);
		// Passes false for the changed property, tying each edit to the device's
		// configuration-downloaded state.
		BSylkDevice.updateConfigurationDownloadedFlag(this, property, false);
	} 

	public void doValidate(BISylkContainer sylkContainer) {
		boolean errorInPasswordConfiguration=false;
		if(!getEnablePasswordProtection()) return;
		// The parent is cast straight to BSylkDevice, and a missing parent ends validation with no
		// error.
		BSylkDevice sylkDevice=(BSylkDevice)this.getParent();
		if(null==sylkDevice) return;
		String deviceName=sylkDevice.getName();
		// The dollar-sign test runs on the stored, still-escaped label. The empty,
		// forbidden-character and length tests are reached only when it passes.
		if(SylkUtil.isNameContainsDollerCharacter(getPasswordLabel())) {
			errorInPasswordConfiguration=true;
			logMessage(Level.SEVERE, SylkDeviceLexicon.getLexicon().getText(textKeys[0x4], SylkUtil.getUnescapedStringArray(new String[] {sylkDevice.getName()})), sylkContainer);			
		} else {
			String label=SlotPath.unescape(getPasswordLabel());
			if(label.isEmpty()){
				errorInPasswordConfiguration=true;
				logMessage(Level.SEVERE, SylkDeviceLexicon.getLexicon().getText(textKeys[0x1], new String[]{deviceName}), sylkContainer);			
			} else {
				// The forbidden-character and length tests are independent, so one label can log
				// both errors.
				if(containsForbiddenChar(label)){
					errorInPasswordConfiguration=true;
					logMessage(Level.SEVERE, SylkDeviceLexicon.getLexicon().getText(textKeys[0x3], SylkUtil.getUnescapedStringArray(new String[] {sylkDevice.getName()})), sylkContainer);			
				}
				// Length is measured after unescaping. For example, a 10-character label logs 10
				// against the limit of 8.
				if(label.length()>0x8){
					errorInPasswordConfiguration=true;
					logMessage(Level.SEVERE, SylkDeviceLexicon.getLexicon().getText(textKeys[0x0], new String[]{deviceName, label.length()+"", Integer.toString(0x8)}), sylkContainer);			
				}
			}
		}
		// Password checks run even after a label error, so every problem is logged before the
		// single exception.
		errorInPasswordConfiguration=validatePasswordFormat(sylkContainer, errorInPasswordConfiguration, deviceName);
		if(errorInPasswordConfiguration)throw new LocalizableRuntimeException(BISylkDevice.TYPE.getModule().getModuleName(),
				SylkDeviceLexicon.getLexicon().getText(textKeys[0x2]));
	}

	private boolean validatePasswordFormat(BISylkContainer sylkContainer, boolean errorInPasswordConfiguration,
			String deviceName) {
		// Together with the next test, only a length of exactly 4 passes. A 5-character password
		// logs 5 against 4 and is still checked against the pattern.
		if(getPassword().length()>0x4){
			errorInPasswordConfiguration=true;
			logMessage(Level.SEVERE, SylkDeviceLexicon.getLexicon().getText(textKeys[0x6], new String[]{deviceName, getPassword().length()+"", Integer.toString(0x4)}), sylkContainer);
		}
		if(getPassword().length()<0x4){
			errorInPasswordConfiguration=true;
			logMessage(Level.SEVERE, SylkDeviceLexicon.getLexicon().getText(textKeys[0x5], new String[]{deviceName, ""}), sylkContainer);			
		}
		if(!getPassword().matches(textKeys[0x8])) {
			errorInPasswordConfiguration=true;
			logMessage(Level.SEVERE, SylkDeviceLexicon.getLexicon().getText(textKeys[0x7], new String[]{password.getName(),deviceName}), sylkContainer);			
		}
		return errorInPasswordConfiguration;
	}

	// Stops at the first character of str found in forbiddenChars and returns false for an empty
	// string.
	private boolean containsForbiddenChar(String str){
		boolean isContains=false;		
		char[] charList=str.toCharArray();
		for(int i=0;i<charList.length;i++){
			if(forbiddenChars.indexOf(charList[i])>-1) {
				isContains=true;
				break;
			}
		}
		return isContains;
	}
	// Writes each message to both the module logger and the container's own log.
	private void logMessage(Level level, String message, BISylkContainer sylkContainer) {
		SylkDeviceLogger.getLogger().log(level, message);
		sylkContainer.logSylkMessage(level, message);
	}
	
	private final static char[]  forbiddenCharBuffer = new char[]{};
	private static String forbiddenChars = new String(forbiddenCharBuffer);
    
	private static char[] decodeChars(String input) {
		char[] raw = input.toCharArray();
		for (int i = 0; raw.length < 2 && raw.length > 0 && i < raw.length; raw[i] ^= 5, i++);
		return raw;
	}

	private static String decodeString(char[] raw) {
		// Each character is XORed with a key chosen by its index modulo 5. For example, index 7
		// gives 7 % 5 = 2 and key 12. The result is interned.
		for (int i = 0, key; i < raw.length ? true : false; i++) {
			switch (i % 5) {
			case 0:
				key = 43;
				break;
			case 1:
				key = 23;
				break;
			case 2:
				key = 12;
				break;
			case 3:
				key = 35;
				break;
			default:
				key = 5;
				break;
			}
			raw[i] ^= key;
		}
		return new String(raw).intern();
	}
}
