/*
 * Handles the submit button in two steps: while the login field has focus and the password field
 * is shown, a click only moves focus to the password field. Otherwise it trims both texts, reports
 * the next press and passes login and password to saveCredentials.
 */
package com.yandex.pass.a.t.i.passwordcreation;

import android.view.View;

public final class SubmitClickListener implements View.OnClickListener {
    public final BasePasswordCreationFragment fragment;

    public SubmitClickListener(BasePasswordCreationFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        if (fragment.getEditLogin().isFocused() && fragment.getEditPassword().isShown()) {
            fragment.getEditPassword().requestFocus();
            return;
        }
        // trim leading and trailing whitespace of the login
        CharSequence loginText = String.valueOf(fragment.getEditLogin().getText());
        // Two-pointer trim: the start index advances past whitespace, then the end index retreats;
        // any char at or below a space counts as whitespace, so control characters are removed
        // too.
        int loginEnd = loginText.length() - 1;
        int loginStart = 0;
        // Phase flag: 0 while scanning from the front, 1 once a non-whitespace char is found and
        // the scan moves to the back.
        int trimStarted = 0;
        while (loginStart <= loginEnd) {
            int isWhitespace;
            if (loginText.charAt(trimStarted == 0 ? loginStart : loginEnd) <= ' ') {
                isWhitespace = 1;
            } else {
                isWhitespace = 0;
            }
            if (trimStarted == 0) {
                if (isWhitespace == 0) {
                    trimStarted = 1;
                    continue;
                }
                loginStart++;
                continue;
            }
            if (isWhitespace == 0) {
                break;
            }
            loginEnd--;
        }
        // Example: for "  ab " the start stops at 2 and the end drops from 4 to 3, giving "ab";
        // empty or all-blank text makes the start pass the end and yields an empty string.
        String login = loginText.subSequence(loginStart, loginEnd + 1).toString();
        // trim leading and trailing whitespace of the password
        CharSequence passwordText = fragment.getEditPassword().getText().toString();
        int passwordEnd = passwordText.length() - 1;
        int passwordStart = 0;
        int passwordTrimStarted = 0;
        while (passwordStart <= passwordEnd) {
            int isWhitespace;
            if (passwordText.charAt(passwordTrimStarted == 0 ? passwordStart : passwordEnd) <= ' ') {
                isWhitespace = 1;
            } else {
                isWhitespace = 0;
            }
            if (passwordTrimStarted == 0) {
                if (isWhitespace == 0) {
                    passwordTrimStarted = 1;
                    continue;
                }
                passwordStart++;
                continue;
            }
            if (isWhitespace == 0) {
                break;
            }
            passwordEnd--;
        }
        // The password is trimmed by the same rule, so leading or trailing spaces typed in it are
        // dropped before saving.
        String password = passwordText.subSequence(passwordStart, passwordEnd + 1).toString();
        fragment.eventReporter.reportNextPressed();
        fragment.saveCredentials(login, password);
    }
}
