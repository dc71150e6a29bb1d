// Stand-in for Tink's TinkBugException: only the members the app's dispatchers call.
package com.google.crypto.tink.internal;

public class TinkBugException extends RuntimeException {
    public interface ThrowingSupplier<T> {
        T get() throws Exception;
    }
}
