package unnamed

import androidx.room.AmbiguousColumnResolver

import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.internal.TreeJsonEncoderKt

// Applies one of two deferred calls, chosen by selector, to ref and the given value.
class DispatchFunction1(val selector: Int, val ref: Ref.ObjectRef<*>) : Function1<Any?, Any?> {

    override fun invoke(obj: Any?): Any? {
        // The same ref goes to both branches. obj must be a List for selector 0 and a JsonElement
        // for any other value.
        return when (selector) {
            0 -> AmbiguousColumnResolver.c(ref, obj as List<*>)
            else -> TreeJsonEncoderKt.a(ref, obj as JsonElement)
        }
    }
}
