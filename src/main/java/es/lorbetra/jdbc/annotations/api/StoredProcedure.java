package es.lorbetra.jdbc.annotations.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 * The {@code StoredProcedure} annotation is used to declare that a given
 * type or method is bound to a Stored Procedure.
 * </p>
 *
 */
@Inherited
@Target({ElementType.TYPE, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface StoredProcedure {
  /**
   * A name for the Stored Procedure to be executed.
   */
  String  value() default "";
}
