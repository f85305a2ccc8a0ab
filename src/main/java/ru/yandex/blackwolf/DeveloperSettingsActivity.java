/*
 * Hosts a developer preference screen and ends the whole process when the user backs out of it.
 * The activity adds DeveloperSettingsFragment once; the fragment inflates the preference XML,
 * strips network, PIN and experiment entries in release builds, and checks the rest_url value
 * before it is stored. In other builds the experiment_flags entry lists the local flags and opens
 * ExperimentsActivity, and on return the summary is redrawn and an immediate experiments fetch is
 * queued through the injected RequestListener. Toast calls are reported to ToastUseAspect around
 * makeText and show.
 */
package ru.yandex.blackwolf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.net.URL;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.aspects.ToastUseAspect;
import ru.yandex.blackwolf.experiments.ExperimentsActivity;
import ru.yandex.blackwolf.experiments.ImmediatelyFetchExperimentsCommandRequest;
import ru.yandex.blackwolf.service.RequestListener;
import ru.yandex.blackwolf.settings.SettingsComponentHolder;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.ui.BaseActionBarActivity;

public class DeveloperSettingsActivity extends BaseActionBarActivity {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posting to the main looper runs System.exit only after the current back-press message
     * returns, so super.onBackPressed completes its work first.
     */
    private void exitAppDelayed() {
        this.mainHandler.post(() -> DeveloperSettingsActivity.exitApp());
    }

    private static void exitApp() {
        System.exit(0);
    }

    @Override
    protected void setupContent() {
        SettingsComponentHolder.INSTANCE.getFromContext(this).inject(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exitAppDelayed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself; adding it again here
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new DeveloperSettingsFragment()).commit();
        }
    }

    public static class DeveloperSettingsFragment extends PreferenceFragmentCompat {
        private static JoinPoint.StaticPart makeTextCallSite;
        private static JoinPoint.StaticPart showCallSite;
        @Inject
        StrictModeController taskDispatcher;
        @Inject
        DeveloperSettings experimentsStore;
        @Inject
        RequestListener commandQueue;

        static {
            initCallSites();
        }

        private static void initCallSites() {
            Factory factory = new Factory("DeveloperSettingsActivity.java", DeveloperSettingsFragment.class);
            makeTextCallSite = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 141);
            showCallSite = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 141);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Fields are injected first because the steps below read them.
            SettingsComponentHolder.INSTANCE.getFromContext(requireContext()).inject(this);
            this.taskDispatcher.runMuted(() -> {
                loadPreferencesXml();
            });
            PreferenceScreen preferenceScreen = getPreferenceScreen();
            Preference experimentsPref = preferenceScreen.findPreference("experiment_flags");
            PreferenceGroup experimentsCategory = (PreferenceGroup) preferenceScreen.findPreference("Experiments");
            // Release builds drop trust_all_servers, pin_timeout and antiblock_mode, and hide the
            // whole Experiments category together with experiment_flags, so no click listener is
            // set there.
            if (DebugFlags.RELEASE) {
                PreferenceGroup networkCategory = (PreferenceGroup) preferenceScreen.findPreference("Network");
                networkCategory.removePreference(findPreference((CharSequence) "trust_all_servers"));
                preferenceScreen.removePreference(findPreference((CharSequence) "pin_timeout"));
                preferenceScreen.removePreference(findPreference((CharSequence) "antiblock_mode"));
                hidePreference(experimentsPref, experimentsCategory);
            } else {
                showExperimentsSummary(experimentsPref);
                experimentsPref.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) preference -> openExperiments(preference));
            }
            // Returning false from this listener keeps the old rest_url value, so only values that
            // isValidUrl accepts are saved.
            preferenceScreen.findPreference("rest_url").setOnPreferenceChangeListener((preference, newValue) -> onUrlPreferenceChanged((Preference) preference, (Object) newValue));
        }

        /**
         * Both steps are done: hiding the group takes it out of view, and removing the item
         * detaches it from the group.
         */
        private void hidePreference(Preference preference, PreferenceGroup group) {
            group.setVisible(false);
            group.removePreference(preference);
        }

        private boolean onUrlPreferenceChanged(Preference preference, Object newValue) {
            return isValidUrl(newValue.toString());
        }

        private boolean isValidUrl(String urlString) {
            if (TextUtils.isEmpty(urlString)) {
                return true;
            }
            try {
                if (new URL(urlString).getHost() != null) {
                    return true;
                }
                throw new IllegalArgumentException("null host name");
            } catch (Exception e) {
                AppLog.error("DeveloperSettingsA", "bad input", e);
                Context context = getContext();
                // Duration 0 is Toast.LENGTH_SHORT; the aspect gets the makeText join point and
                // its result before show is called.
                JoinPoint makeTextJoinPoint = Factory.makeJP(makeTextCallSite, this, null, new Object[]{context, "Invalid URL", Conversions.intObject(0)});
                Toast makeTextResult = Toast.makeText(context, "Invalid URL", 0);
                ToastUseAspect.aspectOf().reportShowMessage(makeTextJoinPoint, "Invalid URL", makeTextResult);
                JoinPoint showJoinPoint = Factory.makeJP(showCallSite, this, makeTextResult);
                try {
                    makeTextResult.show();
                } finally {
                    // Reported in finally, so the aspect sees the show call even if show throws.
                    ToastUseAspect.aspectOf().reportShow(showJoinPoint, makeTextResult);
                }
                return false;
            }
        }

        /**
         * With local experiments off, the summary is a fixed string. Otherwise the flags are
         * joined with newlines, so ["a", "b"] becomes "a\nb", and an empty list falls back to the
         * empty-summary string.
         */
        private void showExperimentsSummary(Preference preference) {
            if (!this.experimentsStore.isLocalExperimentsEnabled()) {
                preference.setSummary(R.string.dev_settings_local_experiments_disabled);
                return;
            }
            List<String> flags = this.experimentsStore.getExperimentFlags();
            StringBuilder summaryBuilder = new StringBuilder();
            int s = flags.size();
            for (int i = 0; i < s; i++) {
                String flag = flags.get(i);
                if (i != 0) {
                    summaryBuilder.append("\n");
                }
                summaryBuilder.append(flag);
            }
            if (flags.isEmpty()) {
                preference.setSummary(R.string.dev_settings_empty_experiments_summary);
            } else {
                preference.setSummary(summaryBuilder.toString());
            }
        }

        private boolean openExperiments(Preference preference) {
            // Request code 1 is the one onActivityResult checks; returning true marks the click as
            // handled.
            startActivityForResult(new Intent(requireActivity(), ExperimentsActivity.class), 1);
            return true;
        }

        private void loadPreferencesXml() {
            setPreferencesFromResource(R.xml.pref_developer, null);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Handled whatever resultCode is, so the summary refresh and the fetch request happen
            // even if the user cancelled.
            if (requestCode == 1) {
                Preference experimentsPref = getPreferenceScreen().findPreference("experiment_flags");
                showExperimentsSummary(experimentsPref);
                this.commandQueue.onRequest(new ImmediatelyFetchExperimentsCommandRequest());
                return;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
