package com.honeywell.sylkdevice.compiler.stores;

import com.honeywell.sylkdevice.enums.BSylkCustomElementTypeEnum;
import com.honeywell.sylkdevice.util.CustomFacetBuilder;

import javax.baja.nre.annotations.Facet;
import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(name = "senDelta", type = "float", defaultValue = "0", facets = @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.f32,0,0,4,null)")),
  @NiagaraProperty(name = "sendIndex", type = "int", defaultValue = "0", facets = @Facet("CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8,4,0,1,null)")) })
public class BSylkCOVTableEntry extends BSylkDeviceTableEntry
{
// BEGIN PROPERTIES

  /**
   * Slot for the {@code senDelta} property.
   * @see #getSenDelta
   * @see #setSenDelta
   */
  public static final Property senDelta = newProperty(0, 0,
      CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.f32, 0, 0, 4, null));

  /**
   * Get the {@code senDelta} property.
   * @see #senDelta
   */
  public float getSenDelta() {
    return getFloat(senDelta);
  }

  /**
   * Set the {@code senDelta} property.
   * @see #senDelta
   */
  public void setSenDelta(float v) {
    setFloat(senDelta, v, null);
  }

  /**
   * Slot for the {@code sendIndex} property.
   * @see #getSendIndex
   * @see #setSendIndex
   */
  public static final Property sendIndex = newProperty(0, 0,
      CustomFacetBuilder.makeFacets(BSylkCustomElementTypeEnum.u8, 4, 0, 1, null));
  
  

  /**
   * Get the {@code sendIndex} property.
   * @see #sendIndex
   */
  public int getSendIndex() {
    return getInt(sendIndex);
  }

  /**
   * Set the {@code sendIndex} property.
   * @see #sendIndex
   */
  public void setSendIndex(int v) {
    setInt(sendIndex, v, null);
  }

// END PROPERTIES

  @Override
  public Type getType() {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BSylkCOVTableEntry.class);

  @Override
  public boolean isStructureInBigEndian()
  {
    return false;
  }

}
