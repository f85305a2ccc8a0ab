/*
 * Reads the theme, environment, case type and case arguments from extras laid out by createIntent,
 * picks the WebCase, and loads its url in a WebView with JavaScript on. The WebView's client is a
 * PassportWebViewClient given this activity. The static methods at the end let that client read
 * the case, read and set the error flag, and switch between the page and the error layout. The
 * retry button clears the flag and reloads the page.
 */
package com.yandex.pass.internal.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.yandex.pass.R;
import com.yandex.pass.account.Environment;
import com.yandex.pass.api.PassportTheme;
import com.yandex.pass.auth.common.BaseActivity;
import com.yandex.pass.core.di.ComponentHolder;
import com.yandex.pass.network.api.EnvironmentClients;
import com.yandex.pass.account.ui.webcase.BindSocialPage;
import com.yandex.pass.account.ui.webcase.MailOAuthPage;
import com.yandex.pass.ui.common.ThemeResolverKt;
import com.yandex.pass.ui.webcase.CancellableWebPage;
import com.yandex.pass.ui.webcase.FrontendWebCase;
import com.yandex.pass.ui.webcase.PassportWebViewClient;
import com.yandex.pass.ui.webcase.RequiredWebPage;
import com.yandex.pass.ui.webcase.RestorePasswordPage;
import com.yandex.pass.ui.webcase.SimpleWebCase;
import com.yandex.pass.ui.webcase.SocialLoginPage;
import com.yandex.pass.ui.webcase.UrlWebCase;
import com.yandex.pass.ui.webcase.WebCase;

import java.util.Locale;

/**
 * Shows one web page of the sign-in (a WebCase chosen by its type) and hands the page's result
 * back to the caller; a load error replaces the page with a message and a retry button.
 */
public class WebViewActivity extends BaseActivity {

    /**
     * Intents store these constants by ordinal and onCreate reads them back through values(), so
     * reordering or inserting constants changes what an already built intent opens.
     */
    public enum WebCaseType {
        SOCIAL_AUTH,
        WEB_RESTORE_PASSWORD,
        VIEW_LEGAL,
        CHANGE_PASSWORD,
        AUTH_ON_TV,
        REQUIRED_WEB,
        WEB_AUTH_CANCELLABLE,
        MAIL_OAUTH,
        BIND_SOCIAL_WEB
    }

    public WebCase webCase;
    public WebView webView;
    public View errorLayout;
    public TextView errorText;
    public View progress;
    /**
     * Raised through setErrorShown and cleared by the retry button before it reloads.
     */
    public boolean errorShown;

    /**
     * Theme and case type travel as ordinals, not names, and are mapped back in onCreate.
     */
    public static Intent createIntent(Environment environment, Context context, PassportTheme theme, WebCaseType type, Bundle args) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("environment", environment);
        intent.putExtra("theme", theme.ordinal());
        intent.putExtra("web-case", type.ordinal());
        intent.putExtra("web-case-data", args);
        return intent;
    }

    private WebCase createWebCase(WebCaseType type, Environment environment, Bundle args) {
        EnvironmentClients clients = ComponentHolder.get().getEnvironmentClients();
        Locale locale = Locale.getDefault();
        // Each branch passes only what its page needs. WEB_AUTH_CANCELLABLE has no branch of its
        // own and falls to default, so it gets a CancellableWebPage; any constant added without a
        // branch would get one too.
        switch (type) {
            case SOCIAL_AUTH:
                return new SocialLoginPage(environment, clients, locale, args, this);
            case WEB_RESTORE_PASSWORD:
                return new RestorePasswordPage(environment, clients, locale, args, getPackageName());
            case VIEW_LEGAL:
                return new SimpleWebCase(args);
            case CHANGE_PASSWORD:
                return new UrlWebCase(environment, args);
            case AUTH_ON_TV:
                return new FrontendWebCase(environment, clients);
            case REQUIRED_WEB:
                return new RequiredWebPage(environment, clients, locale, args);
            case MAIL_OAUTH:
                return new MailOAuthPage(environment, clients, locale, args, this);
            case BIND_SOCIAL_WEB:
                return new BindSocialPage(environment, clients, locale, args, this);
            default:
                return new CancellableWebPage(environment, clients, locale);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        // The theme must be set before super.onCreate so the window and views are created with it.
        // A missing theme extra reads as 0, the first PassportTheme constant.
        setTheme(ThemeResolverKt.toImmersiveTheme(PassportTheme.values()[extras.getInt("theme", 0)], this));
        super.onCreate(savedInstanceState);
        Environment environment = extras.getParcelable("environment");
        // A missing "web-case" extra also reads as 0, which opens SOCIAL_AUTH.
        webCase = createWebCase(WebCaseType.values()[extras.getInt("web-case")], environment, extras.getBundle("web-case-data"));
        setContentView(R.layout.passport_activity_web_view);
        setTitle(webCase.getTitle(getResources()));
        webView = findViewById(R.id.web_view);
        errorLayout = findViewById(R.id.layout_error);
        errorText = findViewById(R.id.text_error);
        progress = findViewById(R.id.progress);
        findViewById(R.id.button_retry).setOnClickListener(v -> {
            // The flag is cleared before reloading, so the page is treated as error-free until the
            // reload reports otherwise.
            errorShown = false;
            webView.reload();
        });
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PassportWebViewClient(this));
        // On a fresh start the case's url is loaded. After recreation restoreState brings back the
        // saved history and page instead of starting over.
        if (savedInstanceState == null) {
            webView.loadUrl(webCase.getUrl());
        } else {
            webView.restoreState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the WebView's history in the same bundle that onCreate restores from.
        webView.saveState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first. Only on the first page does the activity's own back
        // handling run and close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    public static WebCase getWebCase(WebViewActivity activity) {
        return activity.webCase;
    }

    public static boolean isErrorShown(WebViewActivity activity) {
        return activity.errorShown;
    }

    public static void setErrorShown(WebViewActivity activity, boolean shown) {
        activity.errorShown = shown;
    }

    /**
     * Shows the loaded page and hides both the spinner and the error layout.
     */
    public static void showWebView(WebViewActivity activity) {
        activity.progress.setVisibility(View.GONE);
        activity.errorLayout.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the page and the spinner and puts the given string resource into the error layout; the
     * retry button in that layout reloads the page.
     */
    public static void showError(WebViewActivity activity, int messageRes) {
        activity.progress.setVisibility(View.GONE);
        activity.webView.setVisibility(View.GONE);
        activity.errorText.setText(messageRes);
        activity.errorLayout.setVisibility(View.VISIBLE);
    }
}
