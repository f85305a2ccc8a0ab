package com.yandex.pass.internal.ui.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.pass.account.Logger2;

import ru.yandex.blackwolf.DiskApplication;

/**
 * Opens a social provider's page in the browser and waits for the provider to send the browser back
 * to the redirect url (BrowserUtils.getSocialRedirectUrl), which the manifest routes to this activity.
 * The redirect answers RESULT_OK with its uri as the data; coming back without it answers
 * RESULT_CANCELED.
 */
public class SocialBrowserActivity extends Activity {

    private static final String KEY_URI = "social-uri";
    private static final String KEY_TARGET_PACKAGE = "target-package";
    private static final String KEY_BROWSER_OPENED = "browser-opened";

    private boolean browserOpened;
    private boolean resumedBefore;

    @NonNull
    public static Intent createIntent(@NonNull Context context, @NonNull Uri uri,
                                      @Nullable String targetPackageName) {
        return new Intent(context, SocialBrowserActivity.class)
                .putExtra(KEY_URI, uri)
                .putExtra(KEY_TARGET_PACKAGE, targetPackageName);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            browserOpened = savedInstanceState.getBoolean(KEY_BROWSER_OPENED);
            resumedBefore = true;
            return;
        }
        Intent view = new Intent(Intent.ACTION_VIEW, (Uri) getIntent().getParcelableExtra(KEY_URI));
        String targetPackageName = getIntent().getStringExtra(KEY_TARGET_PACKAGE);
        if (targetPackageName != null) {
            view.setPackage(targetPackageName);
        }
        try {
            startActivity(view);
            browserOpened = true;
        } catch (ActivityNotFoundException e) {
            Logger2.logError("No browser for social auth", e);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /**
     * The browser reached the redirect url: its uri carries the provider's answer.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getData() != null) {
            setResult(RESULT_OK, new Intent().setData(intent.getData()));
            finish();
        }
    }

    /**
     * Resumed after the browser without the redirect: the user came back by hand. The first resume
     * follows onCreate while the browser starts, so only a later one counts.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (browserOpened && resumedBefore && !isFinishing()) {
            setResult(RESULT_CANCELED);
            finish();
        }
        resumedBefore = true;
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_BROWSER_OPENED, browserOpened);
    }
}
