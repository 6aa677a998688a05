package com.honeywell.sylkdevice.compiler.stores;

import com.honeywell.sylkdevice.configuration.BSylkComponent;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import java.io.Serializable;
import java.util.Comparator;

import javax.baja.sys.BFacets;
import javax.baja.sys.Property;

/**
 * PropertyOffsetComparator to sort the properties for byte stream building in order
 * provided by Facets on each property to allow for binary operations on each bit field and
 * larger number sizes if used.
 */
class PropertyOffsetComparator implements Comparator<Property>, Serializable
{
	private static final long serialVersionUID = -4102974624496214666L;

	PropertyOffsetComparator()
	{
	}

	@Override
	public int compare(Property p1, Property p2)
	{
		int flag = BSylkDeviceTableEntry.flowFlag;

		BFacets f1 = (p1.getFacets());
		BFacets f2 = (p2.getFacets());

		// byte offset followed by bit offset, read as one number
		int off1 = Integer.parseInt(CustomFacetBuilder.getByteOffset(f1) + "" +
									CustomFacetBuilder.getBitOffset(f1));
		int off2 = Integer.parseInt(CustomFacetBuilder.getByteOffset(f2) + "" +
									CustomFacetBuilder.getBitOffset(f2));

		int diff = off1 - off2;
		if (BSylkComponent.flowSwitch)
		{
			flag++;
			BSylkDeviceTableEntry.flowFlag = flag;
		}

		return diff;
	}
}
