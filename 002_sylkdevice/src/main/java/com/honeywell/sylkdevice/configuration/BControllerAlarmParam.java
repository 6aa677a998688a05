/*
 * A parameter fed from the controller that points, through the sylkParameter ORD, at a sensor
 * parameter in the same Sylk container. It overrides many inherited slots with its own defaults
 * and flags. Its changed handler drops edits made outside a running station, before steady state
 * or under its own poll context, and then revalidates the owning Sylk parameter model. When the
 * ORD itself changes, it is rewritten to handle form under that poll context, so the rewrite does
 * not run the handler a second time. doValidate checks the target through SylkUtil using a fixed
 * path key.
 */
package com.honeywell.sylkdevice.configuration;

import com.honeywell.sylkdevice.BSylkDevice;
import com.honeywell.sylkdevice.enums.BParamSendIntervalEnum;
import com.honeywell.sylkdevice.enums.BParameterDecimalsEnum;
import com.honeywell.sylkdevice.enums.BTenantReadParamPermissionsEnum;
import com.honeywell.sylkdevice.util.SylkConstants;
import com.honeywell.sylkdevice.util.SylkUtil;

import java.util.ArrayList;
import java.util.List;

import javax.baja.naming.BOrd;
import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BDynamicEnum;
import javax.baja.sys.BEnumRange;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.BIcon;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType(
)
@NiagaraProperties(
        {
                @NiagaraProperty(
                        name = "sylkParameter"
                        , type = ""
                        , defaultValue = "BOrd.DEFAULT"
                ),
                @NiagaraProperty(
                        name = "paramPermissions"
                        , type = "BEnum"
                        , defaultValue = "BTenantReadParamPermissionsEnum.DEFAULT"
                        , override = true
                        , flags = 4
                ),
                @NiagaraProperty(
                        name = "category"
                        , type = "String"
                        , defaultValue = "Category"
                        , override = true
                        , flags = 12
                ),
                @NiagaraProperty(
                        name = "pollInterval"
                        , type = "BParamSendIntervalEnum"
                        , defaultValue = "BParamSendIntervalEnum.DEFAULT"
                        , override = true
                        , flags = 13
                ),
                @NiagaraProperty(
                        name = "enumerated"
                        , type = "boolean"
                        , defaultValue = "false"
                        , facets = @Facet("BFacets.make(BFacets.make(SylkConstants.TRUE_TEXT,SylkConstants.YES_TEXT), BFacets.make(SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT))"
                        )
                        , override = true
                        , flags = 5
                ),
                @NiagaraProperty(
                        name = "enumDefinition"
                        , type = "BFacets"
                        , defaultValue = "BFacets.make(BFacets.RANGE,BEnumRange.DEFAULT)"
                        , override = true
                        , flags = 5
                ),
                @NiagaraProperty(
                        name = "defaultEnumValue"
                        , type = "BDynamicEnum"
                        , defaultValue = "BDynamicEnum.DEFAULT"
                        , override = true
                        , flags = 5
                ),
                @NiagaraProperty(
                        name = "numberOfDecimals"
                        , type = "BEnum"
                        , defaultValue = "BParameterDecimalsEnum.DEFAULT"
                        , override = true
                        , flags = 5
                ),
                @NiagaraProperty(
                        name = "selectLabelsToShowOnScreen"
                        , type = "BSylkDeviceLabelDisplayConfig"
                        , defaultValue = "new BSylkDeviceLabelDisplayConfig()"
                        , override = true
                        , flags = 5
                ),
                @NiagaraProperty(
                        name = "enableFD"
                        , type = "boolean"
                        , defaultValue = "false"
                        , flags = 4
                        , facets = @Facet("BFacets.make(BFacets.make(SylkConstants.TRUE_TEXT,SylkConstants.YES_TEXT), BFacets.make(SylkConstants.FALSE_TEXT, SylkConstants.NO_TEXT))"
                        )
                        , override = true
                ),
                @NiagaraProperty(
                        name = "senDelta"
                        , type = "double"
                        , defaultValue = "0.5"
                        , facets = {@Facet(name = "BFacets.MIN", value = "BFloat.make(0)"),
                        @Facet(name = "BFacets.MAX", value = "BFloat.make(9999)")
                }
                        , override = true
                        , flags = 5
                ),
                @NiagaraProperty(
                        name = "senDeltaNote",
                        defaultValue = "",
                        type = "BString"
                        , facets = {
                        @Facet(name = "BFacets.MULTI_LINE", value = "BBoolean.TRUE")},
                        override = true,
                        flags = 5),
                @NiagaraProperty(
                        name = "icon"
                        , type = "BIcon"
                        , flags = 5
                        , defaultValue = "BIcon.make(SylkConstants.ICON_DIR + \"ControllerAlarm.png\")")
        }
)
public class BControllerAlarmParam extends BValueFromControllerParam {

    // Returns the ORD as stored. getSylkParameterOrd resolves it against the container before it
    // is used.
    public BOrd getSylkParameter() {
        return (BOrd) get(sylkParameter);
    }

    public void setSylkParameter(BOrd v) {
        set(sylkParameter, v, null);
    }

    // Plain ORD slot with no flags. A change to it triggers the handle-ORD rewrite in changed.
    public static final Property sylkParameter = newProperty(0, BOrd.DEFAULT, null);

    public static final Property paramPermissions = newProperty(4, BTenantReadParamPermissionsEnum.DEFAULT, null);

    // Like every string default in this class, the default text is unmasked by xorChars and then
    // xorString while the class initialises.
    public static final Property category = newProperty(12, xorString(xorChars("")), null);

    public static final Property pollInterval = newProperty(13, BParamSendIntervalEnum.DEFAULT, null);

