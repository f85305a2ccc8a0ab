/*
 * Appends a client parameter and an RSA signature of the resulting URI string to URIs, through the
 * shared INSTANCE. The private key is rebuilt on each call by joining keyChunks, Base64-decoding
 * them and parsing the result as PKCS#8. Both the encoded and decoded copies are zeroed after use.
 * If signing throws, the URI goes out with the client parameter but no signature.
 */
package ru.yandex.searchlib.deeplinking;

import android.net.Uri;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Arrays;

import ru.yandex.searchlib.util.Log;

class NaviUriSignDecorator implements UrlDecorator {

    private static final byte[][] keyChunks = new byte[][] {
    };

    static final UrlDecorator INSTANCE = new NaviUriSignDecorator();

    private NaviUriSignDecorator() {
    }

    @Nullable
    private static String getSignature(@NonNull final String uri) {
        // Joins all chunks into one array: it first sums their lengths, then copies each chunk at
        // its running offset.
        byte[] combined = null;
        {
            int length = 0;
            for (byte[] chunk: keyChunks) {
                length += chunk.length;
            }
            combined = new byte[length];
            int position = 0;
            for (byte[] chunk: keyChunks) {
                System.arraycopy(chunk, 0, combined, position, chunk.length);
                position += chunk.length;
            }
        }
        byte[] binaryKey = null;
        // The finally block clears the encoded key even if decoding throws.
        try {
            binaryKey = Base64.decode(combined, 0);
        } finally {
            // Erase Base64 key
            Arrays.fill(combined, (byte) 0);
        }
        String signature= null;
        try {
            signature = createSignature(uri, binaryKey);
        } finally {
            // Erase binary key
            Arrays.fill(binaryKey, (byte) 0);
        }
        return signature;
    }

    @Nullable
    private static String createSignature(@NonNull String uri, @NonNull byte[] binaryKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            Signature signature = Signature.getInstance("");
            signature.initSign(keyFactory.generatePrivate(new PKCS8EncodedKeySpec(binaryKey)));
            signature.update(uri.getBytes());
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.suppressLogging("[SL:NaviUriSigner]", "Signature generation failed!", e);
            return null;
        }
    }

    @NonNull
    public Uri.Builder appendSignature(@NonNull Uri.Builder builder) {
        // This is added before signing, so the signed string includes it; the signature parameter
        // itself is appended afterwards and is not covered by the signature.
        builder.appendQueryParameter("client", "008");
        String sign = getSignature(builder.toString());
        if (sign != null) {
            builder.appendQueryParameter("signature", sign);
        }
        return builder;
    }

    @Nullable
    @Override
    public Uri decorate(@Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        Uri.Builder builder = uri.buildUpon();
        appendSignature(builder);
        return builder.build();
    }
}
