// Stand-in for kotlinx-serialization's ObjectSerializer: only the members the app's dispatchers call.
package kotlinx.serialization.internal;

public class ObjectSerializer<T> {
    public static void b(String serialName, ObjectSerializer<?> serializer) {
    }
}
