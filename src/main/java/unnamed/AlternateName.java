/*
 * Runtime-visible annotation holding a primary name and optional alternate names.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface AlternateName {
  String value();

  String[] alternate() default {};
}
