// Stand-in for kotlinx-serialization's TreeJsonEncoderKt: only the members the app's dispatchers call.
package kotlinx.serialization.json.internal;

import kotlin.jvm.internal.Ref;

import kotlinx.serialization.json.JsonElement;

public class TreeJsonEncoderKt {
    public static void a(Ref.ObjectRef<?> ref, JsonElement element) {
    }
}
