/*
 * Kotlin Function0 that, on each invocation, calls one of three static methods of
 * PluginGeneratedSerialDescriptor on the stored descriptor and returns the result unchanged.
 * Selectors 0 and 1 pick fixed methods, and any other value picks the third. Nothing is cached
 * here.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;

public final class SerialDescriptorSupplier implements Function0 {
    public final int selector;
    public final PluginGeneratedSerialDescriptor descriptor;

    public SerialDescriptorSupplier(PluginGeneratedSerialDescriptor descriptor, int selector) {
        this.selector = selector;
        this.descriptor = descriptor;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return PluginGeneratedSerialDescriptor.d(descriptor);
            case 1:
                return PluginGeneratedSerialDescriptor.c(descriptor);
            default:
                return PluginGeneratedSerialDescriptor.b(descriptor);
        }
    }
}
