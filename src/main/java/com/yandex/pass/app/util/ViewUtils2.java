/*
 * Stateless static helpers for views, themes and text: dp-to-pixel conversion, theme attribute
 * lookups, keyboard and clipboard access, toasts, progress tinting and text that hides or falls
 * back. The main path is setupEulaText. It resolves legal URLs through getUserAgreementUrl and
 * getPrivacyPolicyUrl, using the account-supplied value first and a string resource otherwise. It
 * then fills one of six format strings with bold HTML links built by boldText and makeLinkHtml,
 * converts the result into spans and installs a click handler. The three theme lookups each obtain
 * a one-entry TypedArray and recycle it in a finally block, so it is released even when reading
 * throws. The class has no fields, so calls share no state and may come in any order.
 */
package com.yandex.pass.app.util;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

import com.yandex.pass.R;
import com.yandex.pass.account.AccountProperties;
import com.yandex.pass.analytics.DomikReporter;

import java.util.Locale;

public class ViewUtils2 {
    /**
     * Converts density-independent pixels using the display metrics of the context's resources;
     * the cast truncates, so 3 dp at density 1.5 gives 4.5 and returns 4.
     */
    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Resolves attr against the given theme, not the context's own, and loads the referenced
     * drawable through AppCompatResources; when the theme leaves the attribute unset, the
     * passport_back drawable is used instead.
     */
    public static Drawable getThemeDrawable(Context context, Resources.Theme theme, int attr) {
        TypedArray ta = theme.obtainStyledAttributes(new int[] {attr});
        try {
            return AppCompatResources.getDrawable(context, ta.getResourceId(0, R.drawable.passport_back));
        } finally {
            ta.recycle();
        }
    }

    /**
     * A non-empty legal rules URL from the account wins; null or empty falls through to the URL
     * string resource.
     */
    public static String getUserAgreementUrl(Context context, AccountProperties accountProperties) {
        String url = accountProperties.getLegalRulesUrl();
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return context.getString(R.string.passport_eula_user_agreement_url);
    }

    /**
     * Text is inserted as-is, so any markup it already contains is kept when the result is parsed
     * with Html.fromHtml.
     */
    public static String boldText(String text) {
        return String.format("<b>%s</b>", text);
    }

    /**
     * The URL goes in single quotes; setupEulaText nests the result inside boldText, giving for
     * example <b><a href='u'>Terms</a></b>.
     */
    public static String makeLinkHtml(String url, String text) {
        return String.format("<a href='%s'>%s</a>", url, text);
    }

