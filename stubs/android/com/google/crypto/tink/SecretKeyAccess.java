// Stand-in for Tink's SecretKeyAccess: only the type the app's dispatchers name.
package com.google.crypto.tink;

public class SecretKeyAccess {
}
