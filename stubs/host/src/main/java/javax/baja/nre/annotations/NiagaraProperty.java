/* Stand-in for the station framework's host API (javax.baja): written from this project's callers, called members only. */
package javax.baja.nre.annotations;

import java.lang.annotation.Repeatable;

@Repeatable(NiagaraProperties.class)
public @interface NiagaraProperty
{
  String name();
  String type();
  String defaultValue() default "";
  int flags() default 0;
  Facet[] facets() default {};
  boolean override() default false;
}
