/*
 * Runs the voice search screen: it builds a speech adapter from the shared engine provider,
 * secures the engine's runtime permissions, listens while resumed, and turns recognized text into
 * navigation. Partial and final results both go to NavigationManager.start, which calls back
 * onNavigationAction. That callback either executes the returned action or falls back to a
 * text-search deep link, and then always finishes the activity. For permissions, onCreate issues a
 * first request that may show a rationale. A denial with no rationale available switches to a
 * dialog with a Settings button. Retries after OK or after returning from settings use a second
 * code, and a denial there ends the activity.
 */
package ru.yandex.searchlib.search.voice.ui;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.core.app.ActivityCompat;

import java.util.Map;
import java.util.Set;

import ru.yandex.android.search.voice.ui.SpeechListenerAdapter;
import ru.yandex.android.search.voice.ui.VoiceSearchLayout;
import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.common.clid.AppEntryPoint;
import ru.yandex.searchlib.SearchLibInternalCommon;
import ru.yandex.searchlib.common.R;
import ru.yandex.searchlib.deeplinking.SearchUiDeepLinkBuilder;
import ru.yandex.searchlib.navigation.DefaultNavigationActionProvider;
import ru.yandex.searchlib.navigation.NavigationAction;
import ru.yandex.searchlib.navigation.NavigationListener;
import ru.yandex.searchlib.navigation.NavigationManager;
import ru.yandex.searchlib.navigation.NavigationRetriever;
import ru.yandex.searchlib.search.BaseAnimatedActivity;
import ru.yandex.searchlib.search.PopupSearchUi;
import ru.yandex.searchlib.speechengine.IdsSource;
import ru.yandex.searchlib.speechengine.SpeechAdapter;
import ru.yandex.searchlib.speechengine.SpeechEngineProvider;
import ru.yandex.searchlib.stat.MetricaLogger;
import ru.yandex.searchlib.stat.ParamsBuilder;
import ru.yandex.searchlib.stat.SearchUiStat;
import ru.yandex.searchlib.util.ArrayUtils;
import ru.yandex.searchlib.util.Log;
import ru.yandex.searchlib.util.PermissionUtils;
import ru.yandex.searchlib.util.Utils;
import ru.yandex.searchlib.util.ViewUtils;

