// Stand-in for kotlinx-serialization's SealedClassSerializer: only the members the app's dispatchers call.
package kotlinx.serialization;

public class SealedClassSerializer<T> {
    public static void c(String serialName, SealedClassSerializer<?> serializer) {
    }
}
