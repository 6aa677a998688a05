/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.schedule;

import javax.baja.sys.BComponent;

/** A schedule: its output, in the slot "out" of each kind, drives the points linked to it. */
public abstract class BAbstractSchedule extends BComponent
{
}
