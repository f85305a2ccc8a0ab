/*
 * Binds a single suggest row and manages its optional icon, insert arrow and cross button. Before
 * each bind, the adapter pushes its settings through the setters: flags, icons, arrow flip, insert
 * checker, highlighter, drawable source and paddings. Bind reads these settings to decide what is
 * visible and how wide the right padding is. Provider actions pass through a ClickGuard, which
 * drops every action after a type 2 action until the next bind. Arrow and cross clicks resolve the
 * adapter position when the click happens and then call the provider.
 */
package com.yandex.suggest.richview.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.richview.R;
import com.yandex.suggest.richview.render.filter.SuggestFilter;
import com.yandex.suggest.richview.render.item.AdapterItem;
import com.yandex.suggest.richview.render.item.SingleItem;
import com.yandex.suggest.view.HighlightingViewProvider;
import com.yandex.suggest.view.SingleSuggestViewProvider;
import com.yandex.suggest.view.SuggestActionListener;
import com.yandex.suggest.view.SuggestHighlighter;
import com.yandex.suggest.view.SuggestViewConfigurationSource;

/**
 * View holder for displaying single view suggests
 */
@SuppressWarnings("WeakerAccess")
class SuggestItemViewHolder<T extends Suggest> extends SuggestViewHolder {
    /**
     * Shared by the ClickGuard and bind: bind turns it back on, and the guard turns it off.
     */
    private final ClickFlag clickFlag;
    private final SuggestActionListener clickGuard;
    private final SingleSuggestViewProvider<T> viewProvider;
    private final View insertArrow;
    private final View crossView;
    private final ImageView iconView;
    private boolean iconsEnabled;
    private boolean arrowFlipped;
    /**
     * Fixed at construction; true when the provider's icon mode is 0.
     */
    private boolean hasNoIcon;
    private SuggestViewConfigurationSource drawableProvider;

    // active flags
    private int flags = 0;
    private String text;
    /**
     * The same view the provider returned to the superclass; its padding is rewritten at the end
     * of each bind.
     */
    private View contentView;

    private InsertClickListener insertClick;
    private ArrowClickListener arrowClick;
    private SuggestFilter insertChecker;

    private SuggestHighlighter callback;

    private int leftPadding;
    private int extraRightPadding;
    private int placeholderWidth;

    public SuggestItemViewHolder(SingleSuggestViewProvider<T> viewProvider,
                                 SuggestActionListener listener, int placeholderWidth) {
        super(viewProvider.getView(), listener);
        this.viewProvider = viewProvider;
        this.placeholderWidth = placeholderWidth;
        clickFlag = new ClickFlag();
        clickGuard = new ClickGuard(listener, clickFlag);
        // Provider actions go through the guard, not to the listener directly.
        viewProvider.setActionListener(clickGuard);
        contentView = viewProvider.getView();

        final View itemView = this.itemView;
        iconView = itemView.findViewById(R.id.suggest_richview_icon);
        insertArrow = itemView.findViewById(R.id.suggest_richview_insert_arrow);
        crossView = itemView.findViewById(R.id.suggest_richview_cross);
        hasNoIcon = viewProvider.getIconMode() == 0;
    }

    @Override
    public int getViewType() {
        return 0;
    }

    /**
     * Visibility follows the listener: a null listener hides the view with GONE and clears its
     * click handler.
     */
    private static void setClickListener(View view, View.OnClickListener listener) {
        setVisible(view, listener != null);
        view.setOnClickListener(listener);
    }

    private static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Called by the swipe callback; hands action code 1 to the provider with the swiped adapter
     * position.
     */
    public void delete(int position) {
        viewProvider.performAction(position, 1);
    }

