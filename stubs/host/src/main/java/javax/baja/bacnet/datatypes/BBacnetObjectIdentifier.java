/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.bacnet.datatypes;

import javax.baja.sys.BSimple;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** A BACnet object identifier: object type number and instance number. */
public final class BBacnetObjectIdentifier extends BSimple
{
  public static BBacnetObjectIdentifier make(int objectType, int instance)
  {
    return new BBacnetObjectIdentifier(objectType, instance);
  }

  private BBacnetObjectIdentifier(int objectType, int instance)
  {
    this.objectType = objectType;
    this.instance = instance;
  }

  public int getObjectType()
  {
    return objectType;
  }

  public int getInstanceNumber()
  {
    return instance;
  }

  @Override
  public String toString()
  {
    return objectType + ":" + instance;
  }

  @Override
  public Type getType()
  {
    return TYPE;
  }

  public static final Type TYPE = Sys.loadType(BBacnetObjectIdentifier.class);

  private final int objectType;
  private final int instance;
}
