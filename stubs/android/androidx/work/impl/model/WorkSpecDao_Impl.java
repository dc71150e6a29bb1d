// Stand-in for androidx.work's WorkSpecDao_Impl: only the members the app's dispatchers call.
package androidx.work.impl.model;

import androidx.sqlite.SQLiteConnection;

/**
 * Each method returns null and never uses the connection, where androidx.work's generated DAO runs
 * its query through it.
 */
public class WorkSpecDao_Impl {
    public static Object D(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object F(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object O(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object T(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object U(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object e(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object h(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object j(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object k(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object o(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object p(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object r(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object u(String argument, SQLiteConnection connection) {
        return null;
    }
}
