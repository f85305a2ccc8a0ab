/*
 * Wires DiskAboutActivity to its layout. The constructor looks up four text views and stores them
 * on the target, attaches click listeners to three buttons and a long-click listener to the logo,
 * each forwarding to the target's handler, and resolves the privacy policy URL from resources.
 * unbind undoes the view side so the views stop holding the activity, and it rejects a second
 * call.
 */
package ru.yandex.blackwolf.ui;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;

public final class DiskAboutActivity_ViewBinding implements Unbinder {
    private static JoinPoint.StaticPart privacyPolicyJoinPoint;
    /**
     * Non-null from construction until unbind, which uses null to mark the bindings as already
     * cleared.
     */
    private DiskAboutActivity target;
    private View otherAppsButton;
    private View privacyPolicyButton;
    private View licenseButton;
    private View logoView;

    public DiskAboutActivity_ViewBinding(final DiskAboutActivity target, View source) {
        this.target = target;
        target.uuidView = (TextView) source.findViewById(R.id.about_uuid);
        target.versionView = (TextView) source.findViewById(R.id.about_version);
        target.buildNumberView = (TextView) source.findViewById(R.id.about_build_number);
        target.copyrightView = (TextView) source.findViewById(R.id.about_copyright);
        View view = source.findViewById(R.id.about_other_apps);
        this.otherAppsButton = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap runs the handler only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showOtherApps(v);
            }
        });
        view = source.findViewById(R.id.about_privacy_policy);
        this.privacyPolicyButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showPrivacyPolicy(v);
            }
        });
        view = source.findViewById(R.id.about_license_agreement);
        this.licenseButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.showLicense(v);
            }
        });
        view = source.findViewById(R.id.about_logo);
        this.logoView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returns the target's result, which is always true, so the long press is marked
                // as consumed.
                return target.onLongClick(v);
            }
        });
        Resources resources = source.getContext().getResources();
        // The join point takes Resources as the call target because the lookup goes through
        // Resources and not the activity; the reported string becomes the target's
        // privacyPolicyUrl.
        JoinPoint joinPoint = Factory.makeJP(privacyPolicyJoinPoint, this, resources, Conversions.intObject(R.string.privacy_policy_url));
        String string = resources.getString(R.string.privacy_policy_url);
        GetStringResourceAspect.getInstance().reportGetString(joinPoint, R.string.privacy_policy_url, string);
        target.privacyPolicyUrl = string;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DiskAboutActivity_ViewBinding.java", DiskAboutActivity_ViewBinding.class);
        privacyPolicyJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("1", "getString", "android.content.res.Resources", "int", "id", "android.content.res.Resources$NotFoundException", "java.lang.String"), 75);
    }

    @Override
    public void unbind() {
        DiskAboutActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.uuidView = null;
        target.versionView = null;
        target.buildNumberView = null;
        target.copyrightView = null;
        // Removing the listeners drops the anonymous classes that capture target, so views that
        // outlive the activity do not keep it reachable.
        this.otherAppsButton.setOnClickListener(null);
        this.otherAppsButton = null;
        this.privacyPolicyButton.setOnClickListener(null);
        this.privacyPolicyButton = null;
        this.licenseButton.setOnClickListener(null);
        this.licenseButton = null;
        this.logoView.setOnLongClickListener(null);
        this.logoView = null;
    }

    static {
        // Class initialization runs this block before any constructor, so privacyPolicyJoinPoint
        // is set even though the block comes after the methods.
        initJoinPoints();
    }
}
