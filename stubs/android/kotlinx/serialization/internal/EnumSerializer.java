// Stand-in for kotlinx-serialization's EnumSerializer: only the members the app's dispatchers call.
package kotlinx.serialization.internal;

public class EnumSerializer<T> {
    public static void a(EnumSerializer<?> serializer, String serialName) {
    }
}
