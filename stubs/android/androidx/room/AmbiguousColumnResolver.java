// Stand-in for room's AmbiguousColumnResolver: only the members the app's dispatchers call.
package androidx.room;

import java.util.List;

import kotlin.jvm.internal.Ref;

public class AmbiguousColumnResolver {
    public static void c(Ref.ObjectRef<?> ref, List<?> list) {
    }
}
