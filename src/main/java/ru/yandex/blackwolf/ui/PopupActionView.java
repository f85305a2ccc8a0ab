/*
 * Abstract view group that wraps one expand button; a click or long click on it shows a modal
 * ListPopupWindow over the subclass's adapter, anchored to this view. The popup is created lazily.
 * While it shows, a global layout listener keeps it in step with the view's visibility and tells
 * an optional ActionProvider that the sub-UI is visible. Any dismissal runs the dismiss callback,
 * which removes that listener and reports the sub-UI hidden.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

import androidx.appcompat.widget.ListPopupWindow;
import androidx.core.view.ActionProvider;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.util.UiTools;

abstract class PopupActionView extends ViewGroup implements AdapterView.OnItemClickListener {
    private final ClickHandler clickHandler;
    private ActionProvider visibilityListener;
    private final ListAdapter adapter;
    private final int popupWidth;
    /**
     * Runs on layout passes while the popup shows. If this view is no longer shown, the popup is
     * dismissed; otherwise show is called again so the popup follows the anchor, and the listener
     * hears that the sub-UI is visible.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (PopupActionView.this.isPopupShowing()) {
                if (!PopupActionView.this.isShown()) {
                    PopupActionView.this.getPopup().dismiss();
                } else {
                    PopupActionView.this.getPopup().show();
                    if (PopupActionView.this.visibilityListener != null) {
                        PopupActionView.this.visibilityListener.subUiVisibilityChanged(true);
                    }
                }
            }
        }
    };
    private ListPopupWindow popup;
    private final View expandButton;

    /**
     * A single object serves as click, long-click and popup-dismiss listener; both kinds of click
     * open the popup, and a long click consumes the event.
     */
    private class ClickHandler implements OnClickListener, OnLongClickListener, PopupWindow.OnDismissListener {
        @Override
        public void onClick(View v) {
            PopupActionView.this.showPopup();
        }

        @Override
        public boolean onLongClick(View v) {
            PopupActionView.this.showPopup();
            return true;
        }

        @Override
        public void onDismiss() {
            // isAlive is checked because removing a listener through a dead observer throws
            // IllegalStateException.
            ViewTreeObserver observer = PopupActionView.this.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeGlobalOnLayoutListener(PopupActionView.this.layoutListener);
            }
            if (PopupActionView.this.visibilityListener != null) {
                PopupActionView.this.visibilityListener.subUiVisibilityChanged(false);
            }
        }
    }

    /**
     * Called from the constructor before subclass fields are initialized, so implementations must
     * not rely on their own instance state.
     */
    protected abstract ListAdapter createAdapter();

    PopupActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.action_view_settings, this, true);
        this.clickHandler = new ClickHandler();
        this.expandButton = findViewById(R.id.expand_activities_button);
        this.expandButton.setOnClickListener(this.clickHandler);
        this.expandButton.setOnLongClickListener(this.clickHandler);
        Resources res = context.getResources();
        ((ImageView) this.expandButton.findViewById(R.id.image)).setImageDrawable(UiTools.getDrawable(context, R.drawable.ic_menu_view));
        this.adapter = createAdapter();
        // The width cap is the larger of half the screen width and the dialog width dimension; for
        // example, 1080 px and 320 px give max(540, 320) = 540.
        this.popupWidth = Math.max(res.getDisplayMetrics().widthPixels / 2, res.getDimensionPixelSize(R.dimen.abc_config_prefDialogWidth));
    }

    private int measureMaxItemWidth(ListAdapter adapter) {
        // Measures each row unconstrained to find the widest; each row is built fresh, with no
        // recycled view and no parent.
        int widthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxWidth = 0;
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, null);
            item.measure(widthSpec, heightSpec);
            maxWidth = Math.max(maxWidth, item.getMeasuredWidth());
        }
        return maxWidth;
    }

    private void showPopup() {
        // The listener is added only when the popup is about to be shown; it is removed on dismiss.
        ListPopupWindow popup = getPopup();
        if (!popup.isShowing()) {
            getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
            // Content width is the widest row capped at popupWidth; for example, with a 540 px
            // cap, 400 px rows give 400 and 700 px rows give 540.
            popup.setContentWidth(Math.min(measureMaxItemWidth(this.adapter), this.popupWidth));
            popup.show();
            if (this.visibilityListener != null) {
                this.visibilityListener.subUiVisibilityChanged(true);
            }
        }
    }

    /**
     * Unlike isShowing, this goes through getPopup and so creates the popup if it does not exist
     * yet.
     */
    private boolean isPopupShowing() {
        return getPopup().isShowing();
    }

    void setVisibilityListener(ViewSettingsActionProvider listener) {
        this.visibilityListener = listener;
    }

    public boolean isShowing() {
        return this.popup != null && this.popup.isShowing();
    }

    protected boolean dismissPopup() {
        if (isPopupShowing()) {
            getPopup().dismiss();
            ViewTreeObserver observer = getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeGlobalOnLayoutListener(this.layoutListener);
            }
        }
        // Returns true whether or not a popup was showing.
        return true;
    }

    protected final ListPopupWindow getPopup() {
        if (this.popup == null) {
            this.popup = new ListPopupWindow(getContext());
            this.popup.setAdapter(this.adapter);
            this.popup.setAnchorView(this);
            this.popup.setModal(true);
            this.popup.setOnItemClickListener(this);
            // Every dismissal reaches ClickHandler.onDismiss, which removes the layout listener
            // and reports the sub-UI hidden.
            this.popup.setOnDismissListener(this.clickHandler);
            this.popup.setBackgroundDrawable(UiTools.getDrawable(getContext(), R.drawable.ab_popup_background));
        }
        return this.popup;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ViewTreeObserver observer = getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeGlobalOnLayoutListener(this.layoutListener);
        }
        if (isPopupShowing()) {
            dismissPopup();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The button fills this view's whole bounds, in coordinates relative to this view's
        // origin.
        this.expandButton.layout(0, 0, r - l, b - t);
        if (!isPopupShowing()) {
            dismissPopup();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The button's height is forced to exactly the offered size while its width follows the
        // incoming spec, and this view takes the button's measured size.
        measureChild(this.expandButton, widthMeasureSpec, MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY));
        setMeasuredDimension(this.expandButton.getMeasuredWidth(), this.expandButton.getMeasuredHeight());
    }
}
