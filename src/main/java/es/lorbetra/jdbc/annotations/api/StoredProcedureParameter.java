package es.lorbetra.jdbc.annotations.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The {@code StoredProcedureParameter} annotation is used to declare
 * how a method parameter is passed to a stored procedure call.
 *
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface StoredProcedureParameter {
	/**
	 * The position of the parameter in the stored procedure call.
	 */
	int    value() default -1;
	/**
	 * Class describing the SQL type of the parameter.
	 */
	Class  sqlType() default Object.class;
}
