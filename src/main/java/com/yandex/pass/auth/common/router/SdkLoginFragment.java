/*
 * Hosts the SDK consent screen. It builds an AuthRouterViewModel from the launch arguments, then
 * shows progress, the requesting app's info and scopes, or an error as the view model drives it
 * through SdkLoginView. Router events and auth-intent commands are observed only between onResume
 * and onPause. Events act on the fragment via RouterAction.perform; commands start an activity for
 * result, and its reply goes back to the view model. The outcome reaches the caller as an activity
 * result: either a token bundle or an access_denied error flag. View fields are assigned in
 * onCreateView, and hideAll and the show methods depend on them.
 */
package com.yandex.pass.auth.common.router;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yandex.pass.R;
import com.yandex.pass.api.PassportLoginAction;
import com.yandex.pass.api.PassportTheme;
import com.yandex.pass.account.AuthResult;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.account.Uid;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.common.ProgressDialogs;
import com.yandex.pass.auth.ui.BaseAuthFragment;
import com.yandex.pass.auth.ui.IntentProvider;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.internal.network.image.ImageLoadingClient;
import com.yandex.pass.auth.model.AccountGroup;
import com.yandex.pass.auth.model.TokenInfo;
import com.yandex.pass.app.util.AccountFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SdkLoginFragment extends BaseAuthFragment<AuthRouterViewModel> implements SdkLoginView {
    /**
     * Fallback account filter, used when the arguments carry no filter or reading it throws. It
     * sets only the primary environment, to DEFAULT.
     */
    public static final FilterConfig defaultFilter = new FilterConfig.Builder().setPrimaryEnvironment(Environment.DEFAULT).build();
    public ImageView appIconView;
    public TextView appNameText;
    public View contentView;
    public TextView errorText;
    public View errorView;
    public String clientId;
    public boolean disallowAccountChange;
    public Dialog progressDialog;
    /**
     * Created together with the fragment, so it exists before onCreateView attaches it to the list
     * and before showAppInfo fills it.
     */
    public final ScopeAdapter scopeAdapter = new ScopeAdapter();
    public RecyclerView permissionsList;
    public Button acceptButton;
    /**
     * The Bundle given to onCreate, kept so createViewModel can pass it on to the view model. It
     * is null on a first launch.
     */
    public Bundle savedState;
    /**
     * Image loader taken from the component holder in onCreate. It is used only to fetch the app
     * icon in showAppInfo.
     */
    public ImageLoadingClient reporter;

    /**
     * onCreate reads the client id under com.yandex.auth.CLIENT_ID from these arguments. The other
     * keys read in this class have defaults or may be absent.
     */
    public static SdkLoginFragment newInstance(Bundle args) {
        SdkLoginFragment fragment = new SdkLoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lets a router event act on this fragment; perform receives the fragment as its target.
     */
    private void attachTo(AuthRouterViewModel.RouterAction routerAction) {
        routerAction.perform(this);
    }

    /**
     * Builds the intent from the provider and starts it for result under the provider's request
     * code. The reply then reaches onActivityResult, which forwards it to the view model.
     */
    private void startAuthIntent(IntentProvider intentProvider) {
        Intent intent = intentProvider.createIntent(requireContext());
        startActivityForResult(intent, intentProvider.getRequestCode());
    }

    /**
     * Applies the bitmap only if the icon view's tag still equals the URL it was loaded for. If
     * showAppInfo ran again with another URL, the late bitmap is dropped. TextUtils.equals treats
     * two nulls as equal.
     */
    private void setAppIcon(final String tag, Bitmap bitmap) {
        if (TextUtils.equals((String) this.appIconView.getTag(), tag)) {
            this.appIconView.setImageBitmap(bitmap);
        }
    }

    /**
     * Resets the screen to blank before a show method makes one part visible. It dismisses the
     * progress dialog, so it needs onCreateView to have run first.
     */
    private void hideAll() {
        this.contentView.setVisibility(View.GONE);
        this.errorView.setVisibility(View.GONE);
        this.progressDialog.dismiss();
    }

    /**
     * Decline button handler, wired once in onCreateView. It reports failure to the view model
     * instead of finishing the activity itself.
     */
    private void onDeclineClicked(View view) {
        this.viewModel.onRouterFailed();
    }

    /**
     * Retry button on the error layout. It restarts the router state in the view model.
     */
    private void onRetryClicked(View view) {
        this.viewModel.startRouterState();
    }

    /**
     * Accept button handler. It is assigned in showAppInfo each time info is shown, so the button
     * has no listener before then.
     */
    private void onAcceptClicked(View view) {
        this.viewModel.onRouterCancelled();
    }

    /**
     * Reads every launch argument and assembles LoginProperties plus the view model. It uses
     * clientId and savedState, which onCreate assigns before calling super.
     */
    @Override
    public AuthRouterViewModel createViewModel(Component component) {
        ArrayList arrayList;
        ArrayList<String> scopes = this.getArgsBundle().getStringArrayList("com.yandex.auth.SCOPES");
        // A missing scopes list becomes an empty list, so the view model never receives null
        // scopes.
        if (scopes == null) {
            arrayList = new ArrayList();
        } else {
            arrayList = scopes;
        }
        // The response type defaults to "token" when the key is absent.
        String responseType = this.getArgsBundle().getString("com.yandex.pass.RESPONSE_TYPE", "token");
        FilterConfig filter = null;
        // A missing filter and one that fails to unparcel both fall back to defaultFilter. The
        // failure is logged, not rethrown, so filter is non-null where getPrimaryEnvironment is
        // called below.
        try {
            filter = this.getArgsBundle().getParcelable("com.yandex.pass.ACCOUNTS_FILTER");
            if (filter == null) {
                filter = defaultFilter;
            }
        } catch (Exception e) {
            Logger2.logException(e);
            filter = defaultFilter;
        }
        // The stored int is an index into PassportTheme.values(). An absent key means 0, the first
        // constant; an index outside the enum throws ArrayIndexOutOfBoundsException.
        PassportTheme theme = PassportTheme.values()[this.getArgsBundle().getInt("com.yandex.pass.THEME", 0)];
        Uid account = Uid.FACTORY.readFromBundle(this.getArgsBundle());
        // The raw long UID is a fallback, used only when the bundle has no Uid that readFromBundle
        // can return. A value of 0 or below is ignored: UID_VALUE 42 gives fromValue(42), while 0
        // keeps account null.
        if (account == null && this.getArgsBundle().containsKey("com.yandex.auth.UID_VALUE")) {
            long uidLong = this.getArgsBundle().getLong("com.yandex.auth.UID_VALUE");
            if (uidLong > 0) {
                account = Uid.FACTORY.fromValue(uidLong);
            }
        }
        String loginHint = this.getArgsBundle().getString("com.yandex.auth.LOGIN_HINT");
        // The login properties are tagged with source passport/authsdk. The same selected account
        // is also passed to the view model as its own argument.
        LoginProperties loginProperties = new LoginProperties.PropertiesBuilder()
                .withDefaults()
                .setFilter(filter)
                .setTheme(theme)
                .setLoginHint(loginHint)
                .selectAccount(account)
                .setSource("passport/authsdk")
                .build();

        // The API client is chosen from the filter's primary environment, so the default filter
        // means the DEFAULT environment.
        return new AuthRouterViewModel(component.getEventReporter(), component.getAccountsRetriever(), component.getAccountUseCase(),
                component.getEnvironmentClients().getApiClient(filter.getPrimaryEnvironment()), this.clientId, arrayList,
                this.requireActivity().getApplication(), responseType, loginProperties, account, this.savedState);
    }

    /**
     * Denial is returned with RESULT_OK, not RESULT_CANCELED. The caller tells it apart by the
     * OAUTH_TOKEN_ERROR flag and a message array holding access_denied.
     */
    @Override
    public void showAccessDenied() {
        Intent intent = new Intent();
        intent.putExtra("com.yandex.auth.OAUTH_TOKEN_ERROR", true);
        intent.putExtra("com.yandex.auth.OAUTH_TOKEN_ERROR_MESSAGES", new String[]{"access_denied"});
        this.requireActivity().setResult(Activity.RESULT_OK, intent);
        this.requireActivity().finish();
    }

    @Override
    public void showAppInfo(AccountGroup info, MasterAccount accountRow) {
        this.hideAll();
        this.contentView.setVisibility(View.VISIBLE);
        // The info's subtitle serves as the icon URL and as the view tag that setAppIcon compares
        // against. A null or empty value skips loading and leaves the previous icon and tag in
        // place.
        final String avatarUrl = info.getSubtitle();
        if (!TextUtils.isEmpty(avatarUrl)) {
            this.appIconView.setTag(avatarUrl);
            // The load subscription is handed to the view model's addCanceller. Errors are only
            // logged, so a failed icon load leaves the screen usable.
            this.viewModel.addCanceller(this.reporter.load(avatarUrl)
                    .toTask()
                    .subscribe(bitmap -> this.setAppIcon(avatarUrl, bitmap), e -> Logger2.logError("Error loading app icon", e)));
        }
        String primaryDisplayName = accountRow.getPrimaryDisplayName();
        String appName = info.getTitle();
        String message = this.getString(R.string.passport_sdk_ask_access_text, appName, primaryDisplayName);
        Spannable ssb = new SpannableStringBuilder(message);
        // StyleSpan(1) is Typeface.BOLD and flag 18 is SPAN_INCLUSIVE_INCLUSIVE. The span bolds
        // the last primaryDisplayName.length() characters: a 20-character message with a
        // 4-character name bolds characters 16 to 20. This marks the name only when the formatted
        // text ends with it.
        ssb.setSpan(new StyleSpan(1), message.length() - primaryDisplayName.length(), message.length(), 18);
        this.appNameText.setText(ssb);
        // Replaces the scope rows in the recycler with this info's entries.
        this.scopeAdapter.setScopes(info.getEntries());
        this.acceptButton.setOnClickListener(this::onAcceptClicked);
    }

    /**
     * Returns the token fields and the account's AuthResult bundle under RESULT_OK, then closes
     * the activity. putExtras merges the AuthResult keys into the same intent as the token extras.
     */
    @Override
    public void finishWithToken(TokenInfo token, Uid account) {
        Intent intent = new Intent();
        intent.putExtra("com.yandex.auth.EXTRA_OAUTH_TOKEN", token.getAccessToken());
        intent.putExtra("com.yandex.auth.EXTRA_OAUTH_TOKEN_TYPE", token.getRefreshToken());
        intent.putExtra("com.yandex.auth.OAUTH_TOKEN_EXPIRES", token.getExpiresAt());
        intent.putExtra("com.yandex.pass.AUTHORIZATION_CODE", token.getScope());
        intent.putExtras(
                AuthResult.FACTORY.from(account, PassportLoginAction.EMPTY)
                        .toBundle());
        this.requireActivity().setResult(Activity.RESULT_OK, intent);
        this.requireActivity().finish();
    }

    /**
     * Only an IOException, subclasses included, gets the network message. Every other throwable,
     * including null (which instanceof rejects), shows the generic try-again text.
     */
    @Override
    public void showError(EventError eventError) {
        Throwable e = eventError.getException();
        Logger2.logError("Auth sdk error", e);
        this.hideAll();
        this.errorView.setVisibility(View.VISIBLE);
        if (e instanceof IOException) {
            this.errorText.setText(R.string.passport_error_network);
        } else {
            this.errorText.setText(R.string.passport_am_error_try_again);
        }
    }

    @Override
    public void showProgress() {
        // hideAll runs first, so the content and error layouts stay hidden while the dialog shows.
        this.hideAll();
        this.progressDialog.show();
    }

    @Override
    public void onLoadingChanged(boolean state) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every result to the view model without filtering by request code.
        this.viewModel.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The client id, account-change flag and saved state are stored before super.onCreate
        // because createViewModel reads clientId and savedState. setHasOptionsMenu then enables
        // onCreateOptionsMenu.
        this.reporter = ComponentHolder.get().getImageLoadingClient();
        this.clientId = AccountFactory.checkNotNull(this.getArgsBundle().getString("com.yandex.auth.CLIENT_ID"));
        this.disallowAccountChange = this.getArgsBundle().getBoolean("com.yandex.auth.DISALLOW_ACCOUNT_CHANGE");
        this.savedState = savedInstanceState;
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.passport_auth_sdk, menu);
        // The change-account item is hidden when the caller disallowed account change, so it
        // cannot be selected in that case.
        if (this.disallowAccountChange) {
            menu.findItem(R.id.action_change_account).setVisible(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds every view field and creates the progress dialog. The decline and retry listeners
        // are set here once; accept is set in showAppInfo.
        View view = inflater.inflate(R.layout.passport_fragment_sdk_login, container, false);
        this.contentView = view.findViewById(R.id.layout_content);
        this.errorView = view.findViewById(R.id.layout_error);
        this.progressDialog = ProgressDialogs.create(this.requireContext());
        this.appNameText = view.findViewById(R.id.text_app_name);
        this.appIconView = view.findViewById(R.id.image_app_icon);
        this.permissionsList = view.findViewById(R.id.recycler_permissions);
        this.permissionsList.setLayoutManager(new LinearLayoutManager(this.getContext()));
        this.permissionsList.setAdapter(this.scopeAdapter);
        // Nested scrolling is off, so the permissions list does not scroll on its own inside the
        // screen layout.
        this.permissionsList.setNestedScrollingEnabled(false);
        this.errorText = view.findViewById(R.id.text_error);
        this.acceptButton = view.findViewById(R.id.button_accept);
        view.findViewById(R.id.button_decline).setOnClickListener(this::onDeclineClicked);
        view.findViewById(R.id.button_retry).setOnClickListener(this::onRetryClicked);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_change_account) {
            // Change account calls startRouter with true, unlike the false that the router steps
            // pass when no account resolves.
            this.viewModel.startRouter(true);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // Observers are removed in onPause and added again in onResume. Router events and commands
        // therefore reach the fragment only while it is resumed, and repeated pause-resume cycles
        // don't stack observers.
        this.viewModel.routerEvents().removeObservers(this);
        this.viewModel.routerCommands().removeObservers(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.viewModel.routerEvents()
                .observeOnce(this, this::attachTo);
        this.viewModel.routerCommands()
                .observeOnce(this, this::startAuthIntent);
    }

    /**
     * Adapter over its own copy of the scope entries. setScopes clears that copy, refills it from
     * the given list and redraws all rows.
     */
    private static class ScopeAdapter extends RecyclerView.Adapter {
        public final List<AccountGroup.AccountEntry> scopes = new ArrayList<>();

        public ScopeAdapter() {
        }

        /**
         * Position n indexes the copied list and must be below getItemCount.
         */
        public void bindScope(ScopeViewHolder scopeViewHolder, int n) {
            scopeViewHolder.bind(this.scopes.get(n));
        }

        public void setScopes(List<AccountGroup.AccountEntry> list) {
            this.scopes.clear();
            this.scopes.addAll(list);
            this.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return this.scopes.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            // The cast holds because onCreateViewHolder only ever creates ScopeViewHolder.
            this.bindScope((ScopeViewHolder) holder, i);
        }

        @Override
        public ScopeViewHolder onCreateViewHolder(ViewGroup viewGroup, int n) {
            return new ScopeViewHolder(
                    LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.passport_item_scope, viewGroup, false));
        }
    }

    /**
     * Row showing a scope's name and its labels, one label per line.
     */
    private static class ScopeViewHolder extends RecyclerView.ViewHolder {
        public final TextView scopeText;
        public final TextView permissionsText;

        public ScopeViewHolder(View view) {
            super(view);
            this.scopeText = view.findViewById(R.id.text_scope);
            this.permissionsText = view.findViewById(R.id.text_permissions);
        }

        public void bind(AccountGroup.AccountEntry accountEntry) {
            this.scopeText.setText(accountEntry.getName());
            // Labels are joined with newlines: [read, write] shows as two lines, and an empty list
            // shows empty text.
            this.permissionsText.setText(TextUtils.join("\n", accountEntry.getLabels()));
        }
    }
}
