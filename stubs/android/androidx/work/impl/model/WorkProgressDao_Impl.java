// Stand-in for androidx.work's WorkProgressDao_Impl: only the members the app's dispatchers call.
package androidx.work.impl.model;

import androidx.sqlite.SQLiteConnection;

public class WorkProgressDao_Impl {
    public static Object a(String argument, SQLiteConnection connection) {
        return null;
    }

    public static Object b(String argument, SQLiteConnection connection) {
        return null;
    }
}
