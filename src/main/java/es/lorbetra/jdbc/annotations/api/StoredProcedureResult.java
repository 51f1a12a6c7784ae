package es.lorbetra.jdbc.annotations.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The StoredProcedureResult annotation is used to specify a list of FieldResults
 * to map a stored procedure result set. It is used on methods or on
 * Plain Old Java Object (POJO) classes.
 *
 * <p>
 * Example:
 * <pre>
 * &#064;StoredProcedureResult(
 *    {
 *      &#064;FieldResult(name = "languageId", type = Integer.class , position = 1),
 *      &#064;FieldResult(name = "name"      , type = String.class  , position = 2)
 *    }
 * )
 * public String getLanguageCode(int cod);
 * </pre>
 *
 */
@Target( {ElementType.TYPE, ElementType.METHOD} )
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Inherited
public @interface StoredProcedureResult {
  /**
   * Returns an array of FieldResults
   */
  FieldResult[]  value() default {};
}
