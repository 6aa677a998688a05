/*
 * Returns the lexicon that Lexicon.make resolves for this class, on every call.
 */
package com.honeywell.sylkdevice.util;

import javax.baja.util.Lexicon;

/** Lexicon of the module. */
public final class SylkDeviceLexicon
{
  public static Lexicon getLexicon()
  {
    return Lexicon.make(SylkDeviceLexicon.class);
  }
}
