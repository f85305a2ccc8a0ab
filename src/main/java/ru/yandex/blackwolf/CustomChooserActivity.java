/*
 * Builds share-chooser intents for a link and runs a chooser subclass that trims its target list.
 * createCopyLinkChooser either returns a plain platform chooser with the link as an extra, or
 * resolves CopyLinkActivity targets into labeled initial intents through buildLinkChooser and
 * points the chooser at this class. When this class then starts, onCreate and onRestart strip
 * excluded activities and the packages named in the excluded_packages extra from the superclass
 * adapter list by reflection. A failure in onCreate stores INTERNAL_FAIL in the shared
 * preferences, which makes later chooser intents skip this class, and reopens the intent in the
 * system chooser.
 */
package ru.yandex.blackwolf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.UserHandle;

import com.android.internal.app.ChooserActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.util.DeviceUtils2;

public class CustomChooserActivity extends ChooserActivity {
    /**
     * Activity class names matched against each target's activityInfo.name in filterResolveList,
     * independent of whatever the excluded_packages extra holds.
     */
    private static final List<String> excludedActivities = Arrays.asList(CopyLinkActivity.class.getName(), "com.google.android.apps.docs.app.SendTextToClipboardActivity");
    private static JoinPoint.StaticPart copyLinkTitleCallSite;
    private static JoinPoint.StaticPart chooserTitleCallSite;
    @Inject
    SharedPreferences preferences;

    static {
        initCallSites();
    }