    // Boolean slot whose facets map the true and false keys to the shared yes and no display
    // texts; enableFD below uses the same pair.
    public static final Property enumerated = newProperty(5, false,
            BFacets.make(BFacets.make(xorString(xorChars("")), SylkConstants.YES_TEXT),
                    BFacets.make(xorString(xorChars("")), SylkConstants.NO_TEXT)));

    public static final Property enumDefinition = newProperty(5,
            BFacets.make(xorString(xorChars("")), BEnumRange.DEFAULT), null);

    public static final Property defaultEnumValue = newProperty(5, BDynamicEnum.DEFAULT, null);

    public static final Property numberOfDecimals = newProperty(5, BParameterDecimalsEnum.DEFAULT, null);

    public static final Property selectLabelsToShowOnScreen = newProperty(5, new BSylkDeviceLabelDisplayConfig(), null);

    public static final Property enableFD = newProperty(4, false,
            BFacets.make(BFacets.make(xorString(xorChars("")), SylkConstants.YES_TEXT),
                    BFacets.make(xorString(xorChars("")), SylkConstants.NO_TEXT)));

    // Default threshold of 0.5, with MIN and MAX facets limiting entry to the range 0 to 9999.
    public static final Property senDelta = newProperty(5, 0.5,
            BFacets.make(BFacets.make(xorString(xorChars("")), BFloat.make(0.0F)),
                    BFacets.make(xorString(xorChars("")), BFloat.make(9999.0F))));

    // Free-text note slot whose single facet is set to true, for multi-line editing.
    public static final Property senDeltaNote = newProperty(5, "",
            BFacets.make(xorString(xorChars("")), BBoolean.TRUE));

    // Overrides the parent's icon accessors so they read and write this class's own icon slot.
    @Override
    public BIcon getIcon() {
        return (BIcon) get(icon);
    }

    @Override
    public void setIcon(BIcon v) {
        set(icon, v, null);
    }

    public static final Property icon = newProperty(5
            , BIcon.make(xorString(xorChars("")))
            , null);

    @Override
    public Type getType() {
        return TYPE;
    }

    // Loads the Niagara type for this class, which getType returns.
    public static final Type TYPE = Sys.loadType(BControllerAlarmParam.class);

    @Override
    public void changed(Property prop, Context cx) {
        // Changes are handled only inside a station whose parent Sylk parameter is running; in
        // every other case they return here.
        if (!(Sys.isStation() && BSylkDevice.isParantSylkParamAndRunning(this))) {
            return;
        }

        // Changes written under PollFromWallModuleContext stop here. This includes the ORD rewrite
        // issued further down, which would otherwise run this handler again for the same slot.
        if(cx instanceof  PollFromWallModuleContext) {
            return;
        }

        // Changes that arrive before the station reaches steady state, such as values restored
        // while loading, are not processed.
        if (!Sys.atSteadyState()) {
            return;
        }

        // The parent handler runs only once every guard above has passed, so filtered changes
        // never reach it.
        super.changed(prop, cx);

        if (SylkUtil.getSylkContainer(this) == null) {
            return;
        }

        // Without a Sylk container or an owning Sylk parameter model there is nothing to
        // revalidate, so the handler stops.
        BSylkParam sylkParamModel = BSylkDevice.getSylkParam(this);

        if (sylkParamModel == null) {
            return;
        }

        // The owning model is revalidated after every accepted change, not only after
        // sylkParameter changes.
        sylkParamModel.validateSylkParam();

        // For example, a user sets sylkParameter to a slot-path ORD. This branch writes back the
        // handle form with a fresh poll context, and the resulting second call to changed returns
        // at the context check.
        if (prop == sylkParameter) {
            SylkUtil.changeToHandleOrdFromSlotpathOrd(this, sylkParameter,  new PollFromWallModuleContext());
        }


    }

    @Override
    public List<String> doValidate() {
        // Starts from an empty list rather than the parent's result, so only the target check adds
        // messages.
        List<String> list = new ArrayList<>();
        // A null result and a null ORD both skip the check. The ORD is resolved anew on each of
        // the calls here.
        if (null != getSylkParameterOrd() && !getSylkParameterOrd().isNull()) {
            list.addAll(SylkUtil.isValidSylkSensorParamForControllerAlarm(getSylkParameterOrd().getOrd(), this, pathKey));
        }
        return list;
    }


    // The result depends on the container found from this component and may be null, which
    // doValidate checks for.
    public BOrd getSylkParameterOrd() {
        return SylkUtil.getSylkParamOrd(SylkUtil.getSylkContainer(this), this.getSylkParameter());
    }

    // Fixed key passed to the check in doValidate. It is declared after the slots but set in the
    // same static initialisation, before any instance can call doValidate.
    private static final String pathKey = xorString(xorChars("")) ;

    // Single-character strings get an extra mask on their first character.
    private static char[] xorChars (String keyValL) {
        // toCharArray returns a new array, so masking it in place leaves the literal untouched.
        char[] chars = keyValL.toCharArray();
        char[] source = chars;
        // The break means the body runs at most once. Only a single-character input has its one
        // character XORed with a fixed mask; longer input is returned as is.
        while (source.length == 1) {
            chars = source;
            source[0] = (char)(source[0] ^ 0xb);
            break;
        }
        return chars ;
    }

    // Restores a string stored XOR-masked in the class file.
    private static String xorString (char[] chars) {
        // Masks the given array in place, with keys chosen by index modulo 5, then builds an
        // interned string from it. The array is changed as a side effect.
        for (int i = 0, l = chars.length; i < l ; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 47;
                    break;
                case 3:
                    key = 107;
                    break;
                default:
                    key = 11;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return new String(chars).intern();
    }




}
