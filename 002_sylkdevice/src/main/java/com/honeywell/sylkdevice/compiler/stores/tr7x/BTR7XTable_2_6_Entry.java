/*
 * Describes a TR7X table entry as a Niagara component holding two int properties: pvid with u16
 * element facets, and labelIndex with u8 element facets. The labelIndex facets combine the
 * makeFacets result with two more facets whose keys come from decode and whose values are BFloat 0
 * and 254. Getter and setter pairs read and write each slot, and decode uses the same five-mask
 * XOR cycle as BTR7XTable_15_Entry, with different masks.
 */
package com.honeywell.sylkdevice.compiler.stores.tr7x;

import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BFacets;
import javax.baja.sys.BFloat;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties
({
	@NiagaraProperty(name = "pvid", 
			type = "int", 
			defaultValue = "0", 
			facets = { @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16,0,0,0,null)") }),
	@NiagaraProperty(name = "labelIndex", 
			type = "int", 
			defaultValue = "0", 
			facets = { @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8,2,0,0,null)"), 
					@Facet(name = "BFacets.MIN", value = "BFloat.make(0)"),
					@Facet(name = "BFacets.MAX", value = "BFloat.make(254)") })
})
public class BTR7XTable_2_6_Entry extends BTR7XTableEntry
{
	
//region Properties
	
	public static final Property pvid = newProperty(0, 0, CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u16, 0, 0, 0, null));
	public int getPvid() { return getInt(pvid); }
	public void setPvid(int v) { setInt(pvid, v, null); }
	
	// Each two-argument BFacets.make call merges two facet sets: the inner call adds the pair
	// valued 0 to the makeFacets result, and the outer call then adds the pair valued 254 on top
	// of that.
	public static final Property labelIndex = newProperty(0, 0, 
		    BFacets.make(BFacets.make(CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 2, 0, 0, null), 
		                   BFacets.make(decode(""), BFloat.make(0.0F))),
		                   BFacets.make(decode(""), BFloat.make(254.0F))));
	public int getLabelIndex() { return getInt(labelIndex); }
	public void setLabelIndex(int v) { setInt(labelIndex, v, null); }
	
//endregion

//region Type

	@Override
	public Type getType() { return TYPE; }
	public static final Type TYPE = Sys.loadType(BTR7XTable_2_6_Entry.class);

//endregion

	// Decodes an obfuscated string constant
	private static String decode(String s)
	{
		// Index i uses mask number i % 5, so characters 0 and 5 are XORed with the same mask.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 5)
			{
				case 0:
					mask = 90;
					break;
				case 1:
					mask = 86;
					break;
				case 2:
					mask = 57;
					break;
				case 3:
					mask = 112;
					break;
				default:
					mask = 19;
					break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}
	
}