    /**
     * From API 24 the configuration holds a locale list and its first entry is the primary locale;
     * older versions only have the single locale field read on the other branch.
     */
    @TargetApi(24)
    public static Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    /**
     * color is a color resource id resolved through ContextCompat. On API 21 and later the
     * indeterminate drawable is tinted through a tint list. Below that the drawable is mutated
     * first, so the SRC_IN color filter does not spread to other views sharing its constant state,
     * and is then set back on the bar.
     */
    public static void tintProgressBar(Context context, ProgressBar progressBar, int color) {
        int tintColor = ContextCompat.getColor(context, color);
        if (Build.VERSION.SDK_INT >= 21) {
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(tintColor));
        } else {
            Drawable progressDrawable = progressBar.getIndeterminateDrawable().mutate();
            progressDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            progressBar.setIndeterminateDrawable(progressDrawable);
        }
    }

    /**
     * Does nothing when no clipboard service is returned; otherwise replaces the primary clip with
     * plain text under a fixed label.
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("AM debug info", text));
        }
    }

    /**
     * Returns early without a context and skips the call when no input method manager is returned;
     * the keyboard is hidden for the window the view is attached to.
     */
    public static void hideKeyboard(View view) {
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Same color filter path as the pre-API-21 branch of tintProgressBar, but on API 21 and later
     * it leaves the bar untouched.
     */
    public static void applyLegacyProgressTint(ProgressBar progressBar, int color) {
        if (Build.VERSION.SDK_INT < 21) {
            int tintColor = ContextCompat.getColor(progressBar.getContext(), color);

            Drawable progressDrawable = progressBar.getIndeterminateDrawable().mutate();
            progressDrawable.setColorFilter(tintColor, PorterDuff.Mode.SRC_IN);
            progressBar.setIndeterminateDrawable(progressDrawable);
        }
    }

    /**
     * Null and empty text both clear the view and remove it from layout with GONE; any other text
     * is shown and the view made visible again, so repeated calls can toggle it either way.
     */
    public static void setTextOrHide(TextView textView, String text) {
        boolean isEmpty = TextUtils.isEmpty(text);
        textView.setText(isEmpty ? "" : text);
        textView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Falls back to the string resource resId when text is null or empty.
     */
    public static void setTextOrResId(TextView textView, String text, int resId) {
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        } else {
            textView.setText(resId);
        }
    }

    /**
     * twoButtonsOnOneScreen selects the formats that take the two button labels; otherwise the
     * formats take masterAccountName. Within each group "taxi" is checked first, so it wins even
     * when the package-name check of the money branch would also match. The money formats add the
     * wallet license link, and any other agreement type gets formats with only the user agreement
     * and privacy policy links.
     */
    public static void setupEulaText(final DomikReporter reporter, boolean twoButtonsOnOneScreen, AccountProperties accountProperties, TextView eulaText, String masterAccountName, final LegalLinkMovementMethod.LegalLinkListener listener) {
        Context context = eulaText.getContext();
        String agreementType = context.getString(R.string.passport_use_eula_agreement);
        // The four URLs are final so the anonymous listener below can capture them and compare
        // clicked links against the same values placed into the HTML.
        final String userAgreementUrl = getUserAgreementUrl(context, accountProperties);
        final String privacyPolicyUrl = getPrivacyPolicyUrl(context, accountProperties);
        final String walletLicenseUrl = context.getString(R.string.passport_eula_wallet_license_url);
        final String taxiAgreementUrl = context.getString(R.string.passport_eula_taxi_agreement_url);

        String userAgreement = context.getString(R.string.passport_eula_user_agreement_text);
        String privacyPolicy = context.getString(R.string.passport_eula_privacy_policy_text);
        String walletLicense = context.getString(R.string.passport_eula_wallet_license_text);
        String taxiAgreement = context.getString(R.string.passport_eula_taxi_agreement_text);

        String formattedText;
        if (twoButtonsOnOneScreen) {
            String continueWithExternalEmail = context.getString(R.string.passport_reg_continue_with_external_email_button);
            String continueWithPhone = context.getString(R.string.passport_reg_continue_with_phone_button);
            // agreementType comes from a string resource and is compared ignoring case.
            if ("taxi".equalsIgnoreCase(agreementType)) {
                formattedText = context.getString(R.string.passport_eula_reg_with_two_buttons_taxi_format_android,
                        continueWithExternalEmail, continueWithPhone,
                        boldText(makeLinkHtml(taxiAgreementUrl, taxiAgreement)),
                        boldText(makeLinkHtml(userAgreementUrl, userAgreement)),
                        boldText(makeLinkHtml(privacyPolicyUrl, privacyPolicy)));
            } else if (context.getPackageName().startsWith("ru.yandex.money") || "money".equalsIgnoreCase(agreementType)) {
                formattedText = context.getString(R.string.passport_eula_reg_with_two_buttons_money_format_android,
                        continueWithExternalEmail, continueWithPhone,
                        boldText(makeLinkHtml(userAgreementUrl, userAgreement)),
                        boldText(makeLinkHtml(privacyPolicyUrl, privacyPolicy)),
                        boldText(makeLinkHtml(walletLicenseUrl, walletLicense)));
            } else {
                formattedText = context.getString(R.string.passport_eula_reg_with_two_buttons_format_android,
                        continueWithExternalEmail, continueWithPhone,
                        boldText(makeLinkHtml(userAgreementUrl, userAgreement)),
                        boldText(makeLinkHtml(privacyPolicyUrl, privacyPolicy)));
            }
        } else {
            if ("taxi".equalsIgnoreCase(agreementType)) {
                formattedText = context.getString(R.string.passport_eula_reg_taxi_format_android,
                        masterAccountName,
                        boldText(makeLinkHtml(taxiAgreementUrl, taxiAgreement)),
                        boldText(makeLinkHtml(userAgreementUrl, userAgreement)),
                        boldText(makeLinkHtml(privacyPolicyUrl, privacyPolicy)));
            } else if (context.getPackageName().startsWith("ru.yandex.money") || "money".equalsIgnoreCase(agreementType)) {
                formattedText = context.getString(R.string.passport_eula_reg_money_format_android,
                        masterAccountName,
                        boldText(makeLinkHtml(userAgreementUrl, userAgreement)),
                        boldText(makeLinkHtml(privacyPolicyUrl, privacyPolicy)),
                        boldText(makeLinkHtml(walletLicenseUrl, walletLicense)));
            } else {
                formattedText = context.getString(R.string.passport_eula_reg_format_android,
                        masterAccountName,
                        boldText(makeLinkHtml(userAgreementUrl, userAgreement)),
                        boldText(makeLinkHtml(privacyPolicyUrl, privacyPolicy)));
            }
        }

        // Html.fromHtml turns the b and a tags into style and URLSpan spans; copying into a
        // SpannableString makes the spans replaceable in the loop below.
        SpannableString spannable = new SpannableString(Html.fromHtml(formattedText));
        // Swap each link span for one that is drawn without an underline
        for (URLSpan span : spannable.getSpans(0, spannable.length(), URLSpan.class)) {
            // Start and end are read before removeSpan, because a detached span no longer has a
            // position and getSpanStart would return -1.
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new UnderlineFreeUrlSpan(span.getURL()), start, end, 0);
        }
        eulaText.setText(spannable);
        // Each click is checked against the URLs in order and only the first match is reported, so
        // if two URLs were equal only the earlier event fires and unmatched URLs report nothing.
        // The outer listener is called for every click, after any report.
        eulaText.setMovementMethod(new LegalLinkMovementMethod(new LegalLinkMovementMethod.LegalLinkListener() {
            @Override
            public void onLinkClicked(String url) {
                if (TextUtils.equals(url, userAgreementUrl)) {
                    reporter.reportEulaClicked();
                } else if (TextUtils.equals(url, privacyPolicyUrl)) {
                    reporter.reportConfidentialClicked();
                } else if (TextUtils.equals(url, walletLicenseUrl)) {
                    reporter.reportMoneyEulaClicked();
                } else if (TextUtils.equals(url, taxiAgreementUrl)) {
                    reporter.reportTaxiEulaClicked();
                }
                listener.onLinkClicked(url);
            }
        }));
    }

    /**
     * An attribute the theme leaves unset reads as false.
     */
    public static boolean getThemeBoolean(Resources.Theme theme, int attr) {
        TypedArray ta = theme.obtainStyledAttributes(new int[] {attr});
        try {
            return ta.getBoolean(0, false);
        } finally {
            ta.recycle();
        }
    }

    /**
     * Same fallback as getUserAgreementUrl, using the account's legal confidential URL and the
     * privacy policy string resource.
     */
    public static String getPrivacyPolicyUrl(Context context, AccountProperties accountProperties) {
        String url = accountProperties.getLegalConfidentialUrl();
        if (!TextUtils.isEmpty(url)) {
            return url;
        }
        return context.getString(R.string.passport_eula_privacy_policy_url);
    }

    /**
     * res is a string resource id; the toast uses the long duration, as does showToastText with
     * literal text.
     */
    public static void showToastRes(Context context, int res) {
        Toast.makeText(context, res, Toast.LENGTH_LONG).show();
    }

    /**
     * Focus is requested before showSoftInput because the input method manager acts on the focused
     * view; focus is requested even when no manager is returned.
     */
    public static void showKeyboard(View view) {
        Context context = view.getContext();
        if (context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Queries the package manager for the literal system feature name; the result is true only
     * when the device declares that feature.
     */
    public static boolean hasYapFeature(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.type.yap");
    }

    /**
     * -1 serves as the no-resource sentinel, so the result is true only when the attribute
     * resolves to a resource reference; an unset attribute or a plain value gives false.
     */
    public static boolean hasThemeResource(Resources.Theme theme, int attr) {
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{attr});
        try {
            return typedArray.getResourceId(0, -1) != -1;
        } finally {
            typedArray.recycle();
        }
    }

    /**
     * The message/rfc822 type asks for apps that handle mail messages; recipient and subject are
     * fixed and msg becomes the body. If no activity handles the intent, startActivity throws
     * ActivityNotFoundException to the caller.
     */
    public static void sendFeedbackEmail(Context context, String msg) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"reports@helpdesk.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "Acme Accounts report");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        context.startActivity(intent);
    }

    public static void showToastText(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * URLSpan used by setupEulaText that keeps the link color and click behaviour of URLSpan but
     * draws without an underline.
     */
    private static class UnderlineFreeUrlSpan extends URLSpan {
        public UnderlineFreeUrlSpan(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // super runs first because URLSpan's updateDrawState sets the link color and turns the
            // underline on; disabling it afterwards overrides that.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }
}
