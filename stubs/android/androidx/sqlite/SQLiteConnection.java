// Stand-in for androidx.sqlite's SQLiteConnection: only the type the app's dispatchers name.
package androidx.sqlite;

public interface SQLiteConnection {
}
