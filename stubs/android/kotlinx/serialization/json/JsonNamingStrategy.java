// Stand-in for kotlinx-serialization's JsonNamingStrategy: only the type the app's dispatchers name.
package kotlinx.serialization.json;

public interface JsonNamingStrategy {
}
