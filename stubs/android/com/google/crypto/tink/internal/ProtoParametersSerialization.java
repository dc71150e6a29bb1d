// Stand-in for Tink's ProtoParametersSerialization: only the type the app's dispatchers name.
package com.google.crypto.tink.internal;

public class ProtoParametersSerialization implements Serialization {
}
