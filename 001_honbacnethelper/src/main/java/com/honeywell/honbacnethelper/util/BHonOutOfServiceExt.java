package com.honeywell.honbacnethelper.util;

import javax.baja.bacnet.export.BOutOfServiceExt;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/** The out-of-service extension that the custom descriptors put on their points. */
@NiagaraType
public class BHonOutOfServiceExt extends BOutOfServiceExt
{
  @Override
  public Type getType() { return TYPE; }

  public static final Type TYPE = Sys.loadType(BHonOutOfServiceExt.class);
}
