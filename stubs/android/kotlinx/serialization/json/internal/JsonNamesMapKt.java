// Stand-in for kotlinx-serialization's JsonNamesMapKt: only the members the app's dispatchers call.
package kotlinx.serialization.json.internal;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonNamingStrategy;

public class JsonNamesMapKt {
    public static void a(SerialDescriptor descriptor, Json json) {
    }

    public static void b(SerialDescriptor descriptor, JsonNamingStrategy strategy) {
    }
}
