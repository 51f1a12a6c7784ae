/*
 * Turns a call to an intercepted method into a JDBC stored-procedure call and returns the
 * procedure's rows as the method's result. call takes the procedure name and DataSource qualifier
 * from the method or its class, builds a call with one placeholder per argument, binds the
 * arguments, executes the call, and maps the rows through row and field.
 */
package es.lorbetra.jdbc.annotations.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.annotation.Priority;
import javax.enterprise.inject.Any;
import javax.enterprise.inject.spi.BeanManager;
import javax.inject.Inject;
import javax.interceptor.AroundInvoke;
import javax.interceptor.Interceptor;
import javax.interceptor.InvocationContext;
import javax.sql.DataSource;

/**
 * Runs a {@code DatabaseCall} method as a call of its stored procedure.
 *
 */
@DatabaseCall
@Interceptor
@Priority(Interceptor.Priority.APPLICATION)
public class DatabaseCallInterceptor {

  @Inject
  BeanManager beanManager;

  /**
   * Never calls proceed, so the intercepted method's own body does not run; only its return type
   * decides the shape of the result.
   */
  @AroundInvoke
  public Object call(InvocationContext ctx) throws Exception {
    Method m = ctx.getMethod();
    Class<?> c = m.getDeclaringClass();
    Object[] args = ctx.getParameters();
    StoredProcedure sp = annotation(m, c, StoredProcedure.class);
    Class<?> qualifier = annotation(m, c, DatabaseCall.class).qualifier();
    // Takes the first qualifier, on any DataSource bean, whose type is the requested one; get
    // throws NoSuchElementException when no bean carries it.
    Annotation q = beanManager.getBeans(DataSource.class, Any.Literal.INSTANCE).stream()
        .flatMap(b -> b.getQualifiers().stream()).filter(a -> a.annotationType() == qualifier)
        .findFirst().get();
    // For left(int, String) with no StoredProcedure annotation this gives "{call left(?, ?)}".
    String sql = "{call " + (sp == null || sp.value().isEmpty() ? m.getName() : sp.value()) + "("
        + String.join(", ", Collections.nCopies(args.length, "?")) + ")}";
    DataSource ds = beanManager.createInstance().select(DataSource.class, q).get();
    try (Connection con = ds.getConnection(); CallableStatement cs = con.prepareCall(sql)) {
      for (int i = 0; i < args.length; i++) {
        StoredProcedureParameter p = m.getParameters()[i].getAnnotation(StoredProcedureParameter.class);
        // Unmarked parameters, or ones marked -1, keep their own 1-based order; left(2, "abc")
        // binds "abc" at 1 and 2 at 2.
        cs.setObject(p == null || p.value() == -1 ? i + 1 : p.value(), args[i]);
      }
      cs.execute();
      if (m.getReturnType() == void.class) {
        return null;
      }
      // A Collection result needs a parameterized return type such as List<Book>, because its
      // element class drives the mapping; an ArrayList is returned whatever the declared
      // Collection type.
      boolean many = Collection.class.isAssignableFrom(m.getReturnType());
      Class<?> type = many
          ? (Class<?>) ((ParameterizedType) m.getGenericReturnType()).getActualTypeArguments()[0]
          : m.getReturnType();
      StoredProcedureResult spr = annotation(m, type, StoredProcedureResult.class);
      ResultSet rs = cs.getResultSet();
      if (!many) {
        // Only the first row is read, and an empty result gives null.
        return rs.next() ? row(rs, type, spr) : null;
      }
      List<Object> rows = new ArrayList<>();
      while (rs.next()) {
        rows.add(row(rs, type, spr));
      }
      return rows;
    }
  }

  /**
   * With no mapping, column 1 is converted to the type; otherwise the no-argument constructor
   * builds the object and each FieldResult copies its column into the named field.
   */
  private static Object row(ResultSet rs, Class<?> type, StoredProcedureResult spr) throws Exception {
    if (spr == null) {
      return rs.getObject(1, type);
    }
    Object o = type.getDeclaredConstructor().newInstance();
    for (FieldResult fr : spr.value()) {
      Field f = field(type, fr.name());
      f.setAccessible(true);
      f.set(o, rs.getObject(fr.position(), fr.type()));
    }
    return o;
  }

  /**
   * Walks up the superclass chain so that inherited fields can be mapped too.
   */
  private static Field field(Class<?> c, String name) throws NoSuchFieldException {
    try {
      return c.getDeclaredField(name);
    } catch (NoSuchFieldException e) {
      return field(c.getSuperclass(), name);
    }
  }

  private static <A extends Annotation> A annotation(Method m, Class<?> c, Class<A> a) {
    A v = m.getAnnotation(a);
    return v != null ? v : c.getAnnotation(a);
  }
}
