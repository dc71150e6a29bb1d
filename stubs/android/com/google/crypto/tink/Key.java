// Stand-in for Tink's Key: only the type the app's dispatchers name.
package com.google.crypto.tink;

public abstract class Key {
}
