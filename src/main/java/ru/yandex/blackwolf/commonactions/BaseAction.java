/*
 * Base for one-shot UI actions tied to a FragmentActivity. start records the action in a static
 * registry keyed by activity class, finds or adds a headless ActivityLifecycleInformer tagged with
 * the action's class name, and can add a FragmentMarker child under an owner fragment so the
 * action also follows that fragment. The informer forwards lifecycle, dialog, permission and
 * activity-result callbacks to its owner action and saves the owner's class and @State fields.
 * After recreation it reuses a still-registered action or rebuilds one from a constructor or a
 * factory. finish undoes the setup: it reports stats, unregisters the action, removes the marker
 * and hands the informer a NullBaseAction before removing it.
 */
package ru.yandex.blackwolf.commonactions;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.evernote.android.state.State;
import com.evernote.android.state.StateSaver;
import com.google.common.collect.Maps;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.app.InjectorHolder;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.aspects.ToastUseAspect;
import ru.yandex.blackwolf.injection.ActionInjector;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.stats.EventTypeForAnalytics;
import ru.yandex.blackwolf.ui.ActionModeHelper;
import ru.yandex.blackwolf.ui.ComponentHolder;
import ru.yandex.blackwolf.util.AlertDialogFragment;
import ru.yandex.blackwolf.util.CollectionUtils2;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.Throwables;
import ru.yandex.blackwolf.util.TraceInfo;

/**
 * Subclasses override the empty hooks such as onAttached, onCreated, onPositiveButton and
 * onActivityResult. A subclass that must be rebuilt after recreation needs a constructor taking
 * only a FragmentActivity, or a factory registered for its class.
 */
public abstract class BaseAction implements Completable {
    /**
     * Static join-point descriptors, one for each reported call site, built once in initJoinPoints
     * and passed with the call's arguments to GetStringResourceAspect or ToastUseAspect.
     */
    private static JoinPoint.StaticPart getStringPoint;
    private static JoinPoint.StaticPart getFormattedStringPoint;
    private static JoinPoint.StaticPart makeResToastPoint;
    private static JoinPoint.StaticPart showResToastPoint;
    private static JoinPoint.StaticPart getToastStringPoint;
    private static JoinPoint.StaticPart makeFormattedToastPoint;
    private static JoinPoint.StaticPart showFormattedToastPoint;
    private static JoinPoint.StaticPart makeTextToastPoint;
    private static JoinPoint.StaticPart showTextToastPoint;
    /**
     * Registry of started actions, keyed first by activity class and then by action class, so it
     * holds at most one running action per action class for each activity class. It is static, so
     * a recreated informer can look up an action that is still registered.
     */
    private static final Map<Class<? extends FragmentActivity>, Map<Class<? extends BaseAction>, RunningAction>> runningActions;
    /**
     * Shared counter; each constructor call takes the next value for numericalOrder.
     */
    private static final AtomicLong idCounter;
    /**
     * Application context used for toasts and string lookups, so these keep working after the
     * activity reference is cleared.
     */
    private final Context appContext;
    private final AnalyticsAgent statsTracker;
    private final Class<? extends FragmentActivity> activityClass;
    /**
     * Set by the constructor and cleared by attachToUi and detach; after that, getActivity falls
     * back to the informer's activity.
     */
    private FragmentActivity activity;
    @State
    boolean attachedToFragment;
    @State
    boolean actionModeManagerProviderSet;
    @State
    boolean started;
    /**
     * Counter value modulo 1000, so it cycles from 0 to 999 and the 1001st action gets 1 again; it
     * is sent with every stats event.
     */
    private final long numericalOrder;
    /**
     * Owner fragment given to the constructor or set by setActionModeProvider; detachFragment
     * clears it once the marker exists.
     */
    private androidx.fragment.app.Fragment fragment;
    /**
     * Pending one-shot callbacks waiting for the informer to start or resume. Only the latest one
     * of each kind is kept.
     */
    private Runnable startCallback;
    private Runnable resumeCallback;
    protected ActivityLifecycleInformer informer;
    protected EventTypeForAnalytics analyticsType;
    protected Set<String> analyticsTags;

