/*
 * Shows a push-triggered notice of a suspicious sign-in, with its time, place, IP, application, a
 * map image and the account's display name, and lets the user either dismiss it or change the
 * password. Choosing to change the password, or opening the screen with the change-password
 * action, reports that choice and asks the view model to refresh the account. The view model's
 * values, observed only while the screen is resumed, then open a web change-password page, log in
 * with the returned cookie, and finish or reroute the activity.
 */
package com.yandex.pass.map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.R;
import com.yandex.pass.account.SessionCookie;
import com.yandex.pass.account.Environment;
import com.yandex.pass.account.FilterConfig;
import com.yandex.pass.account.LoginProperties;
import com.yandex.pass.account.Logger2;
import com.yandex.pass.account.MasterAccount;
import com.yandex.pass.analytics.EventReporter;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.di.component.Component;
import com.yandex.pass.account.push.PushPayload;
import com.yandex.pass.auth.common.EventError;
import com.yandex.pass.auth.ui.BaseAuthFragment;
import com.yandex.pass.ui.webcase.UrlWebCase;
import com.yandex.pass.app.util.AccountFactory;
import com.yandex.pass.api.PassportTheme;
import com.yandex.pass.internal.ui.router.RouterActivity;
import com.yandex.pass.internal.ui.webview.WebViewActivity;

import java.io.IOException;

public class SuspiciousEnterFragment extends BaseAuthFragment<ChangePasswordViewModel> {
    @NonNull
    public EventReporter pushReporter;

    @NonNull
    public PushPayload pushPayload;

    @NonNull
    public View contentView;

    @NonNull
    public View progressView;

    @NonNull
    public TextView messageView;

    @NonNull
    public ImageView mapImageView;

    @NonNull
    public static SuspiciousEnterFragment newInstance(@NonNull Bundle arguments) {
        SuspiciousEnterFragment fragment = new SuspiciousEnterFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        // The content and the spinner are shown one at a time, never both together.
        contentView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        progressView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // pushPayload is assigned before super.onCreate because createViewModel passes it into the
        // view model, so it must already be set when that runs.
        pushReporter = ComponentHolder.get().getEventReporter();
        // Both the arguments and their "push_payload" entry are required, and checkNotNull is
        // applied to each.
        pushPayload = AccountFactory.checkNotNull(AccountFactory.checkNotNull(getArguments()).getParcelable("push_payload"));
        super.onCreate(savedInstanceState);
        ComponentHolder.get().getPushPayloadHandler().handle(pushPayload);
        Intent intent = requireActivity().getIntent();
        // When opened with the change-password action, the screen does not wait for a button press
        // and starts that flow at once; otherwise it only reports that the dialog was shown.
        if ("com.yandex.pass.internal.CHANGE_PASSWORD".equals(intent.getAction())) {
            postChangePasswordRequest();
        } else {
            pushReporter.reportPushShowDialog(pushPayload);
        }
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.passport_suspicious_enter_fragment, container, false);

        contentView = view.findViewById(R.id.passport_dialog_content);
        progressView = view.findViewById(R.id.progress);

        TextView textDateTitle = view.findViewById(R.id.text_date_title);
        TextView textDateValue = view.findViewById(R.id.text_date_value);
        TextView textPlaceTitle = view.findViewById(R.id.text_place_title);
        TextView textPlaceValue = view.findViewById(R.id.text_place_value);
        TextView textIpTitle = view.findViewById(R.id.text_ip_title);
        TextView textIpValue = view.findViewById(R.id.text_ip_value);
        TextView textApplicationTitle = view.findViewById(R.id.text_application_title);
        TextView textApplicationValue = view.findViewById(R.id.text_application_value);

        messageView = view.findViewById(R.id.text_message);
        mapImageView = view.findViewById(R.id.image_map);

        messageView.setText("");
        // Shows the time relative in day units, such as yesterday, for up to three days back, and
        // as an absolute date beyond that, with the time of day added.
        textDateValue.setText(DateUtils.getRelativeDateTimeString(getContext(), pushPayload.getTimestamp(), DateUtils.DAY_IN_MILLIS, 3 * DateUtils.DAY_IN_MILLIS, 0));
        textApplicationValue.setText(pushPayload.getApplicationName());
        textIpValue.setText(pushPayload.getIp());
        textPlaceValue.setText(pushPayload.getLocation());

        // Every label and value keeps automatic row placement and is aligned on the text baseline.
        setGridRowBaseline(textDateValue);
        setGridRowBaseline(textDateTitle);
        setGridRowBaseline(textPlaceValue);
        setGridRowBaseline(textPlaceTitle);
        setGridRowBaseline(textIpValue);
        setGridRowBaseline(textIpTitle);
        setGridRowBaseline(textApplicationValue);
        setGridRowBaseline(textApplicationTitle);

        view.findViewById(R.id.button_all_ok).setOnClickListener(this::onAllOkClick);
        view.findViewById(R.id.button_change_password).setOnClickListener(this::onChangePasswordClick);

