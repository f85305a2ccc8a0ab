package com.yandex.pass.account.mailserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.ui.auth.mailserver.GimapServerSettings;
import com.yandex.pass.auth.ExternalAuthCredentials;

/**
 * What the mail-server sign-in has gathered so far: the address and the incoming (IMAP) and
 * outgoing (SMTP) server settings. Each change makes a new object.
 */
public class MailProperties {
    @Nullable
    private final String email;
    @NonNull
    private final GimapServerSettings imapSettings;
    @NonNull
    private final GimapServerSettings smtpSettings;

    public MailProperties(@Nullable String email, @NonNull GimapServerSettings imapSettings,
                          @NonNull GimapServerSettings smtpSettings) {
        this.email = email;
        this.imapSettings = imapSettings;
        this.smtpSettings = smtpSettings;
    }

    @NonNull
    public static MailProperties empty(@Nullable String email) {
        return new MailProperties(email, GimapServerSettings.Companion.empty(), GimapServerSettings.Companion.empty());
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    /**
     * The IMAP login and password sign the account in.
     */
    @Nullable
    public String getLogin() {
        return imapSettings.getLogin();
    }

    @Nullable
    public String getPassword() {
        return imapSettings.getPassword();
    }

    @NonNull
    public GimapServerSettings getSettings() {
        return imapSettings;
    }

    @NonNull
    public GimapServerSettings getImapSettings() {
        return imapSettings;
    }

    @NonNull
    public GimapServerSettings getSmtpSettings() {
        return smtpSettings;
    }

    /**
     * Both servers fully given.
     */
    public boolean isComplete() {
        return imapSettings.isComplete() && smtpSettings.isComplete();
    }

    /**
     * The provider code of a mail service known to have its own sign-in page for the address's
     * domain; null for any other address.
     */
    @Nullable
    public String getServerData() {
        ReloginConfiguration provider = ReloginConfiguration.PROVIDERS.find(Domain.fromEmail(email));
        return provider != null ? provider.getProviderCode() : null;
    }

    /**
     * The address and password with the logins of both servers, as the mailish sign-in sends them.
     */
    @NonNull
    public ExternalAuthCredentials toCredentials() {
        return new ExternalAuthCredentials(email, getPassword(), getLogin(), smtpSettings.getLogin());
    }

    @NonNull
    public MailProperties withSettings(@NonNull GimapServerSettings imapSettings) {
        return new MailProperties(email, imapSettings, smtpSettings);
    }

    @NonNull
    public MailProperties withSmtpSettings(@Nullable String email, @NonNull GimapServerSettings smtpSettings) {
        return new MailProperties(email, imapSettings, smtpSettings);
    }

    /**
     * The servers the backend suggests fill in what the user left empty.
     */
    @NonNull
    public MailProperties dispatch(@NonNull LoginRequest.ServerPair servers) {
        return new MailProperties(email, imapSettings.withHint(servers.imap), smtpSettings.withHint(servers.smtp));
    }

    public static final class Domain {
        private Domain() {
        }

        /**
         * "user@example.com" gives "example.com"; null without "@".
         */
        @Nullable
        public static String fromEmail(@Nullable String email) {
            int at = email != null ? email.lastIndexOf('@') : -1;
            return at >= 0 ? email.substring(at + 1) : null;
        }
    }
}
