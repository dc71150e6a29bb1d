// Stand-in for kotlinx-serialization's PluginGeneratedSerialDescriptor: only the members the app's dispatchers call.
package kotlinx.serialization.internal;

public class PluginGeneratedSerialDescriptor {
    public static Object b(PluginGeneratedSerialDescriptor descriptor) {
        return null;
    }

    public static Object c(PluginGeneratedSerialDescriptor descriptor) {
        return null;
    }

    public static Object d(PluginGeneratedSerialDescriptor descriptor) {
        return null;
    }
}
