/*
 * Declares a Niagara component type that holds ten display label strings. Each label's facets are
 * built by CustomFacetBuilder.makeFacets with element type st, a second argument that steps by
 * eight from 0 to 72, and a fourth argument of 8. The annotations and the static Property fields
 * below carry the same defaults and facet arguments, and each field takes its slot name from
 * decode. The getters and setters read and write those slots directly. getType returns the type
 * that is loaded once all the properties have been created.
 */
package com.honeywell.sylkdevice.compiler.stores.tr7x;

import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Display label strings, each stored as a fixed 8 byte string field.
 */
@NiagaraType
@NiagaraProperties(
		{
				// All ten defaults fit in eight characters. TESTMODE, DOWNLOAD, PASSWORD and SYS
				// MODE use exactly eight, and the rest are shorter, such as PLEASE with six. Each
				// later entry's second facet argument is the previous one plus eight, so the ten
				// labels run through 0, 8, 16 and on up to 72.
				@NiagaraProperty(
						name = "pleaseLabel",
						type = "String",
						defaultValue = "\"PLEASE\"",
						facets = @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.st," +
								"0,0,8,null)")
				),
				@NiagaraProperty(
						name = "testModeLabel",
						type = "String",
						defaultValue = "\"TESTMODE\"",
						facets = @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum." +
								"st,8,0,8,null)")
				),
				@NiagaraProperty(
						name = "downloadLabel",
						type = "String",
						defaultValue = "\"DOWNLOAD\"",
						facets = @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum." +
								"st,16,0,8,null)")
				),
				@NiagaraProperty(
						name = "uploadLabel",
						type = "String",
						defaultValue = "\"UPLOAD\"",
						facets = @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum." +
								"st,24,0,8,null)")
				),
				@NiagaraProperty(
						name = "lockedLabel",
						type = "String",
						defaultValue = "\"LOCKED\"",
						facets = @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum." +
								"st,32,0,8,null)")
				),
				@NiagaraProperty(
						name = "passwordLabel",
						type = "String",
						defaultValue = "\"PASSWORD\"",
						facets = @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum." +
								"st,40,0,8,null)")
				),
				@NiagaraProperty(
						name = "sysModeLabel",
						type = "String",
						defaultValue = "\"SYS MODE\"",
						facets = @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum." +
								"st,48,0,8,null)")
				),
				@NiagaraProperty(
						name = "savingLabel",
						type = "String",
						defaultValue = "\"SAVING\"",
						facets = @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum." +
								"st,56,0,8,null)")
				),
				@NiagaraProperty(
						name = "unavailableLabel",
						type = "String",
						defaultValue = "\"UNAVAIL\"",
						facets = @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum." +
								"st,64,0,8,null)")
				),
				@NiagaraProperty(
						name = "addressLabel",
						type = "String",
						defaultValue = "\"ADDRESS\"",
						facets = @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum." +
								"st,72,0,8,null)")
				),
		}
)

