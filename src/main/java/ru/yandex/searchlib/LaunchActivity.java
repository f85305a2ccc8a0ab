/*
 * Activity that passes the data URI of its launch intent to the matching deep link handler and
 * then finishes inside onCreate. The intent's extras go to the handler with the launcher's source
 * bounds added under "intent_source_bounds". A missing URI or a missing handler is only logged.
 */
package ru.yandex.searchlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.searchlib.deeplinking.DeepLinkHandler;
import ru.yandex.searchlib.util.Log;

public class LaunchActivity extends Activity {
    private static final String LOG_TAG = "LaunchActivity";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Runs before super.onCreate, so the first-use mark comes before any activity setup.
        DiskApplication.tryMarkFirstComponentUse(this);

        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        // Finishing right after handling keeps this activity from staying on screen.
        finish();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(final Intent intent) {
        final Uri uri = intent.getData();
        if (uri != null) {
            final DeepLinkHandler handler = SearchLibInternalCommon.getDeepLinkHandlerManager().findHandler(uri);
            if (handler != null) {
                handler.handle(this, uri, withSourceBounds(intent.getExtras(), intent.getSourceBounds()));
            } else {
                Log.suppressLogging4(LOG_TAG, "Handler for " + uri.toString() + " not found");
            }
        } else {
            Log.suppressLogging4(LOG_TAG, "Unable to handle launch intent: data is null");
        }
    }

    /**
     * If the bounds are null, the bundle is returned unchanged, and it may be null. If only the
     * bundle is null, a new bundle holds just the bounds. If both are present, the bounds are
     * added to the existing extras bundle.
     */
    private static Bundle withSourceBounds(final Bundle bundle, final Rect sourceBounds) {
        if (bundle == null || sourceBounds == null) {
            if (sourceBounds == null) {
                return bundle;
            }
            final Bundle newBundle = new Bundle();
            newBundle.putParcelable("intent_source_bounds", sourceBounds);
            return newBundle;
        } else {
            bundle.putParcelable("intent_source_bounds", sourceBounds);
            return bundle;
        }
    }
}
