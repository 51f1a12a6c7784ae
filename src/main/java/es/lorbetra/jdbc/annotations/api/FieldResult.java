package es.lorbetra.jdbc.annotations.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The FieldResult annotation is used to specify the mapping of a result
 * column of a stored procedure result set to a class field. It is only
 * used inside a {@code StoredProcedureResult} annotation.
 * The name element is the class field name, the type element its Java
 * type and the position element the position of the column in the
 * result set.
 *
 * <pre>
 *
 * &#064;StoredProcedureResult(
 *    {
 *      &#064;FieldResult(name = "isbn", type = Integer.class, position = 1),
 *      &#064;FieldResult(name = "title", type = String.class, position = 2)
 *    }
 * )
 * public class Book
 * {
 *   ...
 * }
 * </pre>
 *
 */
@Target({})
@Retention( RetentionPolicy.RUNTIME )
public @interface FieldResult {
  /**
   * Reserved position value referring to the result set itself.
   */
  int RESULTSET = 0;
  /**
   * Specify the class field name
   */
  String name();
  /**
   * Java type of specified class field
   */
  Class  type() default String.class;
  /**
   * Returned field position in Result Set
   */
  int    position();
  /**
   * Class describing the SQL type of the result column.
   */
  Class  sqlType() default Object.class;
  
}
