// Stand-in for androidx.work's SystemIdInfoDao_Impl: only the members the app's dispatchers call.
package androidx.work.impl.model;

import androidx.sqlite.SQLiteConnection;

public class SystemIdInfoDao_Impl {
    public static Object b(String argument, SQLiteConnection connection) {
        return null;
    }
}
