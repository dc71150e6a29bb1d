// Stand-in for Tink's ProtoKeySerialization: only the type the app's dispatchers name.
package com.google.crypto.tink.internal;

public class ProtoKeySerialization implements Serialization {
}
