/*
 * Firebase Provider whose get() calls one of two static factories with the stored target. Selector
 * 0 treats target as a String, and any other value treats it as a FirebaseApp. Nothing is cached,
 * so each get() calls the factory again.
 */
package unnamed;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.ComponentDiscovery;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallations;

public final class ComponentProvider implements Provider {
    public final int selector;
    public final Object target;

    public ComponentProvider(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0:
                return ComponentDiscovery.a((String) target);

            default:
                return FirebaseInstallations.e((FirebaseApp) target);
        }
    }
}
