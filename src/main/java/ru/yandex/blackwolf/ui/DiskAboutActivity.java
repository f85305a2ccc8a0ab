package ru.yandex.blackwolf.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import java.util.Locale;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.DiskApplication;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.settings.SettingsManager;
import ru.yandex.blackwolf.uiinjection.ActivityInjectorHolder;
import ru.yandex.blackwolf.util.AboutUtils;

public final class DiskAboutActivity extends GenericActivity {
    /**
     * Static join point parts, one for each wrapped getString call site; initJoinPoints must set
     * each one before the matching lookup builds its join point.
     */
    private static JoinPoint.StaticPart copyrightJoinPoint;
    private static JoinPoint.StaticPart playUrlJoinPoint;
    private static JoinPoint.StaticPart fallbackUrlJoinPoint;
    private static JoinPoint.StaticPart uuidJoinPoint;
    @Inject
    SettingsManager settings;
    private Unbinder unbinder;
    @BindView(R.id.about_build_number)
    TextView buildNumberView;
    @BindView(R.id.about_copyright)
    TextView copyrightView;
    @BindString(R.string.privacy_policy_url)
    String privacyPolicyUrl;
    @BindView(R.id.about_uuid)
    TextView uuidView;
    @BindView(R.id.about_version)
    TextView versionView;

    static {
        initJoinPoints();
    }

    private String getDeviceUuid() {
        return this.settings.getUuid();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("DiskAboutActivity.java", DiskAboutActivity.class);
        copyrightJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("91", "getString", "ru.yandex.blackwolf.ui.DiskAboutActivity", "int:[Ljava.lang.Object;", "resId:formatArgs", "", "java.lang.String"), 68);
        playUrlJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "ru.yandex.blackwolf.ui.DiskAboutActivity", "int", "resId", "", "java.lang.String"), 80);
        fallbackUrlJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "ru.yandex.blackwolf.ui.DiskAboutActivity", "int", "resId", "", "java.lang.String"), 87);
        uuidJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("91", "getString", "ru.yandex.blackwolf.ui.DiskAboutActivity", "int:[Ljava.lang.Object;", "resId:formatArgs", "", "java.lang.String"), 105);
    }

    @Override
    protected void setupContent() {
        // Injection happens here, so settings is available before getDeviceUuid can be reached
        // from a long click.
        ActivityInjectorHolder.INSTANCE.getFromContext(this).injectDiskAboutActivity(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Toast.makeText(this, "Modded by GreyFox🐾 (4pda)",  Toast.LENGTH_LONG).show();
        // Called ahead of super.onCreate, so it comes before any setup the base class performs.
        DiskApplication.tryMarkFirstComponentUse(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_about);
        // ButterKnife.bind fills the @BindView fields and privacyPolicyUrl, so the view fields are
        // null before this line; the returned Unbinder is released in onDestroy.
        this.unbinder = ButterKnife.bind(this);
        Resources resources = getResources();
        this.versionView.setText(AboutUtils.getVersionString(resources));
        this.buildNumberView.setText(AboutUtils.getBuildString(resources));
        // Hidden at start; onLongClick fills it in and reveals it on demand.
        this.uuidView.setVisibility(View.GONE);
        TextView textView = this.copyrightView;
        Object[] formatArgs = new Object[]{Integer.valueOf(2019)};
        JoinPoint joinPoint = Factory.makeJP(copyrightJoinPoint, this, this, Conversions.intObject(R.string.copyright_long), formatArgs);
        String string = getString(R.string.copyright_long, formatArgs);
        GetStringResourceAspect.getInstance().reportGetString(joinPoint, R.string.copyright_long, string);
        textView.setText(string);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unbinder.unbind();
    }

    @OnLongClick({R.id.about_logo})
    public boolean onLongClick(View view) {
        // Only the first long press while the view is hidden builds the text; later presses change
        // nothing but still return true, so the event is consumed.
        if (this.uuidView.getVisibility() != View.VISIBLE) {
            TextView textView = this.uuidView;
            Object[] formatArgs = new Object[]{getDeviceUuid()};
            JoinPoint joinPoint = Factory.makeJP(uuidJoinPoint, this, this, Conversions.intObject(R.string.about_uuid), formatArgs);
            String string = getString(R.string.about_uuid, formatArgs);
            GetStringResourceAspect.getInstance().reportGetString(joinPoint, R.string.about_uuid, string);
            textView.setText(string);
            this.uuidView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    @OnClick({R.id.about_license_agreement})
    public void showLicense(View view) {
        new ShowLicenseAction(this).start();
    }

    @OnClick({R.id.about_other_apps})
    public void showOtherApps(View view) {
        JoinPoint joinPoint = Factory.makeJP(playUrlJoinPoint, this, this, Conversions.intObject(R.string.about_other_apps_play_url));
        String string = getString(R.string.about_other_apps_play_url);
        GetStringResourceAspect.getInstance().reportGetString(joinPoint, R.string.about_other_apps_play_url, string);
        Uri parse = Uri.parse(string);
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        // Opens the store page as its own task entry.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            // If no activity can handle the store URI, startActivityForResult throws
            // ActivityNotFoundException, and the catch block opens the web address instead.
            startActivityForResult(intent, 0);
        } catch (ActivityNotFoundException e) {
            JoinPoint fallbackJoinPoint = Factory.makeJP(fallbackUrlJoinPoint, this, this, Conversions.intObject(R.string.about_other_apps_url));
            String fallbackString = getString(R.string.about_other_apps_url);
            GetStringResourceAspect.getInstance().reportGetString(fallbackJoinPoint, R.string.about_other_apps_url, fallbackString);
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fallbackString)));
        }
    }

    @OnClick({R.id.about_privacy_policy})
    public void showPrivacyPolicy(View view) {
        // The default locale's language code is appended as a query parameter, so a base URL U
        // with the language "ru" becomes U?lang=ru.
        startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.privacyPolicyUrl + "?lang=" + Locale.getDefault().getLanguage())));
    }
}
