/*
 * Struct for one state of a schedule's state-text array. It pairs a state index with its display
 * text and encodes itself for BACnet by writing the index as Unsigned and then the text as
 * CharacterString, so a list of them reads back as alternating pairs.
 */
package com.honeywell.honbacnethelper.export.datatypes;

import com.tridium.bacnet.asn.AsnEncodable;
import com.tridium.bacnet.asn.AsnOutputStream;

import javax.baja.nre.annotations.NiagaraProperties;
import javax.baja.nre.annotations.NiagaraProperty;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BStruct;
import javax.baja.sys.Flags;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * One entry of the schedule state text (custom property 1108): a state index and its text,
 * encoded as Unsigned then CharacterString.
 */
@NiagaraType
@NiagaraProperties({
  @NiagaraProperty(name = "index", type = "int", defaultValue = "0", flags = Flags.READONLY),
  @NiagaraProperty(name = "text", type = "String", defaultValue = "", flags = Flags.READONLY)
})
public class BHonBacnetScheduleStateText extends BStruct implements AsnEncodable
{
  public static final Property index = newProperty(Flags.READONLY, 0, null);

  public int getIndex() { return getInt(index); }

  public void setIndex(int v) { setInt(index, v, null); }

  public static final Property text = newProperty(Flags.READONLY, "", null);

  public String getText() { return getString(text); }

  public void setText(String v) { setString(text, v, null); }

  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BHonBacnetScheduleStateText.class);

  public BHonBacnetScheduleStateText()
  {
  }

  // Convenience constructor; both values go through the setters, so they land in the read-only
  // properties.
  public BHonBacnetScheduleStateText(int index, String text)
  {
    setIndex(index);
    setText(text);
  }

  @Override
  public void writeAsn(AsnOutputStream out)
  {
    // Index before text is the order a reader expects, so (1, "On") writes Unsigned 1 and then the
    // string On.
    out.writeUnsigned(getIndex());
    out.writeCharacterString(getText());
  }
}
