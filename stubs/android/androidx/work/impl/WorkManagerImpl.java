// Stand-in for androidx.work's WorkManagerImpl: only the type the app's dispatchers name.
package androidx.work.impl;

public class WorkManagerImpl {
}
