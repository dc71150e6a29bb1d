/*
 * Implements several Tink function interfaces and two callbacks in one class, so an instance can
 * be registered wherever one of them is expected. Each Tink method tests its own selector values:
 * 0 serializes parameters, 1 parses parameters, 2 serializes keys, 3 parses keys, and 5, 6 and 28
 * pick suppliers. Any other value falls to each method's default, which is the AES-SIV or
 * ChaCha20-Poly1305 branch. Each static throw helper ends by throwing.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.room.support.AutoCloser;

import com.google.common.io.BaseEncoding;
import com.google.crypto.tink.Key;
import com.google.crypto.tink.Parameters;
import com.google.crypto.tink.SecretKeyAccess;
import com.google.crypto.tink.aead.AesGcmSivKey;
import com.google.crypto.tink.aead.AesGcmSivParameters;
import com.google.crypto.tink.aead.ChaCha20Poly1305KeyManager;
import com.google.crypto.tink.aead.internal.AesGcmSivProtoSerialization;
import com.google.crypto.tink.daead.AesSivKey;
import com.google.crypto.tink.daead.AesSivKeyManager;
import com.google.crypto.tink.daead.AesSivParameters;
import com.google.crypto.tink.daead.internal.AesSivProtoSerialization;
import com.google.crypto.tink.internal.KeyParser;
import com.google.crypto.tink.internal.KeySerializer;
import com.google.crypto.tink.internal.ParametersParser;
import com.google.crypto.tink.internal.ParametersSerializer;
import com.google.crypto.tink.internal.PrimitiveConstructor;
import com.google.crypto.tink.internal.ProtoKeySerialization;
import com.google.crypto.tink.internal.ProtoParametersSerialization;
import com.google.crypto.tink.internal.Serialization;
import com.google.crypto.tink.internal.TinkBugException;

import java.io.EOFException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ConcurrentModificationException;

import mic.app.gastosdiarios_clasico.files.BackupManager;
import mic.app.gastosdiarios_clasico.server.Services;

public final class KeyCodecDispatcher implements ParametersSerializer.ParametersSerializationFunction, ParametersParser.ParametersParsingFunction, KeySerializer.KeySerializationFunction, KeyParser.KeyParsingFunction, PrimitiveConstructor.PrimitiveConstructionFunction, TinkBugException.ThrowingSupplier, AutoCloser.Watch, Services.OnFinished {
    /**
     * Read by the four serialization methods and by get(); constructPrimitive, getMillis and
     * onFinish ignore it.
     */
    public final int selector;

    public KeyCodecDispatcher(int selector) {
        this.selector = selector;
    }

    @Override
    public Parameters parseParameters(final Serialization serialization) {
        // The cast happens before the switch, so a serialization that is not a
        // ProtoParametersSerialization fails with ClassCastException whatever the selector.
        final ProtoParametersSerialization protoSerialization = (ProtoParametersSerialization) serialization;

        switch (selector) {
            // Only selector 1 reaches the AES-GCM-SIV parser; every other value, 0 included, uses
            // the AES-SIV parser.
            case 1: {
                return AesGcmSivProtoSerialization.a(protoSerialization);
            }
            default: {
                return AesSivProtoSerialization.b(protoSerialization);
            }
        }
    }

    @Override
    public Serialization serializeParameters(Parameters parameters) {
        switch (selector) {
            case 0: {
                return AesGcmSivProtoSerialization.d((AesGcmSivParameters) parameters);
            }

            default: {
                return AesSivProtoSerialization.d((AesSivParameters) parameters);
            }
        }
    }

    @Override
    public Serialization serializeKey(Key key, SecretKeyAccess access) {
        switch (selector) {
            case 2: {
                return AesGcmSivProtoSerialization.c((AesGcmSivKey) key, access);
            }
            default: {
                return AesSivProtoSerialization.c((AesSivKey) key, access);
            }
        }
    }

    @Override
    public Key parseKey(Serialization serialization, SecretKeyAccess access)
            throws GeneralSecurityException {
        ProtoKeySerialization key = (ProtoKeySerialization) serialization;
        switch (selector) {
            case 3: {
                return AesGcmSivProtoSerialization.b(key, access);
            }
            default: {
                return AesSivProtoSerialization.a(key, access);
            }
        }
    }

    @Override
    public Object constructPrimitive(Key keyProto) throws InvalidAlgorithmParameterException {
        // Does not check selector: every instance builds an AES-SIV primitive, and a key of
        // another type fails the cast.
        return AesSivKeyManager.a((AesSivKey) keyProto);
    }

    @Override
    public Object get() throws InvalidAlgorithmParameterException {
        // Selectors 5 and 6 yield AES-SIV values and 28 a ChaCha20-Poly1305 value; every other
        // selector, 0 to 3 included, takes the default ChaCha20-Poly1305 branch.
        switch (selector) {
            case 5: {
                return AesSivKeyManager.c();
            }
            case 6: {
                return AesSivKeyManager.b();
            }
            case 28: {
                return ChaCha20Poly1305KeyManager.c();
            }
            default: {
                return ChaCha20Poly1305KeyManager.b();
            }
        }
    }

    @Override
    public long getMillis() {
        // Returns whatever AutoCloser.a() gives; selector is not consulted.
        return AutoCloser.a();
    }

    @Override
    public void onFinish(boolean match, String backupPath) {
        // The argument order flips here: the callback's (match, path) becomes (path, match) for
        // BackupManager.
        BackupManager.onBackupFinished(backupPath, match);
    }

    public static void throwConcurrentModification() {
        throw new ConcurrentModificationException();
    }

    public static void throwDecodingException(int codePoint, String message) throws BaseEncoding.DecodingException {
        // Its only constructor is package-private, so it is reached by reflection.
        try {
            java.lang.reflect.Constructor<BaseEncoding.DecodingException> constructor =
                    BaseEncoding.DecodingException.class.getDeclaredConstructor(String.class);
            constructor.setAccessible(true);
            // The message is the given text followed by the code point as a decimal number, e.g.
            // "bad char " and 65 give "bad char 65".
            throw constructor.newInstance(message + codePoint);
        } catch (ReflectiveOperationException e) {
            // If reflection fails, an IllegalStateException wrapping the reflection error is
            // thrown instead, so the caller still never returns normally.
            throw new IllegalStateException(e);
        }
    }

    public static void throwIllegalArgumentWithChar(int code, String message, Object arg1, Object arg2, Object arg3) {
        // The char is appended last: code 65 with message "x" and args "a", 1 and null gives
        // "xa1nullA".
        throw new IllegalArgumentException(message + arg1 + arg2 + arg3 + ((char) code));
    }

    public static void throwEofNotFound(long expectedLength, Object actualData) {
        // EOFException is checked and this method declares none, so sneakyRethrow throws it
        // unchanged; the outer throw is never reached because sneakyRethrow always throws first.
        throw KeyCodecDispatcher.sneakyRethrow(
                new EOFException("\\n not found: limit=" + expectedLength + " content=" + actualData + "\u2026"));
    }

    public static void throwFragmentAlreadyAttached(Fragment fragment, String message) {
        // A null fragment throws NullPointerException from toString() instead of this
        // IllegalStateException.
        throw new IllegalStateException(message + fragment.toString() + " is already attached to a FragmentManager.");
    }

    public static void throwAssertionError(Object parser) {
        throw new AssertionError(parser);
    }

    public static void throwNumberFormat(Object value, String message) {
        // The message is the text followed by the value, e.g. "bad: " and "x1" give "bad: x1".
        throw new NumberFormatException(message + value);
    }

    public static void throwIllegalArgumentWithInts(Object value, String message, int arg1, int arg2) {
        // The parts are joined as message, arg1, value, arg2, unlike the parameter order: "range
        // ", 3, " > ", 1 give "range 3 > 1".
        throw new IllegalArgumentException(message + arg1 + value + arg2);
    }

    public static void throwIllegalArgumentWithPair(Object value, String message, Object arg2) {
        // The parts are joined as message, value, arg2, so "m:", "a" and "b" give "m:ab".
        throw new IllegalArgumentException(message + value + arg2);
    }

    public static void throwIllegalArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwUnsupported(String message) {
        throw new UnsupportedOperationException(message);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwEofException() {
        // Takes the same unchecked route as throwEofNotFound, but with no message.
        throw KeyCodecDispatcher.sneakyRethrow(new EOFException());
    }

    public static void throwIllegalArgumentWithValue(Object token, String message) {
        throw new IllegalArgumentException(message + token);
    }

    public static void throwIllegalArgumentCause(Throwable cause) {
        // Per IllegalArgumentException(Throwable), the message becomes the cause's toString(), or
        // null when cause is null.
        throw new IllegalArgumentException(cause);
    }

    // Throws a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable throwable) throws T {
        // Erasure makes the cast to T unchecked at run time, so any Throwable, checked or not,
        // passes through unchanged; the declared RuntimeException is never returned.
        throw (T) throwable;
    }
}
