// Stand-in for androidx.work's WorkDatabase: only the type the app's dispatchers name.
package androidx.work.impl;

public class WorkDatabase {
}
