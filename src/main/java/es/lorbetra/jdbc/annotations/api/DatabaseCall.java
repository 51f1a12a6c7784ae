package es.lorbetra.jdbc.annotations.api;

import java.lang.annotation.Annotation;
import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.enterprise.inject.Default;
import javax.enterprise.util.Nonbinding;
import javax.interceptor.InterceptorBinding;

/**
 * Interceptor binding annotation used to mark classes or methods
 * whose invocations are intercepted as database calls.
 *
 */
@InterceptorBinding
@Target( {ElementType.TYPE, ElementType.METHOD} )
@Retention( RetentionPolicy.RUNTIME )
@Documented
public @interface DatabaseCall {

  /**
   * Qualifier annotation associated with the call. It is not part
   * of the interceptor binding.
   */
  @Nonbinding
  public Class<? extends Annotation> qualifier() default Default.class;

}
