/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.collection;

import javax.baja.sys.Cursor;

/** A table of rows, walked with a cursor. */
public interface BITable<T>
{
  Cursor<T> cursor();
}