    /**
     * Must run before any toast or getString call, which is why the static initializer calls it
     * first.
     */
    private static void initJoinPoints() {
        Factory factory = new Factory("BaseAction.java", BaseAction.class);
        getStringPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 588);
        getFormattedStringPoint = factory.makeSJP("method-call", factory.makeMethodSig("91", "getString", "android.content.Context", "int:[Ljava.lang.Object;", "resId:formatArgs", "", "java.lang.String"), 592);
        makeResToastPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:int:int", "context:resId:duration", "android.content.res.Resources$NotFoundException", "android.widget.Toast"), 777);
        showResToastPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 777);
        getToastStringPoint = factory.makeSJP("method-call", factory.makeMethodSig("91", "getString", "android.content.Context", "int:[Ljava.lang.Object;", "resId:formatArgs", "", "java.lang.String"), 781);
        makeFormattedToastPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 781);
        showFormattedToastPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 781);
        makeTextToastPoint = factory.makeSJP("method-call", factory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 785);
        showTextToastPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 785);
    }

    /**
     * Debug text with one [activityClass:entries] group for each activity class in the registry.
     */
    public static String dumpRunningActions() {
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry entry : runningActions.entrySet()) {
            stringBuilder.append("[");
            stringBuilder.append(entry.getKey());
            stringBuilder.append(":");
            stringBuilder.append(((Map) entry.getValue()).entrySet());
            stringBuilder.append("]");
        }
        return stringBuilder.toString();
    }

    /**
     * Sets up from the fragment's activity and keeps the fragment so that start later adds a
     * marker under it.
     */
    public BaseAction(Fragment fragment) {
        this(fragment.requireActivity());
        this.fragment = fragment;
    }

    /**
     * Captures what the action needs once the activity is gone: the app context, the activity
     * class used as the registry key, and the stats reporter from the activity's injector.
     */
    public BaseAction(FragmentActivity fragmentActivity) {
        this.numericalOrder = idCounter.incrementAndGet() % 1000;
        this.appContext = fragmentActivity.getApplicationContext();
        this.activity = fragmentActivity;
        this.activityClass = fragmentActivity.getClass();
        this.statsTracker = getStatsComponent(fragmentActivity).getStatsReporter();
    }

    /**
     * Called from the informer's onDestroy. It finishes a started action only when the activity is
     * finishing, so a configuration change leaves the action registered for the recreated informer
     * to pick up. In every case it drops the informer and activity references.
     */
    protected void detach() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && fragmentActivity.isFinishing() && isStarted()) {
            finish();
        }
        this.informer = null;
        this.activity = null;
    }

    @Override
    public final void start() {
        // Once the activity's state has been saved, the action does not start: no stats are sent,
        // nothing is registered and started stays false.
        if (Preconditions2.checkNotNull(this.activity).getSupportFragmentManager().isStateSaved()) {
            AppLog.warning("BaseAction", "skip bad start");
            return;
        }
        this.statsTracker.reportEvent("actions", buildStatsParams("start"));
        this.started = true;
        attachInformer();
        registerRunningAction();
        if (DebugFlags.debugEnabled) {
            AppLog.verbose("BaseAction", "start " + getClass());
        }
        // A newly committed informer is not yet added at this point, because the transaction runs
        // later.
        if (Preconditions2.checkNotNull(this.informer).isAdded()) {
            attachToUi();
        }
    }

    /**
     * These reflect the informer's onStart/onStop and onResume/onPause flags and return false
     * while no informer is held.
     */
    public boolean isInformerStarted() {
        return this.informer != null && this.informer.started;
    }

    public boolean isResumed() {
        return this.informer != null && this.informer.resumed;
    }

    /**
     * Looks up the registry by the current activity's class and this action's class, so a second
     * instance of the same class does not start while one is registered.
     */
    public void startIfNotRunning() {
        if (!isAlreadyRunning()) {
            start();
        } else if (DebugFlags.debugEnabled) {
            AppLog.warning("BaseAction", "Action already started: " + getClass().getSimpleName());
        }
    }

    public Fragment getInformer() {
        return this.informer;
    }

    /**
     * The cast expects dialog callbacks to come from AlertDialogFragment. A button code other than
     * neutral, negative or positive throws IllegalArgumentException.
     */
    public void onClick(DialogInterface dialogInterface, int which) {
        AlertDialogFragment fragment = (AlertDialogFragment) dialogInterface;
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                onNeutralButton(fragment);
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                onNegativeButton(fragment);
                break;
            case DialogInterface.BUTTON_POSITIVE:
                onPositiveButton(fragment);
                break;
            default:
                throw new IllegalArgumentException();
        }
    }

    /**
     * By default the negative button takes the same path as cancelling the dialog.
     */
    protected void onNegativeButton(AlertDialogFragment fragment2) {
        onCancel(fragment2);
    }

    protected void onPositiveButton(AlertDialogFragment fragment2) {
    }

    protected void onNeutralButton(AlertDialogFragment fragment2) {
    }

    /**
     * The informer acts as the listener, so dialog callbacks reach whichever action owns it,
     * including one rebuilt after recreation. Each of these getters returns null while no informer
     * is held.
     */
    public DialogInterface.OnCancelListener getCancelListener() {
        return this.informer;
    }

    public AlertDialogFragment.DialogShowListener getDialogListener() {
        return this.informer;
    }

    public DialogInterface.OnClickListener getClickListener() {
        return this.informer;
    }

    public Context getAppContext() {
        return this.appContext;
    }

    /**
     * Prefers the activity captured at construction and falls back to the informer's activity once
     * that reference is cleared. Returns null when neither is available, as after detach.
     */
    public FragmentActivity getActivity() {
        if (this.activity != null) {
            return this.activity;
        }
        if (this.informer != null) {
            return this.informer.getActivity();
        }
        return null;
    }

    protected FragmentActivity requireActivity() {
        FragmentActivity activity2 = getActivity();
        if (activity2 != null) {
            return activity2;
        }
        throw new IllegalStateException("not attached to an activity.");
    }

    /**
     * Returns the constructor or provider fragment until detachFragment clears it; after that, the
     * owner is the parent of this action's marker as registered with the informer.
     */
    public Fragment getOwnerFragment() {
        if (this.fragment != null) {
            return this.fragment;
        }
        if (this.informer != null) {
            return this.informer.getMarkerParent(this);
        }
        return null;
    }

    public Fragment requireFragment() {
        Fragment ownerFragment = getOwnerFragment();
        if (ownerFragment != null) {
            return ownerFragment;
        }
        throw new IllegalStateException("Fragment is not attached");
    }

    public final void finish() {
        finishAction(false);
    }

    /**
     * Only a started action finishes; otherwise it logs an error in debug builds. Stats and
     * unregistering come first and happen even when no activity is reachable.
     */
    public void finishAction(boolean z) {
        if (this.started) {
            trackFinish();
            unregisterRunningAction();
            this.started = false;
            // The UI cleanup below needs an activity (releaseInformer builds a NullBaseAction from
            // it), so without one it stops here with started already false.
            if (getActivity() == null) {
                return;
            }
            // A true argument first asks the action-mode helper to exit or enter.
            if (z) {
                finishActionMode();
            }
            if (this.attachedToFragment) {
                removeFragmentMarker();
            }
            releaseInformer();
            if (DebugFlags.debugEnabled) {
                AppLog.verbose("BaseAction", "finish " + getClass());
                return;
            }
            return;
        }
        if (DebugFlags.debugEnabled) {
            AppLog.error("BaseAction", "finish " + getClass() + ": NOT started", new TraceInfo());
        }
    }

    /**
     * Override point for finish stats; the default sends a finish event with the class name and
     * numerical order.
     */
    protected void trackFinish() {
        this.statsTracker.reportEvent("actions", buildStatsParams("finish"));
    }

    protected boolean isStarted() {
        return this.started;
    }

    /**
     * Returns the intent when the launch went through, or null when no activity handles it or the
     * launch is refused, so callers can branch on the result.
     */
    protected Intent tryStartActivity(Intent intent) {
        try {
            requireActivity().startActivity(intent);
            return intent;
        } catch (ActivityNotFoundException | SecurityException e) {
            if (DebugFlags.debugEnabled) {
                AppLog.warning("BaseAction", "tryToStartActivity failed: " + e.getMessage());
                return null;
            }
            return null;
        }
    }

    /**
     * Launches through the informer, so the result arrives at its onActivityResult and is then
     * forwarded to this action.
     */
    protected Intent tryStartActivityForResult(Intent intent, int i) {
        try {
            startActivityForResult(intent, i);
            return intent;
        } catch (ActivityNotFoundException | SecurityException e) {
            if (DebugFlags.debugEnabled) {
                AppLog.warning("BaseAction", "tryToStartActivityForResult failed: " + e.getMessage());
                return null;
            }
            return null;
        }
    }

    protected void onAttached() {
    }

    /**
     * Has an effect only when an action-mode provider was set; the helper is marked pending before
     * exitOrEnter runs.
     */
    protected void finishActionMode() {
        ActionModeHelper actionModeManager = getActionModeManager();
        if (actionModeManager != null) {
            actionModeManager.markPending();
            actionModeManager.exitOrEnter();
        }
    }

    protected void onCreated() {
    }

    public void onActivityResult(int i, int i2, Intent intent) {
    }

    public void onCancel(DialogInterface dialogInterface) {
    }

    public void onDialogShown(AlertDialogFragment alertDialogFragment, androidx.appcompat.app.AlertDialog dialog) {
    }

    public void onPause() {
    }

    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
    }

    public void onStop() {
    }

    /**
     * Each callback runs once and is then cleared, so it does not fire again on a later resume or
     * start.
     */
    public void runResumeCallback() {
        if (this.resumeCallback != null) {
            this.resumeCallback.run();
            this.resumeCallback = null;
        }
    }

    public void runStartCallback() {
        if (this.startCallback != null) {
            this.startCallback.run();
            this.startCallback = null;
        }
    }

    /**
     * Called by the informer's onActivityCreated. A null bundle means the informer was just added
     * rather than restored, which is when the action attaches to its fragment or calls onAttached.
     */
    public void restoreState(Bundle bundle) {
        StateSaver.restoreInstanceState(this, bundle);
        if (bundle == null) {
            attachToUi();
        }
    }

    /**
     * Called by the informer's onSaveInstanceState, after it has stored the owner class in the
     * same bundle.
     */
    protected void saveState(Bundle bundle) {
        StateSaver.saveInstanceState(this, bundle);
    }

    public void startActivity(Intent intent) {
        Preconditions2.checkNotNull(this.informer).startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int i) {
        Preconditions2.checkNotNull(this.informer).startActivityForResult(intent, i);
    }

    /**
     * Runs the runnable at once if the informer is resumed; otherwise it stores it for the
     * informer's next onResume, replacing any runnable already pending.
     */
    public void runWhenResumed(Runnable runnable) {
        if (isResumed()) {
            runnable.run();
        } else {
            this.resumeCallback = runnable;
        }
    }

    public void runWhenStarted(Runnable runnable) {
        if (isInformerStarted()) {
            runnable.run();
        } else {
            this.startCallback = runnable;
        }
    }

    /**
     * Every toast helper uses the app context and LENGTH_LONG, and reports creation and display to
     * ToastUseAspect with hand-built join points. reportShow sits in finally, so it runs even if
     * show throws.
     */
    protected void showToast(String str) {
        Context context = this.appContext;
        JoinPoint makeTextJoinPoint = Factory.makeJP(makeTextToastPoint, this, null, new Object[]{context, str, Conversions.intObject(Toast.LENGTH_LONG)});
        Toast toast = Toast.makeText(context, str, Toast.LENGTH_LONG);
        ToastUseAspect.getInstance().reportShowMessage(makeTextJoinPoint, str, toast);
        JoinPoint showJoinPoint = Factory.makeJP(showTextToastPoint, this, toast);
        try {
            toast.show();
        } finally {
            ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
        }
    }

    protected void showToastRes(int i) {
        Context context = this.appContext;
        JoinPoint makeTextJoinPoint = Factory.makeJP(makeResToastPoint, this, null, new Object[]{context, Conversions.intObject(i), Conversions.intObject(Toast.LENGTH_LONG)});
        Toast toast = Toast.makeText(context, i, Toast.LENGTH_LONG);
        ToastUseAspect.getInstance().reportShowResId(makeTextJoinPoint, i, toast);
        JoinPoint showJoinPoint = Factory.makeJP(showResToastPoint, this, toast);
        try {
            toast.show();
        } finally {
            ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
        }
    }

    /**
     * Formats the string resource first and reports that lookup to GetStringResourceAspect, then
     * shows the result the same way showToast does.
     */
    protected void showFormattedToast(int i, Object... objArr) {
        Context context = this.appContext;
        Context context2 = this.appContext;
        JoinPoint stringJoinPoint = Factory.makeJP(getToastStringPoint, this, context2, Conversions.intObject(i), objArr);
        String string2 = context2.getString(i, objArr);
        GetStringResourceAspect.getInstance().reportGetString(stringJoinPoint, i, string2);
        JoinPoint makeTextJoinPoint = Factory.makeJP(makeFormattedToastPoint, this, null, new Object[]{context, string2, Conversions.intObject(Toast.LENGTH_LONG)});
        Toast toast = Toast.makeText(context, string2, Toast.LENGTH_LONG);
        ToastUseAspect.getInstance().reportShowMessage(makeTextJoinPoint, string2, toast);
        JoinPoint showJoinPoint = Factory.makeJP(showFormattedToastPoint, this, toast);
        try {
            toast.show();
        } finally {
            ToastUseAspect.getInstance().reportShow(showJoinPoint, toast);
        }
    }

    public void setAnalyticsType(EventTypeForAnalytics eventTypeForAnalytics) {
        this.analyticsType = eventTypeForAnalytics;
    }

    public EventTypeForAnalytics getAnalyticsType() {
        return this.analyticsType;
    }

    /**
     * Sets the type and tags together; the tags are stored as given.
     */
    public void setAnalytics(EventTypeForAnalytics eventTypeForAnalytics, Set<String> set) {
        setAnalyticsType(eventTypeForAnalytics);
        this.analyticsTags = set;
    }

    /**
     * Uses the current activity's class, while registration uses the class captured at
     * construction. The two match for an action built from that activity.
     */
    private boolean isAlreadyRunning() {
        Class<? extends FragmentActivity> cls = Preconditions2.checkNotNull(getActivity()).getClass();
        Map<Class<? extends BaseAction>, RunningAction> map = runningActions.get(cls);
        return map != null && map.containsKey(getClass());
    }

    /**
     * Null clears the flag. Otherwise the provider must be the existing owner fragment, or else
     * IllegalStateException is thrown; with no owner fragment, the provider is cast to Fragment
     * and becomes the owner.
     */
    public void setActionModeProvider(ComponentHolder componentComponentHolder) {
        if (componentComponentHolder == null) {
            this.actionModeManagerProviderSet = false;
            return;
        }
        Fragment ownerFragment = getOwnerFragment();
        if (ownerFragment != null) {
            if (ownerFragment != componentComponentHolder) {
                throw new IllegalStateException("provider must be fragment: " + ownerFragment);
            }
        } else {
            this.fragment = (Fragment) componentComponentHolder;
        }
        this.actionModeManagerProviderSet = true;
    }

    /**
     * Returns the owner fragment as the provider only while the flag is set.
     */
    public ComponentHolder getActionModeProvider() {
        if (this.actionModeManagerProviderSet) {
            return (ComponentHolder) getOwnerFragment();
        }
        return null;
    }

    /**
     * True only when an informer is held and that informer is currently attached to an activity.
     */
    private boolean isInformerAttached() {
        return (this.informer == null || this.informer.getActivity() == null) ? false : true;
    }

    /**
     * Reuses an informer already held by the fragment manager under this class's tag, such as one
     * that survived recreation, and otherwise adds a new one with a commit that allows state loss.
     * Either way this action becomes its owner.
     */
    private void attachInformer() {
        FragmentManager supportFragmentManager = Preconditions2.checkNotNull(this.activity).getSupportFragmentManager();
        String informerTag = getInformerTag();
        this.informer = (ActivityLifecycleInformer) supportFragmentManager.findFragmentByTag(informerTag);
        if (this.informer == null) {
            this.informer = new ActivityLifecycleInformer();
            supportFragmentManager.beginTransaction().add(this.informer, informerTag).commitAllowingStateLoss();
        }
        this.informer.setOwner(this);
    }

    /**
     * An earlier entry for the same action class under this activity class is silently replaced.
     * With strictActions on, that duplicate throws instead, carrying the trace recorded when the
     * first one started.
     */
    private void registerRunningAction() {
        if (DebugFlags.debugEnabled && !runningActions.isEmpty()) {
            AppLog.verbose("BaseAction", "runningActions " + runningActions);
        }
        Class<? extends BaseAction> cls = getClass();
        Map<Class<? extends BaseAction>, RunningAction> map = runningActions.get(this.activityClass);
        if (map == null) {
            map = Maps.newHashMap();
            runningActions.put(this.activityClass, map);
        }
        RunningAction runningAction = map.remove(cls);
        if (DebugFlags.strictActions && runningAction != null) {
            IllegalStateException illegalStateException = new IllegalStateException("double action " + cls);
            Preconditions2.checkNotNull(runningAction.trace).attachTo(illegalStateException);
            throw illegalStateException;
        }
        map.put(cls, new RunningAction(this));
    }

    /**
     * With an owner fragment, the action waits for its marker to report; without one, onAttached
     * runs now. The captured activity is then dropped, so later lookups go through the informer.
     */
    private void attachToUi() {
        if (this.fragment != null) {
            attachFragmentMarker();
        } else {
            onAttached();
        }
        this.activity = null;
    }

    /**
     * The informer tag is this prefix plus the action's canonical class name, so actions of one
     * class in one activity share a single informer. Markers carry the same tag in their
     * arguments.
     */
    private String getInformerTag() {
        return "activityLifecycleInformer_" + getClassName();
    }

    /**
     * If a marker with this class's tag already exists under the fragment, onAttached runs at once
     * and the fragment reference is dropped. Otherwise a new marker is added, and its onCreate
     * calls detachFragment later. attachedToFragment is set in both cases so that finish removes
     * the marker.
     */
    private void attachFragmentMarker() {
        if (this.fragment != null) {
            FragmentManager childFragmentManager = this.fragment.getChildFragmentManager();
            String fragmentTag = getFragmentTag();
            if (childFragmentManager.findFragmentByTag(fragmentTag) != null) {
                detachFragment();
            } else {
                FragmentMarker newInstance = FragmentMarker.newInstance(getInformerTag());
                Preconditions2.checkNotNull(childFragmentManager).beginTransaction().add(newInstance, fragmentTag).commitAllowingStateLoss();
            }
            this.attachedToFragment = true;
        }
    }

    /**
     * Runs onAttached before dropping the fragment, after which getOwnerFragment finds the owner
     * through the marker's parent.
     */
    private void detachFragment() {
        onAttached();
        this.fragment = null;
    }

    /**
     * Also removes the inner map once it is empty, so the registry keeps only activity classes
     * that have running actions.
     */
    private void unregisterRunningAction() {
        Map<Class<? extends BaseAction>, RunningAction> map = runningActions.get(this.activityClass);
        if (map != null) {
            map.remove(getClass());
            if (map.isEmpty()) {
                runningActions.remove(this.activityClass);
            }
        }
    }

    /**
     * Before removal, the informer is given a NullBaseAction as owner so that its remaining
     * callbacks, including onDestroy, have an owner that is not this action.
     */
    private void releaseInformer() {
        BaseAction nullBaseAction = new NullBaseAction(Preconditions2.checkNotNull(getActivity()));
        ActivityLifecycleInformer activityLifecycleInformer = Preconditions2.checkNotNull(this.informer);
        activityLifecycleInformer.setOwner(nullBaseAction);
        removeFragment(activityLifecycleInformer);
        this.informer = null;
    }

    /**
     * Returns null unless a provider was set and an owner fragment can be found; the fragment is
     * cast to ComponentHolder to get its helper.
     */
    private ActionModeHelper getActionModeManager() {
        if (this.actionModeManagerProviderSet) {
            ComponentHolder componentComponentHolder = (ComponentHolder) getOwnerFragment();
            if (componentComponentHolder != null) {
                return componentComponentHolder.getComponent();
            }
            return null;
        }
        return null;
    }

    /**
     * Looks up the marker the informer collected under this action's tag and removes it from its
     * fragment manager and from the informer's map. The flag is cleared even when no marker is
     * found.
     */
    private void removeFragmentMarker() {
        FragmentMarker marker = Preconditions2.checkNotNull(this.informer).getMarker(this);
        if (marker != null) {
            removeFragment(marker);
            this.informer.removeMarker(this);
        }
        this.attachedToFragment = false;
    }

    private String getFragmentTag() {
        return getClassName();
    }

    private String getClassName() {
        return getClass().getCanonicalName();
    }

    /**
     * Builds a map with the event name as the key for the class name, plus numerical_order; for a
     * start it holds start and numerical_order, for example with order 7.
     */
    private Map<String, Object> buildStatsParams(String str) {
        return CollectionUtils2.mapOf(str, getClassName(), "numerical_order", Long.valueOf(this.numericalOrder));
    }

    private static ActionInjector getStatsComponent(FragmentActivity fragmentActivity) {
        return Preconditions2.checkNotNull(InjectorHolder.getInjector(fragmentActivity)).getComponent(ActionInjector.class);
    }

    /**
     * Does nothing when the fragment has no manager or its manager is destroyed; the removal
     * commit allows state loss.
     */
    private static void removeFragment(Fragment fragment2) {
        FragmentManager fragmentManager = fragment2.getFragmentManager();
        if (fragmentManager != null && !fragmentManager.isDestroyed()) {
            fragmentManager.beginTransaction().remove(fragment2).commitAllowingStateLoss();
        }
    }

    static {
        initJoinPoints();
        runningActions = Maps.newHashMap();
        idCounter = new AtomicLong();
    }

    /**
     * Both getString overloads read from the app context and report the resource id and result to
     * GetStringResourceAspect.
     */
    public String getString(int i) {
        Context appContext = getAppContext();
        JoinPoint joinPoint = Factory.makeJP(getStringPoint, this, appContext, Conversions.intObject(i));
        String string = appContext.getString(i);
        GetStringResourceAspect.getInstance().reportGetString(joinPoint, i, string);
        return string;
    }

    public String getString(int i, Object... objArr) {
        Context appContext = getAppContext();
        JoinPoint joinPoint = Factory.makeJP(getFormattedStringPoint, this, appContext, Conversions.intObject(i), objArr);
        String string = appContext.getString(i, objArr);
        GetStringResourceAspect.getInstance().reportGetString(joinPoint, i, string);
        return string;
    }

    /**
     * Headless fragment that forwards lifecycle events, dialog callbacks and results to its owning action
     * and recreates the action after the activity is restored.
     */
    public static class ActivityLifecycleInformer extends androidx.fragment.app.Fragment implements DialogInterface.OnCancelListener, DialogInterface.OnClickListener, AlertDialogFragment.DialogShowListener {
        /**
         * The action that receives every forwarded callback. ownerClass is kept separately so it
         * can be saved and used to find or rebuild the owner after recreation.
         */
        private BaseAction owner;
        private Class<? extends BaseAction> ownerClass;
        private boolean resumed;
        /**
         * Markers that have reported in, keyed by their fragment tag, which is the action's
         * canonical class name.
         */
        private final Map<String, FragmentMarker> markers = new androidx.collection.ArrayMap<>();
        private boolean started;
        /**
         * Set in onCreate and read only by the log written when onDestroy finds no owner.
         */
        private boolean restorable = false;

        public void addMarker(FragmentMarker fragmentMarker) {
            this.markers.put(fragmentMarker.getTag(), fragmentMarker);
        }

        public void setOwner(BaseAction baseAction) {
            this.ownerClass = baseAction.getClass();
            this.owner = baseAction;
        }

        @Override
        public void onShow(AlertDialogFragment alertDialogFragment, androidx.appcompat.app.AlertDialog dialog) {
            Preconditions2.checkNotNull(this.owner).onDialogShown(alertDialogFragment, dialog);
        }

        public void removeMarker(BaseAction baseAction) {
            this.markers.remove(baseAction.getFragmentTag());
        }

        public FragmentMarker getMarker(BaseAction baseAction) {
            return this.markers.get(baseAction.getFragmentTag());
        }

        public Fragment getMarkerParent(BaseAction baseAction) {
            FragmentMarker marker = getMarker(baseAction);
            if (marker != null) {
                return marker.getParentFragment();
            }
            return null;
        }

        /**
         * Resolves the owner. A registered action of ownerClass under this activity class is
         * reused, and every registered action there without a live informer is pointed at this
         * informer. Only when no owner is found is one rebuilt, and onCreated then runs after
         * restoreState.
         */
        @Override
        public void onActivityCreated(Bundle bundle) {
            super.onActivityCreated(bundle);
            if (this.ownerClass == null) {
                // After recreation setOwner has not run, so the class comes from the saved bundle,
                // which must therefore be present.
                this.ownerClass = (Class) Preconditions2.checkNotNull(bundle).get("ownerClass");
            }
            Class<?> cls = requireActivity().getClass();
            Map<Class<? extends BaseAction>, RunningAction> map = (Map) BaseAction.runningActions.get(cls);
            if (map != null) {
                RunningAction runningAction = map.get(this.ownerClass);
                if (runningAction != null) {
                    this.owner = runningAction.action;
                }
                for (RunningAction runningAction2 : map.values()) {
                    BaseAction baseAction = runningAction2.action;
                    if (!baseAction.isInformerAttached()) {
                        baseAction.informer = this;
                    }
                }
            }
            boolean z = this.owner == null;
            if (this.owner == null) {
                this.owner = restoreAction(Preconditions2.checkNotNull(this.ownerClass));
                this.owner.informer = this;
            }
            this.owner.restoreState(bundle);
            if (z) {
                this.owner.onCreated();
            }
        }

        @Override
        public void onActivityResult(int i, int i2, Intent intent) {
            Preconditions2.checkNotNull(this.owner).onActivityResult(i, i2, intent);
        }

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            Preconditions2.checkNotNull(this.owner).onCancel(dialogInterface);
        }

        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
            Preconditions2.checkNotNull(this.owner).onClick(dialogInterface, i);
        }

        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            this.restorable = true;
        }

        /**
         * Lets the owner decide whether to finish; when there is no owner, the case is only
         * logged.
         */
        @Override
        public void onDestroy() {
            if (this.owner != null) {
                this.owner.detach();
            } else {
                BaseAction.getStatsComponent(requireActivity()).getCommonUtils().log("Owner is null: " + toString() + "; Can be restored: " + this.restorable);
            }
            super.onDestroy();
        }

        @Override
        public void onPause() {
            super.onPause();
            this.resumed = false;
            Preconditions2.checkNotNull(this.owner).onPause();
        }

        @Override
        public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
            Preconditions2.checkNotNull(this.owner).onRequestPermissionsResult(i, strArr, iArr);
        }

        @Override
        public void onResume() {
            super.onResume();
            this.resumed = true;
            Preconditions2.checkNotNull(this.owner).runResumeCallback();
        }

        @Override
        public void onSaveInstanceState(Bundle bundle) {
            super.onSaveInstanceState(bundle);
            bundle.putSerializable("ownerClass", this.ownerClass);
            Preconditions2.checkNotNull(this.owner).saveState(bundle);
        }

        @Override
        public void onStart() {
            super.onStart();
            this.started = true;
            Preconditions2.checkNotNull(this.owner).runStartCallback();
        }

        @Override
        public void onStop() {
            super.onStop();
            this.started = false;
            Preconditions2.checkNotNull(this.owner).onStop();
        }

        /**
         * Tries a FragmentActivity constructor first, then the factory registered for the class. A
         * rebuilt action is registered and marked started as if start had run. If both attempts
         * fail, a NullBaseAction is returned so forwarded callbacks still have an owner.
         */
        private BaseAction restoreAction(Class<? extends BaseAction> cls) {
            if (DebugFlags.debugEnabled) {
                AppLog.verbose("BaseAction", "restoreAction(), actionClass = " + cls);
            }
            FragmentActivity activity = requireActivity();
            BaseAction restoredAction = createActionByClass(cls, activity);
            if (DebugFlags.debugEnabled) {
                AppLog.verbose("BaseAction", "createActionByClass() returns " + restoredAction);
            }
            if (restoredAction == null) {
                restoredAction = createActionByFactory(cls, activity);
                if (DebugFlags.debugEnabled) {
                    AppLog.verbose("BaseAction", "createActionByFactory() returns " + restoredAction);
                }
            }
            if (restoredAction != null) {
                restoredAction.registerRunningAction();
                restoredAction.started = true;
            }
            return restoredAction != null ? restoredAction : new NullBaseAction(activity);
        }

        /**
         * The factory is looked up in the action-handler map by action class; null means none is
         * registered.
         */
        private BaseAction createActionByFactory(Class<? extends Completable> cls, FragmentActivity fragmentActivity) {
            ActionFactory actionFactory = (ActionFactory) BaseAction.getStatsComponent(fragmentActivity).getActionHandlers().get(cls);
            if (actionFactory != null) {
                return (BaseAction) actionFactory.createAction(fragmentActivity);
            }
            return null;
        }

        /**
         * The constructor may be non-public, hence setAccessible. A class without such a
         * constructor yields null; other exceptions go through Throwables.unwrap, and null is
         * returned if that call returns.
         */
        private BaseAction createActionByClass(Class<? extends BaseAction> cls, FragmentActivity fragmentActivity) {
            try {
                Constructor<? extends BaseAction> declaredConstructor = cls.getDeclaredConstructor(FragmentActivity.class);
                declaredConstructor.setAccessible(true);
                return declaredConstructor.newInstance(fragmentActivity);
            } catch (NoSuchMethodException ignored) {
                return null;
            } catch (Exception e) {
                Throwables.unwrap(e);
                return null;
            }
        }
    }

    /**
     * Child fragment added to the owner fragment so that the action follows that fragment's lifecycle.
     */
    public static class FragmentMarker extends androidx.fragment.app.Fragment {
        @State
        boolean informerNotified;

        /**
         * The informer tag travels in the arguments, so a recreated marker can still find its
         * informer.
         */
        public static FragmentMarker newInstance(String str) {
            FragmentMarker fragmentMarker = new FragmentMarker();
            Bundle bundle = new Bundle();
            bundle.putString("lifecycleInformerTag", str);
            fragmentMarker.setArguments(bundle);
            return fragmentMarker;
        }

        /**
         * Registers itself with the informer under its tag. On the first call, while
         * informerNotified is false, it also makes the owner run detachFragment, which calls
         * onAttached. A marker whose informer cannot be found logs this and removes itself.
         */
        @Override
        public void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            FragmentActivity activity = requireActivity();
            FragmentManager supportFragmentManager = activity.getSupportFragmentManager();
            String informerTag = getInformerTag();
            ActivityLifecycleInformer activityLifecycleInformer = (ActivityLifecycleInformer) supportFragmentManager.findFragmentByTag(informerTag);
            if (activityLifecycleInformer != null) {
                Preconditions2.checkNotNull(activityLifecycleInformer).addMarker(this);
                if (!this.informerNotified) {
                    Preconditions2.checkNotNull(activityLifecycleInformer.owner).detachFragment();
                    this.informerNotified = true;
                    return;
                }
                return;
            }
            BaseAction.getStatsComponent(activity).getCommonUtils().log("Missing lifecycleInformer: " + informerTag);
            BaseAction.removeFragment(this);
        }

        private String getInformerTag() {
            return Preconditions2.checkNotNull(Preconditions2.checkNotNull(getArguments()).getString("lifecycleInformerTag"));
        }
    }

    /**
     * Registry entry. The trace is recorded only when strictActions is on, and it is what a
     * duplicate start attaches to its exception.
     */
    private static class RunningAction {
        BaseAction action;
        TraceInfo trace;

        RunningAction(BaseAction baseAction) {
            this.action = baseAction;
            if (DebugFlags.strictActions) {
                this.trace = new TraceInfo("first action was started here");
            }
        }
    }

    /**
     * Concrete action with no behaviour of its own, used where an informer must keep an owner. Its
     * constructor still draws an id and looks up the stats reporter.
     */
    private static class NullBaseAction extends BaseAction {
        public NullBaseAction(FragmentActivity fragmentActivity) {
            super(fragmentActivity);
        }
    }
}