    @Override
    public void bind(AdapterItem item, String query, int position) {
        SingleItem suggest = (SingleItem) item;
        // Re-arms the click guard for the newly bound item, so a row that dropped actions after a
        // type 2 action accepts them again.
        clickFlag.setEnabled(true);
        // A highlighter is applied only to providers that are HighlightingViewProvider. A null one
        // leaves the provider's earlier highlighter in place.
        if (callback != null && viewProvider instanceof HighlightingViewProvider) {
            viewProvider.setHighlighter(callback);
        }
        T suggestItem = (T) suggest.getItem();
        viewProvider.bindView(query, suggestItem, position);
        // The subtitle becomes the key that HighlightDecoration looks up.
        text = suggestItem.getSubtitle();

        if (iconView != null) {
            // Rows whose layout has an icon view require setDrawableProvider before binding; the
            // adapter sets it just before bind.
            if (drawableProvider == null) {
                throw new IllegalStateException("SuggestViewHolderProvider must be initialized!");
            }
            // The icon shows only when icons are enabled, the provider has icons and the source
            // returns a drawable. A null drawable hides it.
            boolean iconVisible = iconsEnabled && viewProvider.hasIcons();
            if (iconVisible) {
                Drawable iconDrawable = drawableProvider.getIcon(suggestItem);
                if (iconDrawable == null) {
                    iconVisible = false;
                } else {
                    iconView.setImageDrawable(iconDrawable);
                }
            }
            setVisible(iconView, iconVisible);
        }

        // the placeholder is added to the right padding unless an icon is in use
        boolean needsPlaceHolder = !(!hasNoIcon && iconView != null && iconsEnabled && viewProvider.hasIcons());

        if (insertArrow != null) {
            // The arrow appears only when the provider can insert and a non-null checker accepts
            // this query and suggest. A null checker hides it.
            if (viewProvider.canInsert() && insertChecker != null && insertChecker.accepts(query, suggestItem)) {
                needsPlaceHolder = false;
                if (arrowFlipped) {
                    // A negative scaleY flips the arrow vertically. The check leaves an arrow that
                    // is already flipped unchanged.
                    if (insertArrow.getScaleY() > 0) {
                        insertArrow.setScaleY(-1.0f);
                    }
                }
                // Each listener object is created once per holder and reused across binds.
                if (arrowClick == null) {
                    arrowClick = new ArrowClickListener();
                }
                setClickListener(insertArrow, arrowClick);
            } else {
                setClickListener(insertArrow, null);
            }
        }

        // Non-preloaded suggests lose all flags, so no cross is shown for them and the swipe
        // helper sees a zero value.
        if (!suggestItem.isPreloaded()) {
            flags = 0;
        }

        if (crossView != null) {
            // Bit value 2 shows the cross. Flag 1 is read separately by the swipe helper.
            boolean canDelete = (flags & 2) == 2;
            if (canDelete) {
                needsPlaceHolder = false;
                if (insertClick == null) {
                    insertClick = new InsertClickListener();
                }
                setClickListener(crossView, insertClick);
            } else {
                setClickListener(crossView, null);
            }
        }

        // With extraRightPadding 8 and placeholderWidth 40, a row with no icon, arrow or cross
        // gets right padding 48, while a visible arrow or cross gives 8. Top and bottom keep the
        // item view's current padding.
        this.contentView.setPadding(leftPadding, itemView.getPaddingTop(),
                extraRightPadding + (needsPlaceHolder ? placeholderWidth : 0), itemView.getPaddingBottom());
    }

    @Override
    public String getText() {
        return text;
    }

    void setHighlighter(SuggestHighlighter callback) {
        this.callback = callback;
    }

    void setDrawableProvider(SuggestViewConfigurationSource drawableProvider) {
        this.drawableProvider = drawableProvider;
    }

    void setInsertChecker(SuggestFilter insertChecker) {
        this.insertChecker = insertChecker;
    }

    void setIconsEnabled(boolean enabled) {
        iconsEnabled = enabled;
    }

    int getFlags() {
        return flags;
    }

    void setFlags(int flags) {
        this.flags = flags;
    }

    void setArrowFlipped(boolean flipped) {
        arrowFlipped = flipped;
    }

    /**
     * Returns this so padding setters can be chained.
     */
    public SuggestItemViewHolder<T> setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        return this;
    }

    public SuggestItemViewHolder<T> setExtraRightPadding(int extraRightPadding) {
        this.extraRightPadding = extraRightPadding;
        return this;
    }

    /**
     * Flag to stop tracking double clicks after the first click happened
     */
    private static class ClickFlag {
        boolean enabled = true;

        void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        boolean isEnabled() {
            return enabled;
        }
    }

    /**
     * Adds dead click guard to click listener
     */
    private static class ClickGuard implements SuggestActionListener {
        private final SuggestActionListener listener;
        private final ClickFlag flag;

        ClickGuard(SuggestActionListener listener, ClickFlag flag) {
            this.listener = listener;
            this.flag = flag;
        }

        @Override
        public void onSuggestAction(Suggest suggest, int position, int eventType) {
            // While the flag is off, every action is dropped. A type 2 action is forwarded and
            // then closes the flag, so repeated taps before the next bind reach the listener once.
            if (flag.isEnabled()) {
                if (eventType == 2) {
                    flag.setEnabled(false);
                }
                listener.onSuggestAction(suggest, position, eventType);
            }
        }
    }

    abstract class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The position is read at click time rather than bind time, so it matches the row's
            // current place. NO_POSITION, for example while the row is being removed, ignores the
            // click.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                onItemClick(position);
            }
        }

        protected abstract void onItemClick(int adapterPosition);
    }

    private class ArrowClickListener extends ClickListener {
        @Override
        protected void onItemClick(int adapterPosition) {
            // The position is not used; the provider handles the arrow itself.
            viewProvider.onArrowClick();
        }
    }

    private class InsertClickListener extends ClickListener {
        @Override
        protected void onItemClick(int position) {
            // The cross sends action code 2 with the current adapter position.
            viewProvider.performAction(position, 2);
        }
    }
}
