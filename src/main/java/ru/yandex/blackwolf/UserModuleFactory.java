/*
 * Keeps one object built for the active account and rebuilds it whenever the active credentials
 * change; get() is synchronized so the cached value and its state always match.
 */
package ru.yandex.blackwolf;

public abstract class UserModuleFactory<M> {
    private final CredentialsManager credentialsManager;
    private M value;
    private Credentials2 state;

    protected abstract M createForAccount(Credentials2 credentials2);

    protected UserModuleFactory(CredentialsManager credentialsManager) {
        this.credentialsManager = credentialsManager;
    }

    protected Credentials2 currentState() {
        Credentials2 credentials = this.credentialsManager.getActiveCredentials();
        if (credentials == null) {
            // No active account maps to ANONYMOUS, so createForAccount never receives null from
            // get().
            return Credentials2.ANONYMOUS;
        }
        return credentials;
    }

    public synchronized M get() {
        Credentials2 newState = currentState();
        // Compares by reference, so a distinct but equal credentials object also triggers a
        // rebuild.
        if (this.value == null || this.state != newState) {
            this.state = newState;
            this.value = createForAccount(newState);
        }
        return this.value;
    }
}
