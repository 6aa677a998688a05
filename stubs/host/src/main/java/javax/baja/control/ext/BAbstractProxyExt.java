/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.control.ext;

import javax.baja.sys.BComponent;

/** The extension that ties a control point to where its value comes from. */
public abstract class BAbstractProxyExt extends BComponent
{
}
