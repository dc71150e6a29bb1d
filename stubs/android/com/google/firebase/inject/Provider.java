// Stand-in for Firebase's Provider: only the members the app's dispatchers call.
package com.google.firebase.inject;

public interface Provider<T> {
    T get();
}
