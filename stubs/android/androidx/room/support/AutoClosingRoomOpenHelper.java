// Stand-in for room's AutoClosingRoomOpenHelper: only the members the app's dispatchers call.
package androidx.room.support;

import androidx.sqlite.db.SupportSQLiteDatabase;

public class AutoClosingRoomOpenHelper {
    public static class AutoClosingSupportSQLiteDatabase {
        public static Object l(String sql, SupportSQLiteDatabase database) {
            return null;
        }
    }
}
