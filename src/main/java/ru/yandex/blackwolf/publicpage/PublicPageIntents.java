/*
 * Builds explicit intents that open PublicPageActivity for a given link. The three presets differ
 * only in two flags: createIntent marks the start as from an external app,
 * createIntentNotFromExternal clears that mark, and createRestartIntent also clears it and builds
 * a restart-task intent. String overloads only parse the URL first. The mark always travels as the
 * boolean extra "extra_started_from_external_app".
 */
package ru.yandex.blackwolf.publicpage;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import static ru.yandex.blackwolf.util.Preconditions2.checkNotNull;

public final class PublicPageIntents {

    @SuppressWarnings("unused")
    private static final Uri defaultUri = Uri.parse("https://public3.dsp.disk.example/d/sample");

    public static Intent createIntent(Activity activity, Uri uri) {
        return new Builder()
                .setActivity(activity)
                .setUri(uri)
                .build();
    }


    public static Intent createIntent(Activity activity, String url) {
        return createIntent(activity, Uri.parse(url));
    }



    public static Intent createIntentNotFromExternal(Activity activity, Uri uri) {
        return new Builder()
                .setActivity(activity)
                .setUri(uri)
                .setStartedFromExternalApp(false)
                .build();
    }

    public static Intent createIntentNotFromExternal(Activity activity, String url) {
        return createIntentNotFromExternal(activity, Uri.parse(url));
    }


    public static Intent createRestartIntent(Activity activity, Uri uri) {
        return new Builder()
                .setActivity(activity)
                .setUri(uri)
                .setStartedFromExternalApp(false)
                .setRestartTask(true)
                .build();
    }

    public static Intent createRestartIntent(Activity activity, String url) {
        return createRestartIntent(activity, Uri.parse(url));
    }

    /**
     * By default build makes a plain, non-restart intent marked as started from an external app.
     * Activity and uri must be set first, since build checks both for null.
     */
    public static class Builder {

        private Activity activity;
        private Uri uri;
        private boolean restartTask = false;
        private boolean startedFromExternalApp = true;

        public Intent build() {
            final Activity activity = checkNotNull(this.activity);
            final Uri uri = checkNotNull(this.uri);
            final Intent intent;
            // makeRestartActivityTask yields an intent that clears the task and starts the
            // activity as its new root, so the public page replaces whatever was on the stack.
            if (restartTask) {
                final ComponentName componentName = new ComponentName(activity, PublicPageActivity.class);
                intent = Intent.makeRestartActivityTask(componentName);
            } else {
                intent = new Intent(activity, PublicPageActivity.class);
            }
            intent.setData(uri);
            intent.putExtra("extra_started_from_external_app", startedFromExternalApp);
            return intent;
        }

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUri(Uri uri) {
            this.uri = uri;
            return this;
        }

        public Builder setRestartTask(boolean restartTask) {
            this.restartTask = restartTask;
            return this;
        }

        public Builder setStartedFromExternalApp(boolean flag) {
            this.startedFromExternalApp = flag;
            return this;
        }
    }
}
