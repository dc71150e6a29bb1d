// Stand-in for androidx.sqlite's SupportSQLiteDatabase: only the type the app's dispatchers name.
package androidx.sqlite.db;

public interface SupportSQLiteDatabase {
}