public class VoiceSearchActivity extends BaseAnimatedActivity implements VoiceSearchLayout.RecognitionListener2,
        NavigationListener, PermissionsRationaleDialogFragment.Listener {
    private static final String TAG = "[SL:VoiceActivity]";
    private static final String RATIONALE_DIALOG_TAG = "RationaleDialog";
    /**
     * 248 marks the first request, whose denial can lead to the settings dialog. 249 marks
     * retries, whose denial finishes. 250 marks the return from the system settings screen.
     */
    private static final int PERMISSIONS_REQUEST_CODE = 249;
    private static final int PERMISSIONS_REQUEST_CODE_RATIONALE = 248;
    private static final int PERMISSIONS_REQUEST_CODE_SETTINGS = 250;

    private VoiceSearchLayout voiceSearchLayout;

    private AppEntryPoint entryPoint;
    private String clid;

    private NavigationManager navigationManager;
    private SpeechEngineProvider speechEngineProvider;

    /**
     * Used by the retry button listener. It stays null when onCreate returns early because no
     * speech adapter is available.
     */
    SpeechListenerAdapter speechListenerAdapter;

    /**
     * Checked on every onResume to decide whether listening may start.
     */
    private Set<String> requiredPermissions;
    private PopupSearchUi popupSearchUi;
    private SearchUiStat searchUiStat;

    /**
     * The permissions are the keys of engineInfo, and its values are the matching rationale string
     * ids. When checkRationale is set and any permission needs a rationale, the dialog is shown
     * instead of the system prompt. Otherwise any open rationale dialog is dismissed first, so it
     * does not stay behind the system prompt.
     */
    private void requestPermissions(int requestCode, SpeechEngineProvider speechEngineProvider,
                                    boolean checkRationale) {
        Map<String, Integer> engineInfo = speechEngineProvider.getEngineInfo();
        Set<String> permissions = engineInfo.keySet();
        if (checkRationale && hasPermissionRationale(permissions)) {
            showRationale(engineInfo, false);
        } else {
            DialogFragment dialogFragment = findRationaleDialog();
            if (dialogFragment != null) {
                dialogFragment.dismiss();
            }
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), requestCode);
        }
    }

    /**
     * Returns early if a rationale dialog already exists, for example one the fragment manager
     * restored after re-creation. Without settings it shows one message per permission, in the
     * map's value order. With settings it shows a single message plus the Settings button.
     */
    private void showRationale(Map<String, Integer> engineInfo, boolean showSettings) {
        DialogFragment dialogFragment = findRationaleDialog();
        if (dialogFragment != null) {
            return;
        }
        int[] rationales;
        if (!showSettings) {
            rationales = ArrayUtils.toIntArray(engineInfo.values().toArray(new Integer[engineInfo.size()]));
        } else {
            rationales = new int[] { R.string.searchlib_record_audio_rationale_with_settings };
        }
        PermissionsRationaleDialogFragment fragment = PermissionsRationaleDialogFragment
                .newInstance(rationales, showSettings);
        fragment.show(getFragmentManager(), RATIONALE_DIALOG_TAG);
    }

    /**
     * ORs the flag over all permissions, so the result is true if any single one needs a
     * rationale. An empty set yields false.
     */
    private boolean hasPermissionRationale(Set<String> permissions) {
        boolean shouldShowRationale = false;
        for (String permission : permissions) {
            shouldShowRationale |= ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        return shouldShowRationale;
    }

    private DialogFragment findRationaleDialog() {
        return (DialogFragment) getFragmentManager().findFragmentByTag(RATIONALE_DIALOG_TAG);
    }

    private boolean isFromTextSearch() {
        return getIntent().getBooleanExtra("from_text_search", false);
    }

    /**
     * Initiator label passed to statistics and deep links. It is taken from saved state or intent
     * extras in onCreate and written back in onSaveInstanceState.
     */
    private String source = "unknown";

    @Override
    public final void onFirstFocus() {
        Animation animation = AnimationUtils.loadAnimation(this,
                ru.yandex.searchlib.search.ui.R.anim.searchlib_searchui_slide_in_bottom);
        voiceSearchLayout.startAnimation(animation);
    }

    @Override
    public void onPartialResult(String requestId) {
        if (Log.isEnabled()) Log.d(TAG, String.format("onRecognitionPartialResult(\"%s\")", requestId));
        // false marks a non-final result, so navigation can start while the user is still
        // speaking.
        navigationManager.start(this, requestId, false);
        if (Log.isEnabled()) Log.d(TAG, String.format("Start navigation(\"%s\", !final)", requestId));
    }

    @Override
    public void onNavigationAction(String requestId, NavigationAction action) {
        if (Log.isEnabled()) Log.d(TAG, String.format("onNavigationAction(\"%s\", %s)", requestId, action));
        // Search stays enabled when the action is null or its execute returns false. An action
        // whose execute returns true suppresses the search.
        boolean launchSearch = true;
        if (action != null) {
            if (Log.isEnabled()) Log.d(TAG, String.format("Navigation action %s is launching...", action));
            launchSearch = !action.execute(this);
            if (Log.isEnabled()) Log.d(TAG, String.format("Navigation action %s %s", action, launchSearch ? "failed" : "launched"));
        } else {
            if (Log.isEnabled()) Log.d(TAG, "Navigation action is empty; there is nothing to launch");
        }

        if (launchSearch) {
            if (Log.isEnabled()) Log.d(TAG, String.format("Simple search for \"%s\" is starting...", requestId));
            popupSearchUi.requestSuggest(requestId);

            SearchUiDeepLinkBuilder builder = SearchUiDeepLinkBuilder.forSearch(source, requestId)
                    .appendParameter("from", "voice");
            builder.entryPoint = entryPoint;
            builder.launch(this);
        }

        // Finishes in every case once navigation has answered.
        finish();
    }

    @Override
    public final void onSettingsRequested() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        // The result arrives in onActivityResult under code 250, which then retries the permission
        // request.
        startActivityForResult(intent.setData(uri), PERMISSIONS_REQUEST_CODE_SETTINGS);
    }

    @Override
    public void onFinalResult(String requestId) {
        if (Log.isEnabled()) Log.d(TAG, String.format("onRecognitionResult(\"%s\")", requestId));
        navigationManager.start(this, requestId, true);
        if (Log.isEnabled()) Log.d(TAG, String.format("Start navigation(\"%s\", final)", requestId));
    }

    @Override
    public final void onOkClicked() {
        // Skips the rationale check so the system prompt appears directly. A denial under this
        // code finishes the activity.
        requestPermissions(PERMISSIONS_REQUEST_CODE, speechEngineProvider, false);
    }

    @Override
    public void onError(String reason) {
        if (Log.isEnabled()) Log.d(TAG, "onRecognitionError()");
        // Drops any pending navigation for the failed recognition and reports the error with the
        // current source.
        navigationManager.cancel();
        searchUiStat.reportVoiceUiError(source, reason);
        if (Log.isEnabled()) Log.d(TAG, "Need navigation cancellation!");
    }

    @Override
    public final void onRationaleCancelled() {
        // Reached through the Cancel button of the settings variant of the dialog, so declining
        // there ends voice search.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Zero animation resources suppress the exit transition, matching the suppressed enter
        // transition in onCreate.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PERMISSIONS_REQUEST_CODE_SETTINGS) {
            // The result code is ignored because the settings screen gives no useful result.
            // Permissions are simply asked for again, and the grant check in
            // onRequestPermissionsResult decides the outcome.
            requestPermissions(PERMISSIONS_REQUEST_CODE, speechEngineProvider, false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // When opened from text search, Back first reopens text search with the original extras,
        // then finishes this screen.
        if (isFromTextSearch()) {
            searchUiStat.logger.reportEvent("searchlib_voice_ui_return_to_text",
                    searchUiStat.createParams(source, 0));
            SearchLibInternalCommon.getSearchUi().openSearch(this, entryPoint, clid, getIntent().getExtras());
        }
        super.onBackPressed();

        // navigationManager is null if onCreate returned early, for example when no speech adapter
        // was available.
        if (navigationManager != null) {
            navigationManager.cancel();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);

        MetricaLogger metricaLogger = SearchLibInternalCommon.getMetricaLogger();
        searchUiStat = new SearchUiStat(metricaLogger);

        // The enter transition is disabled because the layout animates itself in onFirstFocus.
        overridePendingTransition(0, 0);

        setContentView(ru.yandex.searchlib.search.ui.R.layout.searchlib_searchui_voice_search_activity);

        popupSearchUi = PopupSearchUi.getInstance();

        Intent intent = getIntent();
        entryPoint = AppEntryPoint.fromIntent(intent);
        clid = intent.getStringExtra("key_clid");

        Bundle arguments;
        // Saved state takes precedence, so the source set in onSaveInstanceState survives
        // re-creation. Otherwise the intent extras are used.
        if (savedInstanceState != null) {
            arguments = savedInstanceState;
        } else {
            arguments = intent.getExtras();
        }
        source = PopupSearchUi.getInitiator(arguments);

        voiceSearchLayout = (VoiceSearchLayout) ViewUtils.findViewById(this,
                ru.yandex.searchlib.search.ui.R.id.voice_search_layout);
        voiceSearchLayout.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                speechListenerAdapter.restart();
            }
        });
        voiceSearchLayout.setRecognitionListener(this);
        // Without voice permission for the app, the provider is treated as absent. That leaves
        // adapter null, and the activity finishes below.
        speechEngineProvider = SearchLibInternalCommon.hasVoicePermission(this) ?
            popupSearchUi.speechEngineProvider : null;
        SpeechAdapter adapter = null;
        if (speechEngineProvider != null && speechEngineProvider.isAvailable(this)) {
            adapter = speechEngineProvider.createAdapter(this, Utils.getLanguageTag(this),
                    true, Log.isEnabled(), new SearchLibIdsSource());
        }

        boolean fromTextSearch = isFromTextSearch();
        ParamsBuilder params = searchUiStat.createParams(source, 1)
                .put("from_text_search", Boolean.valueOf(fromTextSearch));
        // The open event is logged before the availability check, so a failed open is recorded as
        // an open followed by a no_adapter error.
        searchUiStat.logger.reportEvent("searchlib_voice_ui_open", params);

        // Returns right after finish(), so the remaining fields, including navigationManager and
        // speechListenerAdapter, are never set.
        if (adapter == null) {
            searchUiStat.reportVoiceUiError(source, "no_adapter");
            finish();
            Log.e(TAG, "onCreate: SpeechEngine is not available");
            return;
        }

        speechListenerAdapter = new SpeechListenerAdapter(adapter);
        requiredPermissions = speechEngineProvider.getRequiredPermissions();
        // A request is made only when some permission is missing, the app targets runtime
        // permissions, and every permission is declared in the manifest. The rationale check runs
        // only on first creation. After re-creation, any rationale dialog comes back through the
        // fragment manager instead.
        if (!PermissionUtils.areAllPermissionsGranted(this, requiredPermissions)
                && PermissionUtils.targetsRuntimePermissions(this)
                && PermissionUtils.areAllPermissionsDeclared(this, requiredPermissions)) {
            requestPermissions(PERMISSIONS_REQUEST_CODE_RATIONALE, speechEngineProvider,
                    savedInstanceState == null);
        }

        NavigationRetriever navigationRetriever = new NavigationRetriever(this,
                popupSearchUi.navigationAdapterFactory, AsyncTask.THREAD_POOL_EXECUTOR,
                SearchLibInternalCommon.getRequestExecutorFactory());
        DefaultNavigationActionProvider actionProvider = new DefaultNavigationActionProvider(source, new SearchUiStat(metricaLogger));

        // This activity is the NavigationListener and receives the onNavigationAction callbacks.
        navigationManager = NavigationManager.create(navigationRetriever, actionProvider, this);
    }

    @Override
    protected void onPause() {
        // Detaches the view and stops recognition while paused. onResume sets the view again and
        // restarts listening.
        speechListenerAdapter.detach();
        speechListenerAdapter.stopListening();
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array means the request was interrupted, so the result is ignored
        // and nothing changes.
        if (permissions.length == 0) {
            return;
        }

        if ((requestCode == PERMISSIONS_REQUEST_CODE) || (requestCode == PERMISSIONS_REQUEST_CODE_RATIONALE)) {
            Set<String> grantedPermissions = PermissionUtils.filterGrantedPermissions(this,
                    permissions, grantResults);
            Set<String> required = speechEngineProvider.getEngineInfo().keySet();
            // When every engine permission is granted, nothing more is done here, and listening
            // starts from onResume.
            if (grantedPermissions.containsAll(required)) {
                return;
            }

            // No rationale after the first denial usually means the system will not prompt again.
            // The user is then offered the Settings button, and the activity stays open.
            if (requestCode == PERMISSIONS_REQUEST_CODE_RATIONALE) {
                boolean shouldShowRationale = hasPermissionRationale(required);
                if (!shouldShowRationale) {
                    // Show rationale with a button leading to Settings.
                    showRationale(speechEngineProvider.getEngineInfo(), true);
                    return;
                }
            }

            // Any other denial ends voice search.
            finish();
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        speechListenerAdapter.setView(voiceSearchLayout);

        // Listening starts only when every required permission is granted. Otherwise the screen
        // waits for the permission flow to finish.
        if (PermissionUtils.areAllPermissionsGranted(this, requiredPermissions)) {
            speechListenerAdapter.startListening();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        PopupSearchUi.setInitiator(outState, source);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A press that lands outside the voice layout's hit rectangle closes the screen, like
        // tapping outside a popup.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            Rect r = new Rect();
            voiceSearchLayout.getHitRect(r);
            if (!r.contains((int) event.getX(), (int) event.getY())) {
                finish();
                return false;
            }
        }
        return super.onTouchEvent(event);
    }

    static class SearchLibIdsSource implements IdsSource {
    }
}
