package com.yandex.pass.auth;

/**
 * What a sign-in with an outside mail account sends (mobile/auth/mailish): the address, its
 * password and the logins of its incoming and outgoing mail servers.
 */
public class ExternalAuthCredentials {
    private final String email;
    private final String password;
    private final String imapLogin;
    private final String smtpLogin;

    public ExternalAuthCredentials(String email, String password, String imapLogin, String smtpLogin) {
        this.email = email;
        this.password = password;
        this.imapLogin = imapLogin;
        this.smtpLogin = smtpLogin;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public String getImapLogin() {
        return imapLogin;
    }

    public String getSmtpLogin() {
        return smtpLogin;
    }
}
