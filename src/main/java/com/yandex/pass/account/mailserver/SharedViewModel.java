package com.yandex.pass.account.mailserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.yandex.pass.account.Environment;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.ui.common.SingleEventLiveData2;

/**
 * The mail-server sign-in's state, shared by the activity and its steps: the environment the
 * account signs in to, the gathered properties, the signed-in account, and a relogin through a
 * provider's own page.
 */
public class SharedViewModel extends ViewModel {

    public interface StateAdjuster {
        MailProperties adjust(MailProperties state);
    }

    @NonNull
    private Environment environment = Environment.PRODUCTION;
    @NonNull
    private MailProperties state = MailProperties.empty(null);
    @NonNull
    private final MutableLiveData<MasterAccount> resultLiveData = new MutableLiveData<>();
    @NonNull
    private final SingleEventLiveData2<Relogin> reloginLiveData = new SingleEventLiveData2<>();

    public synchronized void init(@NonNull Environment environment, @Nullable String email) {
        this.environment = environment;
        state = MailProperties.empty(email);
    }

    @NonNull
    public Environment getClientContext() {
        return environment;
    }

    @NonNull
    public synchronized MailProperties getState() {
        return state;
    }

    @NonNull
    public synchronized MailProperties adjustState(@NonNull StateAdjuster adjuster) {
        state = adjuster.adjust(state);
        return state;
    }

    /**
     * The state that signed the account in is kept as the current one.
     */
    public synchronized void onResult(@NonNull MasterAccount account, @NonNull MailProperties state) {
        this.state = state;
    }

    @NonNull
    public MutableLiveData<MasterAccount> getResultLiveData() {
        return resultLiveData;
    }

    /**
     * The address belongs to a provider with its own sign-in page: the flow gives way to it.
     */
    public void handleResult(@NonNull String email, @NonNull ReloginConfiguration provider) {
        reloginLiveData.postValue(new Relogin(email, provider));
    }

    @NonNull
    public SingleEventLiveData2<Relogin> getReloginLiveData() {
        return reloginLiveData;
    }

    public static final class Relogin {
        @NonNull
        public final String email;
        @NonNull
        public final ReloginConfiguration provider;

        public Relogin(@NonNull String email, @NonNull ReloginConfiguration provider) {
            this.email = email;
            this.provider = provider;
        }
    }
}
