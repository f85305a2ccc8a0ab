/*
 * Exception carrying what a refused sign-in returns: an IMAP and SMTP server pair plus a
 * ReloginConfiguration, with the message id passed on to RequestException.
 */
package com.yandex.pass.account.mailserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.network.error.RequestException;

public class LoginRequest extends RequestException {

    @NonNull
    public final ServerPair callbacks;

    @NonNull
    public final ReloginConfiguration provider;

    public LoginRequest(@Nullable String messageId, @NonNull ServerPair callbacks, @NonNull ReloginConfiguration provider) {
        super(messageId);
        this.callbacks = callbacks;
        this.provider = provider;
    }

    /**
     * Keeps the IMAP and SMTP settings together; both are marked non-null.
     */
    public static class ServerPair {
        @NonNull
        public final ServerConfig imap;
        @NonNull
        public final ServerConfig smtp;

        public ServerPair(@NonNull ServerConfig imap, @NonNull ServerConfig smtp) {
            this.imap = imap;
            this.smtp = smtp;
        }
    }

    /**
     * Plain values without checks: host may be null and port can be any int.
     */
    public static class ServerConfig {
        public final String host;
        public final int port;
        public final boolean ssl;

        public ServerConfig(String host, int port, boolean ssl) {
            this.host = host;
            this.port = port;
            this.ssl = ssl;
        }
    }
}
