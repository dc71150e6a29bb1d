// Stand-in for kotlinx-serialization's SerialDescriptor: only the type the app's dispatchers name.
package kotlinx.serialization.descriptors;

public interface SerialDescriptor {
}
