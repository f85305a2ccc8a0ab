package ru.yandex.blackwolf;

/**
 * Hands out one module per active account: a new one is created when the credentials manager's
 * active credentials change (compared by reference, as CredentialsManager does), else the last
 * one is returned, so callers can tell an account switch by the module's identity.
 */
public abstract class UserModuleFactory<T> {

    private final CredentialsManager manager;
    private Credentials2 account;
    private T module;

    protected UserModuleFactory(CredentialsManager manager) {
        this.manager = manager;
    }

    protected abstract T createForAccount(Credentials2 account);

    public synchronized T get() {
        Credentials2 active = manager.getActiveCredentials();
        if (module == null || active != account) {
            module = createForAccount(active);
            account = active;
        }
        return module;
    }
}
