/*
 * Registers a Niagara type of its own, as a subclass of BPM1Param that also declares
 * BITR505XConfig, and swaps in its own icon; the offset, link, validation and dynamic-offset
 * handling are all inherited unchanged.
 */
package com.honeywell.sylkdevice.configuration;

import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BIcon;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

@NiagaraType
public class BPM10Param extends BPM1Param implements BITR505XConfig {
	/*-${segment}>*/
      ////////////////////////////////////////////////////////////////
      // Icon name
      ////////////////////////////////////////////////////////////////

      private static final String iconName
        = decode("");

  ////////////////////////////////////////////////////////////////
  // Type
  ////////////////////////////////////////////////////////////////
  
  @Override
  public Type getType() { return TYPE; }
  /**
   * Loaded once per class, so instances of this subclass report their own type instead of
   * BPM1Param's.
   */
  public static final Type TYPE = Sys.loadType(BPM10Param.class);
	/*<${segment}-*/

  ////////////////////////////////////////////////////////////////
  // Icon
  ////////////////////////////////////////////////////////////////

  @Override
  public BIcon getIcon() { return BIcon.make(iconName); }

  /** Reverses the XOR masking of an encoded string. */
  private static String decode(String encoded) {
    // Working on a copy of the characters leaves the argument untouched, and an empty input comes
    // back as an empty interned string.
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int mask;
      // The mask repeats every five positions by index, so index 7 takes the same mask as index 2.
      switch (i % 5) {
        case 0: mask = 111; break;
        case 1: mask = 55; break;
        case 2: mask = 23; break;
        case 3: mask = 126; break;
        default: mask = 1; break;
      }
      chars[i] = (char) (chars[i] ^ mask);
    }
    // Interning hands back the JVM's canonical instance, so repeated decodes of equal text share
    // one object.
    return new String(chars).intern();
  }
}
