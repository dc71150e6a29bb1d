// Stand-in for Firebase's ComponentDiscovery: only the members the app's dispatchers call.
package com.google.firebase.components;

public class ComponentDiscovery {
    public static Object a(String name) {
        return null;
    }
}
