/*
 * Holds an account name, uid and display name in final fields, with one shared ANONYMOUS instance.
 */
package ru.yandex.blackwolf;

public class Credentials2 {
    public static final Credentials2 ANONYMOUS = new Credentials2("anonymous", 0L, "anonymous");
    private final String accountName;
    private final Long uid;
    private final String displayName;

    public Credentials2(String accountName, Long uid, String displayName) {
        this.accountName = accountName;
        this.uid = uid;
        this.displayName = displayName;
    }

    public String getAccountName() {
        return accountName;
    }

    public Long getUid() {
        return uid;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Compares by identity, so only the ANONYMOUS constant counts; a new instance built with the
     * same three values returns false.
     */
    public boolean isAnonymous() {
        return this == ANONYMOUS;
    }

    @Override
    public String toString() {
        // Leaves displayName out of the text.
        return "Credentials{" +
                "uid=" + uid +
                ", accountName='" + accountName + '\'' +
                '}';
    }
}
