/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.driver.point;

import javax.baja.control.ext.BAbstractProxyExt;

/** Proxy extension of a point fed by a driver. */
public abstract class BProxyExt extends BAbstractProxyExt
{
}
