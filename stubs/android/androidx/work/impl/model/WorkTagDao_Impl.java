// Stand-in for androidx.work's WorkTagDao_Impl: only the members the app's dispatchers call.
package androidx.work.impl.model;

import androidx.sqlite.SQLiteConnection;

public class WorkTagDao_Impl {
    public static Object b(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object c(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object d(String argument, SQLiteConnection connection) {
        return null;
    }
}
