/*
 * A debug status screen: the activity hosts a preference fragment that shows internal app state
 * and offers test actions. The activity starts the application once in onStart, and the nested
 * Starter receiver readies the app for testing before opening the screen from outside.
 * StatusFragment gets its dependencies injected, loads the preference XML through the
 * StrictModeController, then binds summaries and click handlers by preference key. Most handlers
 * change a setting or a Postponer and then show a Toast. Each Toast's creation and display are
 * reported to ToastUseAspect using static join point descriptors built once in the fragment's
 * static initializer.
 */
package ru.yandex.blackwolf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.aspects.ToastUseAspect;
import ru.yandex.blackwolf.di.ComponentHolder;
import ru.yandex.blackwolf.remote.RemoteFormatter;
import ru.yandex.blackwolf.settings.Postponer;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.settings.UserSettings;
import ru.yandex.blackwolf.strictmode.StrictModeController;
import ru.yandex.blackwolf.ui.BaseActionBarActivity;
import ru.yandex.blackwolf.util.ByteUnit;

/**
 * Hosts StatusFragment as the whole content view and makes sure the application start hook runs
 * before the screen is used.
 */
public class StatusActivity extends BaseActionBarActivity {

    /**
     * Set in onCreate and read in onStart; the lifecycle always calls onCreate first, so onStart
     * sees it assigned.
     */
    private DiskApplication application;

    @Override
    protected void setupContent() {
        // Injects this activity's dependencies from the component that ComponentHolder resolves
        // for this context.
        ComponentHolder.INSTANCE.getFromContext(this).inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it happens ahead of any work the base activity does on
        // creation.
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        application = DiskApplication.getApplication(this);
        // A null bundle means a first creation; on recreation the FragmentManager restores the
        // existing fragment itself, and adding another would stack two status fragments over
        // android.R.id.content.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new StatusFragment())
                    .commit();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This starts the application only once. Later onStart calls see isAppStarted() and skip it.
        if (!application.isAppStarted()) {
            application.onAppStart();
        }
    }