public class BTR7XTable_14_Entry extends BTR7XTableEntry
{
	//region Properties
	public static final Property pleaseLabel = newProperty(0, decode(""),
	                                                       CustomFacetBuilder.makeFacets(
			                                                       BSylkCustomElementTypeEnum.st,
			                                                       0,0,8,null));
	// These facets match the testModeLabel annotation: element type st, second argument 8, third 0
	// and fourth 8. Changing one without the other leaves the annotation and the live slot
	// describing different layouts.
	public static final Property testModeLabel = newProperty(0, decode(""),
	                                                         CustomFacetBuilder.makeFacets(
			                                                         BSylkCustomElementTypeEnum.st,
			                                                         8,0,8,null));
	public static final Property downloadLabel = newProperty(0, decode(""),
	                                                         CustomFacetBuilder.makeFacets(
			                                                         BSylkCustomElementTypeEnum.st,
			                                                         16,0,8,null));
	public static final Property uploadLabel = newProperty(0, decode(""),
	                                                       CustomFacetBuilder.makeFacets(
			                                                       BSylkCustomElementTypeEnum.st,
			                                                       24,0,8,null));
	public static final Property lockedLabel = newProperty(0, decode(""),
	                                                       CustomFacetBuilder.makeFacets(
			                                                       BSylkCustomElementTypeEnum.st,
			                                                       32,0,8,null));
	public static final Property passwordLabel = newProperty(0, decode(""),
	                                                         CustomFacetBuilder.makeFacets(
			                                                         BSylkCustomElementTypeEnum.st,
			                                                         40,0,8,null));
	public static final Property sysModeLabel = newProperty(0, decode(""),
	                                                        CustomFacetBuilder.makeFacets(
			                                                        BSylkCustomElementTypeEnum.st,
			                                                        48,0,8,null));
	public static final Property savingLabel = newProperty(0, decode(""),
	                                                       CustomFacetBuilder.makeFacets(
			                                                       BSylkCustomElementTypeEnum.st,
			                                                       56,0,8,null));
	public static final Property unavailableLabel = newProperty(0, decode(""),
	                                                            CustomFacetBuilder.makeFacets(
			                                                            BSylkCustomElementTypeEnum.st,
			                                                            64,0,8,null));
	// addressLabel has the highest second facet argument, 72, of the ten labels. A flag argument
	// of 0 gives this slot, like the others, no extra slot flags.
	public static final Property addressLabel = newProperty(0, decode(""),
	                                                        CustomFacetBuilder.makeFacets(
			                                                        BSylkCustomElementTypeEnum.st,
			                                                        72,0,8,null));

	// Each setter passes a null context to setString. Each getter returns the stored string as it
	// is, with no trimming or padding to the eight-character width named in the facets.
	public String getPleaseLabel(){return getString(pleaseLabel);}
	public void setPleaseLabel(String v){setString(pleaseLabel,v,null);}
	public String getTestModeLabel(){return getString(testModeLabel);}
	public void setTestModeLabel(String v){setString(testModeLabel,v,null);}
	public String getDownloadLabel(){return getString(downloadLabel);}
	public void setDownloadLabel(String v){setString(downloadLabel,v,null);}
	public String getUploadLabel(){return getString(uploadLabel);}
	public void setUploadLabel(String v){setString(uploadLabel,v,null);}
	public String getLockedLabel(){return getString(lockedLabel);}
	public void setLockedLabel(String v){setString(lockedLabel,v,null);}
	public String getPasswordLabel(){return getString(passwordLabel);}
	public void setPasswordLabel(String v){setString(passwordLabel,v,null);}
	public String getSysModeLabel(){return getString(sysModeLabel);}
	public void setSysModeLabel(String v){setString(sysModeLabel,v,null);}
	public String getSavingLabel(){return getString(savingLabel);}
	public void setSavingLabel(String v){setString(savingLabel,v,null);}
	public String getUnavailableLabel(){return getString(unavailableLabel);}
	public void setUnavailableLabel(String v){setString(unavailableLabel,v,null);}
	public String getAddressLabel(){return getString(addressLabel);}
	public void setAddressLabel(String v){setString(addressLabel,v,null);}

	//endregion

	//region Type
	public static final Type TYPE = Sys.loadType(BTR7XTable_14_Entry.class);

	// TYPE is declared after the Property fields, so static initialisation creates all ten
	// properties before Sys.loadType runs for this class.
	@Override
	public Type getType() { return TYPE; }

	//endregion

	// reverses the XOR applied to the stored string constants
	private static String decode(String encoded)
	{
		// Copies the argument into a char array so that each character can be rewritten in place.
		char[] chars = encoded.toCharArray();
		// The loop index, not the character value, chooses the mask. The same character at two
		// positions can therefore map to two different results.
		for (int k = 0; k < chars.length; k++)
		{
			int mask;
			// The mask cycles with period five. Indexes 0, 5 and 10 use the case 0 mask, indexes
			// 1, 6 and 11 use the case 1 mask, and so on, with indexes 4, 9 and 14 falling to the
			// default.
			switch (k % 5)
			{
				case 0:
					mask = 35;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 39;
					break;
				case 3:
					mask = 116;
					break;
				default:
					mask = 82;
					break;
			}
			// XOR with a given mask is its own inverse. Running the same position-based masks over
			// the result therefore gives back the original argument.
			chars[k] = (char) (chars[k] ^ mask);
		}
		// Interning makes equal decoded names share one String instance across calls.
		return new String(chars).intern();
	}

}