        return view;
    }

    /**
     * Works on any view whose parent is a GridLayout, since the cast needs
     * GridLayout.LayoutParams; only the row spec is replaced and the column settings stay.
     */
    private void setGridRowBaseline(View textDateTitle) {
        GridLayout.LayoutParams params = (GridLayout.LayoutParams) textDateTitle.getLayoutParams();
        params.rowSpec = GridLayout.spec(GridLayout.UNDEFINED, GridLayout.BASELINE);
        textDateTitle.setLayoutParams(params);
    }

    private void onAllOkClick(@NonNull View view) {
        pushReporter.reportPushOkButton(pushPayload);
        // Dismissing reports the OK press and closes the whole activity, not only this fragment.
        requireActivity().finish();
    }

    private void onChangePasswordClick(@NonNull View view) {
        postChangePasswordRequest();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each value is observed with observeOnce so that a value already handled is not acted on
        // again when the screen resumes; onPause removes these observers.
        viewModel.bitmapDeferred.observeOnce(this, mapImageView::setImageBitmap);
        viewModel.masterAccountDeferred.observeOnce(this, this::showDisplayName);
        // The change-password data opens the web page, and its result comes back in
        // onActivityResult under request code 1.
        viewModel.changePasswordData.observeOnce(this, this::startChangePassword);
        viewModel.getMasterAccount().observeOnce(this, this::onAccountReady);
        viewModel.getErrorEvent().observeOnce(this, this::showAuthorizeError);
    }

    private void showDisplayName(@NonNull MasterAccount masterAccount) {
        messageView.setText(getString(R.string.passport_push_toast_text, masterAccount.getPrimaryDisplayName()));
    }

    private void startChangePassword(@NonNull ChangePasswordViewModel.ChangePasswordData data) {
        Environment environment = data.getEnvironment();
        Intent intent = WebViewActivity.createIntent(environment, requireActivity(), PassportTheme.LIGHT, WebViewActivity.WebCaseType.CHANGE_PASSWORD, UrlWebCase.Companion.createArguments(data.getUrl(), data.getReturnUrl()));
        // Request code 1 is the one onActivityResult checks for.
        startActivityForResult(intent, 1);
    }

    /**
     * The account itself is not used; its arrival only signals that the flow is done.
     */
    private void onAccountReady(@Nullable MasterAccount masterAccount) {
        requireActivity().finish();
    }

    private void showAuthorizeError(@NonNull EventError authorizeErrorEvent) {
        Logger2.log("Authorize error: " + authorizeErrorEvent.getErrorCode());
        // Authorization errors lead to the router instead of a toast; openRouterAndFinish does
        // nothing when no account is loaded.
        openRouterAndFinish();
    }

    @NonNull
    @Override
    public ChangePasswordViewModel createViewModel(@NonNull Component component) {
        return new ChangePasswordViewModel(requireActivity().getApplication(),
            component.getImageLoadingClient(),
            component.getAccountsRetriever(),
            component.getPassportAccountFacade(),
            component.getEnvironmentClients(),
            pushPayload, component.getAuthClient(), component.getEventReporter());
    }

    @Override
    public void showError(@NonNull EventError eventError) {
        // A network failure only shows a toast; any other exception also shows a toast and is
        // reported against the push.
        if (eventError.getException() instanceof IOException) {
            Toast.makeText(getContext(), R.string.passport_error_network, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getContext(), R.string.passport_reg_error_unknown, Toast.LENGTH_LONG).show();
            pushReporter.reportPushIdError(pushPayload, eventError.getException());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1 that carries data goes on to a cookie login; a
        // cancel, missing data or any other request code closes the activity.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            SessionCookie authResult = SessionCookie.FACTORY.fromIntent(data);
            viewModel.loginWithCookie(authResult);
        } else {
            requireActivity().finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Removing by owner drops every observer this fragment added, including the lambdas
        // registered in onResume, so the next onResume can add fresh ones without duplicates.
        viewModel.bitmapDeferred.removeObservers(this);
        viewModel.masterAccountDeferred.removeObservers(this);
        viewModel.changePasswordData.removeObservers(this);
        viewModel.getMasterAccount().removeObservers(this);
        viewModel.getErrorEvent().removeObservers(this);
        super.onPause();
    }

    private void openRouterAndFinish() {
        MasterAccount masterAccount = viewModel.masterAccountDeferred.getValue();
        // With no loaded account there is nothing to preselect, so the error is only logged and
        // the screen stays open.
        if (masterAccount == null) {
            return;
        }

        // Limits the router to the account's own environment and preselects that account, tagging
        // the request with this screen as its source.
        FilterConfig filterConfig = new FilterConfig.Builder()
            .setPrimaryEnvironment(masterAccount.getUid().getEnvironment())
            .build();

        LoginProperties loginProperties = new LoginProperties.PropertiesBuilder()
            .setFilter(filterConfig)
            .setSource("passport/suspicious_enter")
            .selectAccount(masterAccount.getUid())
            .build();

        Intent intent = RouterActivity.createIntent(requireContext(), loginProperties);
        startActivity(intent);
        requireActivity().finish();
    }

    private void postChangePasswordRequest() {
        // Posting defers confirmPush to a later pass of the current thread's looper, instead of
        // running it inside onCreate or the click handler.
        new Handler().post(this::confirmPush);
    }

    private void confirmPush() {
        // The change-password press is reported even when the flow started from the intent action
        // rather than a tap.
        pushReporter.reportPushChangePassButton(pushPayload);
        viewModel.refreshMasterAccount();
    }

}
