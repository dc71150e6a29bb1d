// Stand-in for kotlinx-serialization's Json: only the type the app's dispatchers name.
package kotlinx.serialization.json;

public class Json {
}
