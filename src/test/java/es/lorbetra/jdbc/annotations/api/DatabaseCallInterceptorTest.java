/*
 * Tests the interceptor against in-memory HSQLDB databases. The Example producer supplies the book
 * data, and a producer qualified by Second supplies another database so that qualifier selection
 * can be checked. Each test calls an intercepted method and compares the procedure's result.
 */
package es.lorbetra.jdbc.annotations.api;

import static org.junit.Assert.assertEquals;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.sql.SQLException;

import javax.enterprise.inject.Produces;
import javax.enterprise.inject.spi.CDI;
import javax.inject.Qualifier;
import javax.sql.DataSource;

import org.hsqldb.jdbc.JDBCDataSource;
import org.jboss.weld.environment.se.Weld;
import org.junit.Test;

public class DatabaseCallInterceptorTest {

  @Qualifier
  @Retention(RetentionPolicy.RUNTIME)
  @interface Second {}

  @DatabaseCall
  public static class Calls {
    @StoredProcedure("FIND_BOOKS")
    @StoredProcedureResult(@FieldResult(name = "title", position = 2))
    public Example.Book first(String word) {
      return null;
    }

    @StoredProcedure("FIND_BOOKS")
    public Integer firstIsbn(String word) {
      return null;
    }

    public String left(@StoredProcedureParameter(2) int n, @StoredProcedureParameter(1) String s) {
      return null;
    }

    @DatabaseCall(qualifier = Second.class)
    public String database() {
      return null;
    }

    public void missing() throws SQLException {
    }
  }

  @Produces
  @Second
  static DataSource second() {
    JDBCDataSource ds = new JDBCDataSource();
    ds.setUrl("jdbc:hsqldb:mem:second");
    return ds;
  }

  /**
   * Starting Weld here also makes CDI.current() usable in the tests.
   */
  static Calls calls = new Weld().initialize().select(Calls.class).get();

  @Test
  public void exampleCallReturnsMappedRows() {
    assertEquals("[1 Java, 3 Java EE]", CDI.current().select(Example.Books.class).get().find("Java").toString());
  }

  @Test
  public void argumentsArePlacedByPosition() {
    // The annotations reorder the arguments, so the call becomes left('abc', 2) and yields "ab".
    assertEquals("ab", calls.left(2, "abc"));
  }

  @Test
  public void methodMappingAndScalarTakeFirstRow() {
    // This method's own mapping fills only title, so isbn stays null; FIND_BOOKS orders by ISBN,
    // so firstIsbn("Java") reads 1, and "C#" matches no row.
    assertEquals("null SQL", calls.first("SQL").toString());
    assertEquals(1, (int) calls.firstIsbn("Java"));
    assertEquals(null, calls.firstIsbn("C#"));
  }

  @Test
  public void qualifierPicksDataSource() {
    // Expects the name from the second producer's URL, showing that the Second DataSource was
    // used.
    assertEquals("second", calls.database());
  }

  @Test(expected = SQLException.class)
  public void missingProcedureThrows() throws SQLException {
    calls.missing();
  }
}
