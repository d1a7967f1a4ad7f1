// Stand-in for datatransport's SQLiteEventStore.Function, called with the database.
package eventstore;

public interface DbFunction {
    Object apply(Object db);
}
