package com.honeywell.versionmanager;

import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.nre.platform.RuntimeProfile;
import javax.baja.sys.BModule;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.util.Version;

/**
 * Version made of a Niagara part and a tool part, stored as "major.minor.patch.major.minor.patch".
 */
@NiagaraType
@NiagaraProperty(name = "value", type = "String", defaultValue = "0.0.0.0.0.0", flags = Flags.READONLY)
public final class BHonVersion extends BStruct
{
    public static final Property value = newProperty(Flags.READONLY, "0.0.0.0.0.0", null);

    public String getValue() {
        return getString(value);
    }

    public void setValue(String v) {
        setString(value, v, null);
    }

    //endregion Property "value"

    ////////////////////////////////////////////////////////////////
    //region Type
    ////////////////////////////////////////////////////////////////

    @Override
    public Type getType() {
        return TYPE;
    }

    public static final Type TYPE = Sys.loadType(BHonVersion.class);

    ////////////////////////////////////////////////////////////////
    //region Constants
    ////////////////////////////////////////////////////////////////

    private static final String ZERO_VERSION_STRING = "0.0.0.0.0.0";
    /**
     * Index of each number in the dotted value, e.g. "4.10.1.2.0.3" gives Niagara {4, 10, 1} and
     * tool {2, 0, 3}.
     */
    private static final int NIAGARA_MAJOR_POS = 0;
    private static final int NIAGARA_MINOR_POS = 1;
    private static final int NIAGARA_PATCH_POS = 2;
    private static final int TOOL_MAJOR_POS = 3;
    private static final int TOOL_MINOR_POS = 4;
    private static final int TOOL_PATCH_POS = 5;

    ////////////////////////////////////////////////////////////////
    //region Constructor
    ////////////////////////////////////////////////////////////////

    public BHonVersion()
    {
    }

    public BHonVersion(String version)
    {
        this.setValue(version);
    }

    ////////////////////////////////////////////////////////////////
    //region Public Methods
    ////////////////////////////////////////////////////////////////

    public int[] niagaraVersion()
    {
        try
        {
            // Convert version string to array. (This regex expects "." (dot) as the delimiter in the version string.)
            String[] versionArray = getValue().split("[.]");

            // Fewer than three parts throws out of bounds and non-numeric parts throw on parsing,
            // so both fall back to zeros.
            return new int[]{Integer.parseInt(versionArray[NIAGARA_MAJOR_POS]), Integer.parseInt(versionArray[NIAGARA_MINOR_POS]), Integer.parseInt(versionArray[NIAGARA_PATCH_POS])};
        }
        catch (Exception e)
        {
            // Version string does not have the expected format. Return the empty (zero) niagara version:
            return NULL.niagaraVersion();
        }
    }

    public int[] toolVersion()
    {
        try
        {
            // Convert version string to array. (This regex expects "." (dot) as the delimiter in the version string.)
            String[] versionArray = getValue().split("[.]");

            // A value with fewer than six parts, e.g. "4.10.1", gives a zero tool version while
            // its Niagara part still parses.
            return new int[]{Integer.parseInt(versionArray[TOOL_MAJOR_POS]), Integer.parseInt(versionArray[TOOL_MINOR_POS]), Integer.parseInt(versionArray[TOOL_PATCH_POS])};
        }
        catch (Exception e)
        {
            // Version string does not have the expected format. Return the empty (zero) tool version:
            return NULL.toolVersion();
        }
    }

    public int compareNiagaraVersion(BHonVersion givenVersion)
    {
        Version v1 = new Version(this.niagaraVersion());
        Version v2 = new Version(givenVersion.niagaraVersion());

        return v1.compareTo(v2);
    }

    public int compareToolVersion(BHonVersion givenVersion)
    {
        Version v1 = new Version(this.toolVersion());
        Version v2 = new Version(givenVersion.toolVersion());

        return v1.compareTo(v2);
    }

    public static BHonVersion getModuleVersion(Type bajaClassType, RuntimeProfile runtimeProfile)
    {
        try
        {
            BModule module = bajaClassType.getModule();
            Version version = module.getVendorVersion(runtimeProfile);
            // The whole vendor version string becomes the value and is split only when read.
            return new BHonVersion(version.toString());
        }
        catch (Exception e)
        {
            return NULL;
        }
    }

    /**
     * Only the exact zero string counts, so "0.0.0" is not null even though both of its parts read
     * as zero.
     */
    public static boolean isNull(BHonVersion version)
    {
        return version.getValue().equalsIgnoreCase(ZERO_VERSION_STRING);
    }

    /**
     * Static fields initialize in textual order, so this must stay below "value" and TYPE. The
     * constructor calls setValue, which needs the property to exist. It parses to all zeros, so
     * the fallbacks can use it without failing again.
     */
    public static final BHonVersion NULL = new BHonVersion(ZERO_VERSION_STRING);
}
