/*
 * Fetch status view that also puts a text resource into the listener's text view. OK and error
 * each have their own resource, and loading and refreshing share one. The text is chosen on each
 * refresh, after the base visibility update.
 */
package ru.yandex.blackwolf.ui;

import android.widget.TextView;

public class FetchStatusTextView extends FetchStatusView {
    private final int errorTextRes;
    private final int loadingTextRes;
    private final int okTextRes;

    public FetchStatusTextView(StatusListener listener, int okTextRes, int loadingTextRes, int errorTextRes) {
        super(listener);
        this.okTextRes = okTextRes;
        this.loadingTextRes = loadingTextRes;
        this.errorTextRes = errorTextRes;
    }

    private void showLoadingText() {
        showTextResource(this.loadingTextRes);
    }

    protected void showTextResource(int textResource) {
        TextView textView = this.listener.getTextView();
        // The listener may return no text view; in that case nothing is set.
        if (textView != null) {
            textView.setText(textResource);
        }
    }

    protected void showTextForState() {
        switch (this.fetchResult) {
            case OK:
                showOkText();
                return;
            case ERROR:
                showErrorText();
                return;
            case REFRESHING:
            case LOADING:
                showLoadingText();
                return;
            // Any other state leaves the current text unchanged.
            default:
                return;
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        // A message that is set, even an empty one, suppresses the state text.
        if (!hasMessage()) {
            showTextForState();
        }
    }

    protected void showOkText() {
        showTextResource(this.okTextRes);
    }

    protected final void showErrorText() {
        showTextResource(this.errorTextRes);
    }
}