    /**
     * Builds the static join point parts for the two getString call sites; the static initializer
     * runs it, so both are set before any method below passes them to Factory.makeJP.
     */
    private static void initCallSites() {
        Factory factory = new Factory("CustomChooserActivity.java", CustomChooserActivity.class);
        copyLinkTitleCallSite = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 142);
        chooserTitleCallSite = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 172);
    }

    /**
     * Chooses by the copy_link_exported boolean resource. When it is true, the link rides on
     * chooserIntent under the LINK extra and a plain chooser is returned. Otherwise a text/plain
     * intent carrying the link as EXTRA_TEXT is aimed at CopyLinkActivity and handed to
     * buildLinkChooser as the internal intent, so the copy target appears as an extra entry.
     */
    public static Intent createCopyLinkChooser(Context context, int titleResId, SharedPreferences preferencesParam, Intent chooserIntent, String url) {
        if (context.getResources().getBoolean(R.bool.copy_link_exported)) {
            chooserIntent.putExtra("ru.yandex.blackwolf.intent.extra.LINK", url);
            // The join point is made before getString and the report follows it, so the aspect
            // receives the resource id together with the resolved title.
            JoinPoint joinPoint = Factory.makeJP(copyLinkTitleCallSite, null, context, Conversions.intObject(titleResId));
            String title = context.getString(titleResId);
            GetStringResourceAspect.aspectOf().reportGetString(joinPoint, titleResId, title);
            return Intent.createChooser(chooserIntent, title);
        }
        Intent intent = new Intent(context, CopyLinkActivity.class);
        intent.setType("text/plain");
        intent.putExtra("android.intent.extra.TEXT", url);
        return buildLinkChooser(context, titleResId, preferencesParam, chooserIntent, intent);
    }

    /**
     * Each activity that resolves internalIntent gets its own explicit copy, wrapped in a
     * LabeledIntent with the resolver's package, label and icon; these become the chooser's
     * initial intents. A null internalIntent or no matches yields an empty array.
     */
    private static Intent buildLinkChooser(Context context, int titleResId, SharedPreferences preferences, Intent chooserIntent, Intent internalIntent) {
        List<LabeledIntent> intents = new ArrayList<>();
        PackageManager pm = context.getPackageManager();
        if (internalIntent != null) {
            for (ResolveInfo resolve : pm.queryIntentActivities(internalIntent, 0)) {
                String pkgName = resolve.activityInfo.packageName;
                // Copying per match keeps each LabeledIntent's component separate; setting it on
                // internalIntent itself would leave every entry pointing at the last match.
                Intent intent = new Intent(internalIntent);
                intent.setComponent(new ComponentName(pkgName, resolve.activityInfo.name));
                intents.add(new LabeledIntent(intent, pkgName, resolve.loadLabel(pm), resolve.icon));
            }
        }
        JoinPoint joinPoint = Factory.makeJP(chooserTitleCallSite, null, context, Conversions.intObject(titleResId));
        String title = context.getString(titleResId);
        GetStringResourceAspect.aspectOf().reportGetString(joinPoint, titleResId, title);
        Intent intent2 = Intent.createChooser(chooserIntent, title);
        // INTERNAL_FAIL is set by onCreate after a failure; once it is true, the chooser keeps no
        // explicit component and the platform resolves it instead of this class.
        if (!preferences.getBoolean("INTERNAL_FAIL", false)) {
            intent2.setComponent(new ComponentName(context, CustomChooserActivity.class));
        }
        intent2.putExtra("android.intent.extra.INITIAL_INTENTS", toLabeledArray(intents));
        // Carried over so filterResolveList can read the list from getIntent(); when chooserIntent
        // has no such extra, a null list is stored and filtering takes its no-list path.
        intent2.putStringArrayListExtra("excluded_packages", chooserIntent.getStringArrayListExtra("excluded_packages"));
        return intent2;
    }

    private static LabeledIntent[] toLabeledArray(List<LabeledIntent> intents) {
        return intents.toArray(new LabeledIntent[intents.size()]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DiskApplication.tryMarkFirstComponentUse(this);
        // Injection comes before super.onCreate so preferences is already set if the catch block
        // needs it.
        AlbumsModule.INSTANCE.getFromContext(this).inject(this);
        try {
            super.onCreate(savedInstanceState);
            // Filtering reads the adapter that super.onCreate builds, so it has to follow that
            // call.
            filterResolveList();
        } catch (Exception e) {
            // Any exception from the superclass setup or from filtering lands here; the flag
            // persists, so later chooser intents built by buildLinkChooser skip this class.
            this.preferences.edit().putBoolean("INTERNAL_FAIL", true).apply();
            // fall back to the system chooser, then to any matching activity
            Intent fallbackIntent = getIntent();
            fallbackIntent.setComponent(new ComponentName("android", "com.android.internal.app.ChooserActivity"));
            try {
                startActivity(fallbackIntent);
            } catch (Exception e1) {
                // Clearing the component lets the platform resolve the intent implicitly; an
                // exception from this second start is not caught.
                fallbackIntent.setComponent(null);
                startActivity(fallbackIntent);
            }
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        filterResolveList();
    }

    // Removes excluded activities and packages from the chooser's target list via reflection.
    private void filterResolveList() {
        try {
            // mAdapter is read from the class two levels above this one. On M and later the list
            // lives in the adapter's superclass as mDisplayList, whose items hold mResolveInfo;
            // before M it is the adapter's own mList, whose items hold ri.
            Field declaredField = getClass().getSuperclass().getSuperclass().getDeclaredField("mAdapter");
            declaredField.setAccessible(true);
            Object adapter = declaredField.get(this);
            boolean isAtLeastM = DeviceUtils2.WindowFlags.isAtLeastM();
            Class<?> adapterClass = adapter.getClass();
            Field listField = (isAtLeastM ? adapterClass.getSuperclass() : adapterClass).getDeclaredField(isAtLeastM ? "mDisplayList" : "mList");
            listField.setAccessible(true);
            List list = (List) listField.get(adapter);
            if (list != null && !list.isEmpty()) {
                // The field is looked up on the first item's class and reused for every item, so
                // all items must share that class.
                Field resolveInfoField = list.get(0).getClass().getDeclaredField(isAtLeastM ? "mResolveInfo" : "ri");
                resolveInfoField.setAccessible(true);
                List<String> excludePackages = getIntent().getStringArrayListExtra("excluded_packages");
                Iterator it = list.iterator();
                // without an exclusion list, the first target is left unchecked
                if (excludePackages == null) {
                    if (it.hasNext()) {
                        it.next();
                    }
                    excludePackages = Collections.emptyList();
                }
                // Removal goes through the iterator, so the adapter's list is edited in place
                // without a ConcurrentModificationException. Example: with excluded_packages
                // ["a.b"], a target whose packageName is a.b, or whose activity is
                // CopyLinkActivity, is dropped.
                while (it.hasNext()) {
                    ResolveInfo resolveInfo = (ResolveInfo) resolveInfoField.get(it.next());
                    if (excludedActivities.contains(resolveInfo.activityInfo.name) || excludePackages.contains(resolveInfo.activityInfo.packageName)) {
                        it.remove();
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure, such as a field absent on the running platform, is logged
            // and the chooser closes rather than showing an unfiltered list.
            AppLog.error("ChooserActivity", "CopyLink failed", e);
            finish();
        }
    }

    @Override
    public boolean bindServiceAsUser(Intent service, ServiceConnection conn, int flags, UserHandle user) {
        // On M and later the binding is refused by returning false without calling the superclass.
        if (DeviceUtils2.WindowFlags.isAtLeastM()) {
            return false;
        }
        return super.bindServiceAsUser(service, conn, flags, user);
    }

    // safe forwarding is always turned off
    @Override
    public void setSafeForwardingMode(boolean safeForwarding) {
        super.setSafeForwardingMode(false);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        // An IllegalArgumentException from unbinding a connection that is not registered is logged
        // as a warning instead of crashing the activity.
        try {
            super.unbindService(conn);
        } catch (IllegalArgumentException e) {
            AppLog.warning("not fatal", e);
        }
    }
}
