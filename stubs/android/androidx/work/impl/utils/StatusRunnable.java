// Stand-in for androidx.work's StatusRunnable: only the members the app's dispatchers call.
package androidx.work.impl.utils;

import androidx.work.impl.WorkDatabase;

public class StatusRunnable {
    public static Object a(String name, WorkDatabase database) {
        return null;
    }

    public static Object b(String name, WorkDatabase database) {
        return null;
    }

    // block is a kotlin.jvm.functions.Function1; Kotlin callers name that type, which a Java
    // parameter of that type would not accept.
    public static Object e(Object block, WorkDatabase database) {
        return null;
    }
}
