/*
 * Keeps an AES key in the Android key store, made to require user authentication, and a cipher
 * opened with it, for fingerprint authentication through FingerprintManagerCompat. initCipher is
 * the single place that loads or creates the key and rebuilds the cipher, returning one of the
 * STATE_ values. hasFingerprint and observeFingerprintState always call it, and authenticate calls
 * it when no cipher is held. The cipher field is shared state: authenticate reuses it when set,
 * while handleAuthError, release and failures null it so the next check builds it again.
 */
package ru.yandex.blackwolf.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;

import androidx.core.hardware.fingerprint.FingerprintManagerCompat;
import androidx.core.os.CancellationSignal;

import java.security.KeyStore;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.inject.Inject;

import rx.Observable;

/**
 * Fingerprint unlock through a key of the Android key store that only a fingerprint opens. The
 * key is lost when fingerprints are added to the device; hasFingerprint() then reports it, and
 * restoreFingerprint() makes a new key.
 */
@TargetApi(Build.VERSION_CODES.M)
public class FingerprintHelper {
    /** The key opens a cipher, so authentication can start. */
    public static final int STATE_READY = 0;
    /** The fingerprints changed since the key was made. */
    public static final int STATE_INVALIDATED = 1;
    /** No key store or no fingerprint hardware. */
    public static final int STATE_UNAVAILABLE = 2;

    /**
     * Alias of the key entry; restoreFingerprint deletes it and createKey generates a new key
     * under the same alias.
     */
    private static final String KEY_NAME = "disk_pin_fingerprint";
    /**
     * Provider name of the Android key store, used both to load the store and to generate the key
     * inside it.
     */
    private static final String KEY_STORE = "AndroidKeyStore";

    public interface AuthCallback {
        void onAuthSucceeded();

        void onAuthError(int errMsgId, String errString);

        void onAuthFailed();

        void onAuthHelp(int helpMsgId, String helpString);
    }

    private final FingerprintManagerCompat fingerprintManager;
    /**
     * Null until initCipher succeeds and again after any reset; authenticate wraps it in the
     * CryptoObject it passes to the sensor.
     */
    private Cipher cipher;

    @Inject
    public FingerprintHelper(Context context) {
        this.fingerprintManager = FingerprintManagerCompat.from(context);
    }

    /** True when the fingerprints changed since the key was made. */
    public boolean hasFingerprint() {
        // Runs the full key check, so it can create a missing key and replaces the cipher as a
        // side effect.
        return initCipher() == STATE_INVALIDATED;
    }

    public Observable<Integer> observeFingerprintState() {
        // Deferred: initCipher runs anew on each subscription, on whatever scheduler the
        // subscriber uses.
        return Observable.fromCallable(this::initCipher);
    }

    public void authenticate(AuthCallback callback, CancellationSignal cancellationSignal) {
        // A cipher left from an earlier call is reused without checking the key again. Only when
        // none is held is the key checked, and any state but READY reports onAuthFailed instead of
        // starting the sensor.
        if (cipher == null && initCipher() != STATE_READY) {
            callback.onAuthFailed();
            return;
        }
        // The callbacks below only turn CharSequence texts into String and forward each event to
        // the given callback.
        fingerprintManager.authenticate(new FingerprintManagerCompat.CryptoObject(cipher), 0,
                cancellationSignal, new FingerprintManagerCompat.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        callback.onAuthError(errMsgId, String.valueOf(errString));
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        callback.onAuthHelp(helpMsgId, String.valueOf(helpString));
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        callback.onAuthSucceeded();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        callback.onAuthFailed();
                    }
                }, null);
    }

    /** Drops the lost key and makes a new one for the fingerprints the device has now. */
    public void restoreFingerprint() {
        try {
            KeyStore keyStore = loadKeyStore();
            // The old entry is removed first so createKey makes a fresh key under the same alias;
            // any failure nulls the cipher and is otherwise swallowed.
            keyStore.deleteEntry(KEY_NAME);
            createKey();
        } catch (Exception e) {
            cipher = null;
        }
    }

    /** An ended authentication used the cipher up; the next one starts with a new cipher. */
    public void handleAuthError(int errMsgId) {
        // errMsgId is not read; every error code clears the cipher alike.
        cipher = null;
    }

    public void release() {
        cipher = null;
    }

    /**
     * Synchronized so concurrent callers, for example an observeFingerprintState subscriber and
     * authenticate, don't interleave key creation and cipher replacement.
     */
    private synchronized int initCipher() {
        // Missing hardware is reported before the key store is touched, so no key is created on
        // such devices.
        if (!fingerprintManager.isHardwareDetected()) {
            return STATE_UNAVAILABLE;
        }
        try {
            KeyStore keyStore = loadKeyStore();
            // A missing entry gives null here, and the key is then generated on the spot, so the
            // first check on a device also creates the key.
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            if (key == null) {
                key = createKey();
            }
            // The transformation AES/CBC/PKCS7Padding must match the block mode and padding
            // createKey sets, or init fails and the state becomes UNAVAILABLE.
            Cipher newCipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/" + KeyProperties.ENCRYPTION_PADDING_PKCS7);
            // Init is where a key invalidated by newly enrolled fingerprints throws
            // KeyPermanentlyInvalidatedException, which the first catch turns into
            // STATE_INVALIDATED.
            newCipher.init(Cipher.ENCRYPT_MODE, key);
            cipher = newCipher;
            return STATE_READY;
        } catch (KeyPermanentlyInvalidatedException e) {
            cipher = null;
            return STATE_INVALIDATED;
        } catch (Exception e) {
            // Any other failure, such as a missing provider or a wrong key type, counts as
            // unavailable.
            cipher = null;
            return STATE_UNAVAILABLE;
        }
    }

    private static KeyStore loadKeyStore() throws Exception {
        KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
        // The Android key store must be loaded, with a null parameter, before entries can be read
        // or deleted.
        keyStore.load(null);
        return keyStore;
    }

    private static SecretKey createKey() throws Exception {
        KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, KEY_STORE);
        // Requiring user authentication is what ties each use of the key to a fingerprint. The
        // block mode and padding set here must stay in step with the transformation in initCipher.
        generator.init(new KeyGenParameterSpec.Builder(KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                .setUserAuthenticationRequired(true)
                .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
                .build());
        return generator.generateKey();
    }
}
