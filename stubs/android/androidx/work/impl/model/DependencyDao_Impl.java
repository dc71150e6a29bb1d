// Stand-in for androidx.work's DependencyDao_Impl: only the members the app's dispatchers call.
package androidx.work.impl.model;

import androidx.sqlite.SQLiteConnection;

/**
 * Each returns null, running no query on the connection.
 */
public class DependencyDao_Impl {
    public static Object a(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object c(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object d(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object e(String argument, SQLiteConnection connection) {
        return null;
    }
}
