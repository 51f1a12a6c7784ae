/*
 * Sets up an in-memory HSQLDB database with a BOOK table and a FIND_BOOKS procedure, then calls
 * that procedure through an intercepted Books bean that returns mapped Book rows. main passes its
 * first argument as the search word and prints each book.
 */
package es.lorbetra.jdbc.annotations.api;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

import javax.enterprise.context.ApplicationScoped;
import javax.enterprise.inject.Produces;
import javax.sql.DataSource;

import org.hsqldb.jdbc.JDBCDataSource;
import org.jboss.weld.environment.se.Weld;

/**
 * Example caller: prints the books whose title holds the word given.
 */
public class Example {

  /** A row of the BOOK table. */
  @StoredProcedureResult({
    // Columns 1 and 2 of each row go to isbn and title; this class-level mapping applies whenever
    // a method returns Book without a mapping of its own.
    @FieldResult(name = "isbn", type = Integer.class, position = 1),
    @FieldResult(name = "title", position = 2)})
  public static class Book {
    Integer isbn;
    String title;

    @Override
    public String toString() {
      return isbn + " " + title;
    }
  }

  /** The caller's side. */
  @ApplicationScoped
  @DatabaseCall
  public static class Books {
    @StoredProcedure("FIND_BOOKS")
    public List<Book> find(@StoredProcedureParameter(1) String word) {
      // The body never runs; the interceptor returns one Book for each matching row.
      return null;
    }
  }

  @Produces
  @ApplicationScoped
  static DataSource books() throws SQLException {
    JDBCDataSource ds = new JDBCDataSource();
    ds.setUrl("jdbc:hsqldb:mem:books");
    try (Connection c = ds.getConnection(); Statement s = c.createStatement()) {
      s.execute("CREATE TABLE BOOK(ISBN INT, TITLE VARCHAR(50))");
      s.execute("INSERT INTO BOOK VALUES (1, 'Java'), (2, 'SQL'), (3, 'Java EE')");
      // The procedure returns a cursor of the books whose title contains W, ordered by ISBN; with
      // "Java" that is rows 1 and 3.
      s.execute("CREATE PROCEDURE FIND_BOOKS(IN W VARCHAR(50)) READS SQL DATA DYNAMIC RESULT SETS 1"
          + " BEGIN ATOMIC DECLARE C CURSOR WITH RETURN FOR"
          + " SELECT * FROM BOOK WHERE TITLE LIKE '%' || W || '%' ORDER BY ISBN; OPEN C; END");
    }
    return ds;
  }

  public static void main(String[] args) {
    // Needs a word as its first argument; "Java" prints "1 Java" and then "3 Java EE".
    new Weld().initialize().select(Books.class).get().find(args[0]).forEach(System.out::println);
  }
}
