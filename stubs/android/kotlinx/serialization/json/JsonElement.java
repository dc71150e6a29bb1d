// Stand-in for kotlinx-serialization's JsonElement: only the type the app's dispatchers name.
package kotlinx.serialization.json;

public class JsonElement {
}