    /**
     * Receiver that prepares the app for testing and opens the status screen when its broadcast
     * arrives.
     */
    public static class Starter extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DiskApplication.tryMarkFirstComponentUse(this);
            // The entry a test run opens the debug screens by: the app is readied for it first.
            DiskApplication.getApplication(context).getMainComponent().getSyncServiceLauncher().onRequest(new PrepareForTestingCommandRequest());
            // A broadcast receiver has no activity task to launch into, so Android requires
            // FLAG_ACTIVITY_NEW_TASK when starting an activity from this context.
            context.startActivity(new Intent(context, StatusActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Preference screen whose rows are looked up by the string keys defined in
     * R.xml.pref_application_status; the injected fields are filled at the start of
     * onCreatePreferences, before any handler can use them.
     */
    public static class StatusFragment extends PreferenceFragmentCompat {
        /**
         * Join point descriptors, one makeText/show pair per Toast call site; initJoinPoints fills
         * them from the static block, so they are set before any instance method runs.
         */
        private static JoinPoint.StaticPart makeTextHelperJoinPoint;
        private static JoinPoint.StaticPart showHelperJoinPoint;
        private static JoinPoint.StaticPart makeTextSmartRateResetJoinPoint;
        private static JoinPoint.StaticPart showSmartRateResetJoinPoint;
        private static JoinPoint.StaticPart makeTextPostponedJoinPoint;
        private static JoinPoint.StaticPart showPostponedJoinPoint;
        private static JoinPoint.StaticPart makeTextNotPostponedJoinPoint;
        private static JoinPoint.StaticPart showNotPostponedJoinPoint;
        private static JoinPoint.StaticPart makeTextVideoUnlimJoinPoint;
        private static JoinPoint.StaticPart showVideoUnlimJoinPoint;
        private static JoinPoint.StaticPart makeTextPhotoUnlimJoinPoint;
        private static JoinPoint.StaticPart showPhotoUnlimJoinPoint;
        private static JoinPoint.StaticPart makeTextBadgeJoinPoint;
        private static JoinPoint.StaticPart showBadgeJoinPoint;
        private static JoinPoint.StaticPart makeTextAlbumsJoinPoint;
        private static JoinPoint.StaticPart showAlbumsJoinPoint;

        /**
         * Provides the upload and download locks whose held state is shown in the wifi_locks row.
         */
        @Inject
        WifiLockManager traffic;

        /**
         * Read once in onCreatePreferences: the value 0 is shown as FREE and any other value as
         * BLOCKED.
         */
        @Inject
        IntegerQualifier.AntiBlockState antiBlockState;

        /**
         * This and the next three postponers are only displayed through describePostpone; nothing
         * in this screen changes them.
         */
        @Inject
        Postponer photoUnlimPostpone;

        @Inject
        Postponer photoIconPostpone;

        @Inject
        Postponer badgePostpone;

        @Inject
        Postponer notesIconPostpone;

        @Inject
        StrictModeController dispatcher;

        @Inject
        UserSettings featureSettings;

        @Inject
        SettingsManager onboardingSettings;

        /**
         * The one postponer this screen changes, through the postpone-to-now and reset rows.
         */
        @Inject
        Postponer smartRatePostpone;

        static {
            initJoinPoints();
        }

        /**
         * Disabled is checked first, so a disabled postponer reads "Disabled" even if it is also
         * postponed. An enabled, postponed one shows its postponed-until time formatted by
         * RemoteFormatter.formatIsoDate; otherwise "Not postponed".
         */
        private String describePostpone(Postponer postpone) {
            if (postpone.isDisabled()) {
                return "Disabled";
            }
            if (postpone.isPostponed()) {
                return RemoteFormatter.formatIsoDate(postpone.getPostponedUntil());
            }
            return "Not postponed";
        }

        /**
         * Shared Toast helper used by generateFile. The join point built before makeText carries
         * the same three arguments, with the int duration boxed by Conversions.intObject.
         * reportShow sits in finally, so it is reported even if show throws.
         */
        private void showToast(String message) {
            Context context = getContext();
            JoinPoint makeTextJoinPoint = Factory.makeJP(makeTextHelperJoinPoint, this, null, new Object[]{context, message, Conversions.intObject(Toast.LENGTH_LONG)});
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_LONG);
            ToastUseAspect.getInstance().reportShowMessage(makeTextJoinPoint, message, toast);
            JoinPoint showJoinPoint = Factory.makeJP(showHelperJoinPoint, this, toast);
            try {
                toast.show();
            } finally {
                ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
            }
        }

        /**
         * Resets the smart rate postponer and then postpones it again, in that order. Afterwards
         * it rewrites the smart_rate_postpone summary so the row shows the new state. Returning
         * true tells the Preference the click was handled.
         */
        private boolean onSmartRateReset(Preference preference) {
            smartRatePostpone.reset();
            smartRatePostpone.postponeAgain();
            Context context = requireContext();
            JoinPoint makeTextJoinPoint = Factory.makeJP(makeTextSmartRateResetJoinPoint, this, null, new Object[]{context, "Smart Rate reset", Conversions.intObject(Toast.LENGTH_LONG)});
            Toast toast = Toast.makeText(context, "Smart Rate reset", Toast.LENGTH_LONG);
            ToastUseAspect.getInstance().reportShowMessage(makeTextJoinPoint, "Smart Rate reset", toast);
            JoinPoint showJoinPoint = Factory.makeJP(showSmartRateResetJoinPoint, this, toast);
            try {
                toast.show();
            } finally {
                ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
            }
            Preference pref = findPreference("smart_rate_postpone");
            pref.setSummary(describePostpone(smartRatePostpone));
            return true;
        }

        private boolean onSmartRatePostpone(Preference preference) {
            // The timestamp is set to 0 only when the postponer is postponed and not disabled, and
            // only that branch refreshes the smart_rate_postpone summary. A disabled or
            // unpostponed postponer just gets the "not postponed" toast and is left unchanged.
            if (smartRatePostpone.isPostponed() && !smartRatePostpone.isDisabled()) {
                smartRatePostpone.setPostponeTimestamp(0L);
                Context context = requireContext();
                JoinPoint makeTextJoinPoint = Factory.makeJP(makeTextPostponedJoinPoint, this, null, new Object[]{context, "Smart Rate postponed", Conversions.intObject(Toast.LENGTH_LONG)});
                Toast toast = Toast.makeText(context, "Smart Rate postponed", Toast.LENGTH_LONG);
                ToastUseAspect.getInstance().reportShowMessage(makeTextJoinPoint, "Smart Rate postponed", toast);
                JoinPoint showJoinPoint = Factory.makeJP(showPostponedJoinPoint, this, toast);
                try {
                    toast.show();
                } finally {
                    ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
                }
                Preference pref = findPreference("smart_rate_postpone");
                pref.setSummary(describePostpone(smartRatePostpone));
            } else {
                // Uses its own join point pair, so the aspect can tell this call site apart from
                // the success branch even though both show a Toast.
                Context context = requireContext();
                JoinPoint makeTextJoinPoint = Factory.makeJP(makeTextNotPostponedJoinPoint, this, null, new Object[]{context, "Smart Rate not postponed", Conversions.intObject(Toast.LENGTH_LONG)});
                Toast toast = Toast.makeText(context, "Smart Rate not postponed", Toast.LENGTH_LONG);
                ToastUseAspect.getInstance().reportShowMessage(makeTextJoinPoint, "Smart Rate not postponed", toast);
                JoinPoint showJoinPoint = Factory.makeJP(showNotPostponedJoinPoint, this, toast);
                try {
                    toast.show();
                } finally {
                    ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
                }
            }
            return true;
        }

        /**
         * Clears the video unlim onboarding "was shown" flag in SettingsManager, then confirms
         * with a "Preference flushed" toast.
         */
        private boolean onResetVideoUnlim(Preference preference) {
            onboardingSettings.setVideoUnlimOnboardingWasShown(false);
            Context context = requireContext();
            JoinPoint makeTextJoinPoint = Factory.makeJP(makeTextVideoUnlimJoinPoint, this, null, new Object[]{context, "Preference flushed", Conversions.intObject(Toast.LENGTH_LONG)});
            Toast toast = Toast.makeText(context, "Preference flushed", Toast.LENGTH_LONG);
            ToastUseAspect.getInstance().reportShowMessage(makeTextJoinPoint, "Preference flushed", toast);
            JoinPoint showJoinPoint = Factory.makeJP(showVideoUnlimJoinPoint, this, toast);
            try {
                toast.show();
            } finally {
                ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
            }
            return true;
        }

        /**
         * Same pattern as the video reset, but the flag lives in UserSettings (photo autoupload
         * promo shown), not in SettingsManager.
         */
        private boolean onResetPhotoUnlim(Preference preference) {
            featureSettings.setPhotoAutouploadPromoShown(false);
            Context context = requireContext();
            JoinPoint makeTextJoinPoint = Factory.makeJP(makeTextPhotoUnlimJoinPoint, this, null, new Object[]{context, "Preference flushed", Conversions.intObject(Toast.LENGTH_LONG)});
            Toast toast = Toast.makeText(context, "Preference flushed", Toast.LENGTH_LONG);
            ToastUseAspect.getInstance().reportShowMessage(makeTextJoinPoint, "Preference flushed", toast);
            JoinPoint showJoinPoint = Factory.makeJP(showPhotoUnlimJoinPoint, this, toast);
            try {
                toast.show();
            } finally {
                ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
            }
            return true;
        }

        /**
         * Clears only the badge onboarding "was shown" flag; the other onboarding settings stay as
         * they are.
         */
        private boolean onResetBadge(Preference preference) {
            onboardingSettings.setBadgeOnboardingWasShown(false);
            Context context = requireContext();
            JoinPoint makeTextJoinPoint = Factory.makeJP(makeTextBadgeJoinPoint, this, null, new Object[]{context, "Preference flushed", Conversions.intObject(Toast.LENGTH_LONG)});
            Toast toast = Toast.makeText(context, "Preference flushed", Toast.LENGTH_LONG);
            ToastUseAspect.getInstance().reportShowMessage(makeTextJoinPoint, "Preference flushed", toast);
            JoinPoint showJoinPoint = Factory.makeJP(showBadgeJoinPoint, this, toast);
            try {
                toast.show();
            } finally {
                ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
            }
            return true;
        }

        /**
         * Changes three settings together: albums onboarding opened and user-has-seen-albums
         * become false, and the application-was-upgraded flag becomes true. Only after all three
         * does it show the toast.
         */
        private boolean onResetAlbums(Preference preference) {
            onboardingSettings.setAlbumsOnboardingWasOpened(false);
            onboardingSettings.setUserHasSeenAlbums(false);
            onboardingSettings.setApplicationWasUpgraded(true);
            Context context = requireContext();
            JoinPoint makeTextJoinPoint = Factory.makeJP(makeTextAlbumsJoinPoint, this, null, new Object[]{context, "Preference flushed", Conversions.intObject(Toast.LENGTH_LONG)});
            Toast toast = Toast.makeText(context, "Preference flushed", Toast.LENGTH_LONG);
            ToastUseAspect.getInstance().reportShowMessage(makeTextJoinPoint, "Preference flushed", toast);
            JoinPoint showJoinPoint = Factory.makeJP(showAlbumsJoinPoint, this, toast);
            try {
                toast.show();
            } finally {
                ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
            }
            return true;
        }

        // Writes a marker at the start and at the 10 GB offset, producing a large sparse file
        private void generateFile() {
            // writeChars writes two bytes per char, so the 36-character UUID takes 72 bytes at the
            // start. Seeking past the end and writing "END" extends the file to the 10 GB offset
            // plus 6 bytes. try-with-resources closes the file on both paths.
            try (RandomAccessFile file = new RandomAccessFile("/sdcard/10Gb", "rw")) {
                file.writeChars(UUID.randomUUID().toString());
                file.seek(ByteUnit.GB.toBytes(10L));
                file.writeChars("END");
                // Inside the try, so the success toast appears only after both writes returned
                // without an IOException.
                showToast("File generate to /sdcard/10Gb");
            } catch (IOException e) {
                // The failure is logged with the exception, and its message is shown to the user
                // as well.
                AppLog.warning("StatusActivity", e);
                showToast("Error: " + e.getMessage());
            }
        }

        /**
         * Generation runs in the click callback itself, and the click is always reported as
         * handled.
         */
        private boolean onGenerateFileClick(Preference preference) {
            generateFile();
            return true;
        }

        private void updateTrafficStats() {
            // Builds a summary such as "Upload: true, Download: false" from each lock's isHeld. It
            // runs once from onCreatePreferences, so the row shows the state at screen creation
            // and is not refreshed later.
            Preference wifi = findPreference("wifi_locks");
            wifi.setSummary("Upload: " + traffic.getUploadLock().isHeld() + ", Download: " + traffic.getDownloadLock().isHeld());
        }

        /**
         * Opens DeveloperSettingsActivity from the host activity; the click always counts as
         * handled.
         */
        private boolean onDeveloperSettingsClick(Preference preference) {
            startActivity(new Intent(getActivity(), DeveloperSettingsActivity.class));
            return true;
        }

        private void loadPreferences() {
            // Inflates the XML that defines every key the rest of onCreatePreferences looks up
            // with findPreference.
            addPreferencesFromResource(R.xml.pref_application_status);
        }

        private boolean onSaveDbClick(Preference preference) {
            // Starts a CopyDiskDatabaseAction that is given this fragment; the click returns true
            // at once.
            new CopyDiskDatabaseAction(this).start();
            return true;
        }

        // AspectJ join point descriptors for the woven Toast calls
        private static void initJoinPoints() {
            // Each makeSJP describes a call to either Toast.makeText or Toast.show, with its
            // signature and location. The makeText/show pairs are assigned to the static fields
            // that the matching handlers pass to Factory.makeJP.
            Factory factory = new Factory("StatusActivity.java", StatusFragment.class);
            makeTextHelperJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 217);
            showHelperJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 217);
            makeTextPhotoUnlimJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 155);
            showPhotoUnlimJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 155);
            makeTextBadgeJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 149);
            showBadgeJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 149);
            makeTextAlbumsJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 143);
            showAlbumsJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 143);
            makeTextSmartRateResetJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 183);
            showSmartRateResetJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 183);
            makeTextPostponedJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 171);
            showPostponedJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 171);
            makeTextNotPostponedJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 175);
            showNotPostponedJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 175);
            makeTextVideoUnlimJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 161);
            showVideoUnlimJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 161);
        }

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // Injection comes first because every step below reads injected fields such as
            // dispatcher, traffic and the postponers.
            ComponentHolder.INSTANCE.getFromFragment(this).inject(this);
            // Alias used by the lambdas below; each listener calls back into this same fragment
            // instance.
            StatusFragment fragment = this;
            // The XML inflation goes through dispatcher.runMuted, and every findPreference call
            // after it expects the keys that this inflation defines.
            dispatcher.runMuted(() -> {
                fragment.loadPreferences();
            });
            Preference saveDbPref = fragment.findPreference("save_db_button");
            saveDbPref.setOnPreferenceClickListener(preference -> {
                return fragment.onSaveDbClick(preference);
            });
            Preference devSettings = fragment.findPreference("dev_settings");
            devSettings.setOnPreferenceClickListener(preference -> {
                return fragment.onDeveloperSettingsClick(preference);
            });
            fragment.updateTrafficStats();
            // The state is read once here. For example, a value of 0 gives "AntiBlocks state =
            // FREE", and 1 gives "AntiBlocks state = BLOCKED".
            fragment.findPreference("antiblock_state")
                    .setTitle("AntiBlocks state = " + (fragment.antiBlockState.get().intValue() == 0 ? "FREE" : "BLOCKED"));
            Preference generateFileBtn = fragment.findPreference("generate_file");
            generateFileBtn.setOnPreferenceClickListener(preference -> {
                return fragment.onGenerateFileClick(preference);
            });
            // These four summaries are set once at creation. No handler in this fragment updates
            // them again.
            fragment.findPreference("photounlim_postpone").setSummary(fragment.describePostpone(fragment.photoUnlimPostpone));
            fragment.findPreference("photo_icon_postpone").setSummary(fragment.describePostpone(fragment.photoIconPostpone));
            fragment.findPreference("badge_postpone").setSummary(fragment.describePostpone(fragment.badgePostpone));
            fragment.findPreference("notes_icon_postpone").setSummary(fragment.describePostpone(fragment.notesIconPostpone));
            // Each reset row is linked to its handler by key, so a key renamed in the XML must be
            // renamed here too.
            fragment.findPreference("reset_onboarding_albums").setOnPreferenceClickListener(preference -> {
                return fragment.onResetAlbums(preference);
            });
            fragment.findPreference("reset_onboarding_badge").setOnPreferenceClickListener(preference -> {
                return fragment.onResetBadge(preference);
            });
            fragment.findPreference("reset_onboarding_photounlim").setOnPreferenceClickListener(preference -> {
                return fragment.onResetPhotoUnlim(preference);
            });
            fragment.findPreference("reset_onboarding_videounlim").setOnPreferenceClickListener(preference -> {
                return fragment.onResetVideoUnlim(preference);
            });
            // This summary is set here and rewritten by onSmartRateReset and by the successful
            // branch of onSmartRatePostpone, so the row stays current after those clicks.
            fragment.findPreference("smart_rate_postpone").setSummary(fragment.describePostpone(fragment.smartRatePostpone));
            fragment.findPreference("smart_rate_postpone_to_now").setOnPreferenceClickListener(preference -> {
                return fragment.onSmartRatePostpone(preference);
            });
            fragment.findPreference("smart_rate_postpone_reset").setOnPreferenceClickListener(preference -> {
                return fragment.onSmartRateReset(preference);
            });
        }
    }
}
