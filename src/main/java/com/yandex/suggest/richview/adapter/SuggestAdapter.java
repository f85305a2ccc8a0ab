/*
 * Feeds suggests to a RecyclerView and routes user actions on them back to a SuggestListener.
 * ItemListBuilder turns a SuggestsContainer into a flat list of AdapterItems, and each item's
 * suggest type is its view type. onCreateViewHolder asks the chained view source for a factory of
 * that type and wraps it in the holder that matches the factory's own type. On bind, single
 * suggest holders receive the current display settings first, so the setters that change those
 * settings notify the list to rebind. The adapter is the action listener of every view it creates:
 * onSuggestAction dispatches delete, insert and click events.
 */
package com.yandex.suggest.richview.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.suggest.SuggestFontProvider;
import com.yandex.suggest.SuggestsContainer;
import com.yandex.suggest.events.ControlEvent;
import com.yandex.suggest.events.DeleteSuggestEvent;
import com.yandex.suggest.events.SuggestEventReporter;
import com.yandex.suggest.log.DebugLog;
import com.yandex.suggest.log.FontInflater;
import com.yandex.suggest.model.Suggest;
import com.yandex.suggest.model.SuggestUtils;
import com.yandex.suggest.model.UrlSuggest;
import com.yandex.suggest.richview.render.SuggestItemListener;
import com.yandex.suggest.richview.render.SuggestListener;
import com.yandex.suggest.richview.render.filter.SuggestFilter;
import com.yandex.suggest.richview.flow.ChainedViewTypeProvider;
import com.yandex.suggest.richview.flow.FlowViewProvider;
import com.yandex.suggest.richview.flow.GroupTitleViewHolder;
import com.yandex.suggest.richview.flow.ViewHolderProvider;
import com.yandex.suggest.richview.render.item.AdapterItem;
import com.yandex.suggest.richview.render.item.ItemListBuilder;
import com.yandex.suggest.view.BaseSuggestViewProvider;
import com.yandex.suggest.view.SingleSuggestViewProvider;
import com.yandex.suggest.view.SuggestActionListener;
import com.yandex.suggest.view.SuggestHighlighter;
import com.yandex.suggest.view.SuggestViewConfigurationSource;
import com.yandex.suggest.view.SuggestViewFactory;
import com.yandex.suggest.view.SuggestViewSource;
import com.yandex.suggest.view.TextSizeProvider;

import java.util.List;

/**
 * An adapter for {@link RecyclerView}
 */
@SuppressWarnings("WeakerAccess")
public final class SuggestAdapter extends RecyclerView.Adapter implements SuggestActionListener {
    /**
     * Query from the last setSuggests call; it is passed to every bind and to delete events, and
     * stays null until then.
     */
    private String query;
    private List<Suggest> items;
    /**
     * One AdapterItem per row. Null means no rows, so getItemCount returns 0. removeUrlSuggest
     * removes from this list in place.
     */
    private List<AdapterItem> holders;

    private boolean showIcons = false;
    private boolean enabled = true;
    private boolean insertable;
    /**
     * Flag bits pushed to each single suggest row. Flag 1 is checked by the swipe helper through
     * FlagUtils.hasFlag, and bit value 2 shows the cross button. SwipeDeleteHelper writes this
     * value through setDeleteMethods.
     */
    private int deleteMethods = 0;

    private final SuggestFontProvider fontProvider;
    private final TextSizeProvider textSizeProvider;
    private final SuggestViewSource viewSource;

    private SuggestHighlighter highlighter;

    private final FlowViewProvider.FlowOptions flowOptions;
    private final SuggestViewConfigurationSource configurationSource;
    private final ItemListBuilder itemListBuilder;
    private final SuggestEventReporter eventReporter;
    private final SuggestListener listener;
    private SuggestFilter insertChecker;

    /**
     * Width added to a row's right padding when the row has no icon, arrow or cross in use.
     */
    private int placeholderWidth;
    private int textPadding;
    private int itemPadding;

    @SuppressWarnings("unchecked")
    public SuggestAdapter(SuggestFontProvider fontProvider,
                          SuggestHighlighter highlighterCallback,
                          SuggestViewSource viewSource,
                          SuggestViewConfigurationSource configurationSource,
                          TextSizeProvider textSizeProvider,
                          SuggestEventReporter eventReporter,
                          SuggestsContainer suggestsContainer,
                          SuggestListener listener,
                          boolean showIcons,
                          boolean insertable,
                          boolean enabled,
                          FlowViewProvider.FlowOptions flowOptions,
                          SuggestFilter insertChecker,
                          int placeholderWidth,
                          int itemPadding,
                          int textPadding) {
        this.fontProvider = fontProvider;
        this.highlighter = highlighterCallback;
        this.textSizeProvider = textSizeProvider;
        this.flowOptions = flowOptions;
        // The stored source is not the caller's. The caller's source is chained with a
        // ViewHolderProvider built from the font provider and the shared flow options, and both
        // item building and holder creation use this combined source.
        this.viewSource = new ChainedViewTypeProvider(
                new ViewHolderProvider(this.fontProvider, flowOptions),
                viewSource);
        this.configurationSource = configurationSource;
        this.itemListBuilder = new ItemListBuilder(this.viewSource);
        this.eventReporter = eventReporter;
        this.listener = listener;
        this.showIcons = showIcons;
        this.insertable = insertable;
        this.enabled = enabled;
        this.insertChecker = insertChecker;
        this.placeholderWidth = placeholderWidth;
        this.textPadding = textPadding;
        this.itemPadding = itemPadding;
        // Runs last because it needs itemListBuilder assigned above. A null container starts the
        // list empty, and no notification is needed here.
        updateItems(suggestsContainer);
    }

    /**
     * The holder class is chosen by the factory's own type, not by the adapter view type: -1 wraps
     * a group title, 1 wraps a single suggest provider and 2 wraps a multi-item provider. Any
     * other type throws IllegalStateException.
     */
    private SuggestViewHolder createHolder(SuggestViewFactory factory) {
        switch (factory.getViewType()) {
            case -1:
                return new FlowViewHolder((GroupTitleViewHolder) factory, this);
            case 1:
                return new SuggestItemViewHolder<>((SingleSuggestViewProvider) factory, this, placeholderWidth);
            case 2:
                return new ListViewHolder<>((BaseSuggestViewProvider) factory, this);
            default:
                throw new IllegalStateException("Wrong view holder container type!");

        }
    }

    /**
     * Both lists are replaced together. Callers such as setSuggests notify the RecyclerView
     * afterwards.
     */
    private void updateItems(SuggestsContainer suggestsContainer) {
        if (suggestsContainer == null) {
            items = null;
            holders = null;
        } else {
            items = suggestsContainer.getSuggests();
            holders = itemListBuilder.buildItems(suggestsContainer);
        }
    }

    /**
     * Deletes suggest from a list
     *
     * @param suggest        suggest for deletion
     * @param position       position of suggest
     * @param event          event type
     * @param suggestAdapter a listener
     */
    private void deleteSuggest(Suggest suggest, int position, int event, SuggestListener suggestAdapter) {
        // Only preloaded suggests can be deleted. A displayable one is cast to UrlSuggest and
        // removed here. Any other preloaded suggest goes to the listener with the same event type.
        // Non-preloaded suggests are ignored, and a throwable is logged only when debug logging is
        // on.
        if (suggest.isPreloaded()) {
            if (SuggestUtils.isDisplayable(suggest)) {
                final UrlSuggest urlSuggest = (UrlSuggest) suggest;
                removeUrlSuggest(urlSuggest, position, event, suggestAdapter);
            } else {
                listener.onSuggestAction(suggest, position, event);
            }
        } else if (DebugLog.isEnabled()) {
            DebugLog.logDebugThrowable("[SSDK:SuggestAdapter]", "Suggest for deletion: " + suggest + " is not deletable!",
                    new IllegalStateException("Deletion of non deletable suggest!"));
        }
    }

    /**
     * Inserts suggest text to text field
     *
     * @param suggest     suggest to insert
     * @param position    position of suggest
     * @param itemListener listener to notify
     */
    private void insertSuggest(Suggest suggest, int position, SuggestItemListener itemListener) {
        // Only cacheable suggests can be inserted; others are ignored, with a logged throwable
        // only in debug mode. The click event is reported before the listener is told to insert.
        if (suggest.isCacheable()) {
            if (eventReporter.hasCallback()) {
                ControlEvent controlEvent = new ControlEvent("CLICK", "suggest arrow");
                eventReporter.report(controlEvent);
            }
            itemListener.onSuggestInsert(suggest, position);
        } else if (DebugLog.isEnabled()) {
            DebugLog.logDebugThrowable("[SSDK:SuggestAdapter]", "Suggest for inserting: " + suggest + " is not insertable!",
                    new IllegalStateException("Inserting of non insertable suggest!"));
        }
    }

    /**
     * Removes suggest from the list, reports the deletion and notifies the listener
     *
     * @param suggest        suggest to delete
     * @param position       position of suggest
     * @param suggestAdapter suggest listener
     */
    private void removeUrlSuggest(UrlSuggest suggest, int position, int event, SuggestListener suggestAdapter) {
        // The position is the item's stored position, so the matching holder index is looked up.
        // Removing before notifying keeps the adapter count consistent with the animation.
        int index = 0;
        // Scans from the first row for the holder whose stored position equals position. For rows
        // with stored positions 0, 2 and 3, position 2 gives index 1.
        while (holders.get(index).getPosition() != position) {
            index++;
        }
        holders.remove(index);
        notifyItemRemoved(index);
        // The delete event carries the stored position, the current query and the original event
        // type.
        if (eventReporter.hasCallback()) {
            DeleteSuggestEvent event2 =
                    new DeleteSuggestEvent(suggest, position, query, null, event);
            eventReporter.report(event2);
        }
        // The listener hears of the removal last, after the row list and the report are updated.
        suggestAdapter.onUrlSuggest(suggest);
    }

    /**
     * Event 3 ends up as a click notification on the item listener.
     */
    private void notifyInserted(Suggest suggest, int position, SuggestItemListener listener) {
        listener.onSuggestClick(suggest, position);
    }

    public int getDeleteMethods() {
        return deleteMethods;
    }

    public void setWordSuggestsMaxLines(int maxLines) {
        // This changes the max line count shared with flow views; it affects only flow views
        // created after the change.
        if (flowOptions.getMaxLines() != maxLines) {
            flowOptions.setMaxLines(maxLines);
        }
    }

    public void setHighlighter(SuggestHighlighter highlighterCallback) {
        // Only a different instance triggers a full rebind; the new highlighter reaches each row
        // on its next bind.
        if (highlighter != highlighterCallback) {
            this.highlighter = highlighterCallback;
            notifyDataSetChanged();
        }
    }

    @Override
    public void onSuggestAction(Suggest suggest, int position, int eventType) {
        // The action is dropped when there is no listener or when position is -1.
        if (listener == null || (position == -1)) {
            return;
        }

        switch (eventType) {
            case 1:
            case 2:
                // Event types 1 and 2 both take the delete path.
                deleteSuggest(suggest, position, eventType, listener);
                break;
            // Event 4 is the arrow path, and 3 only notifies; all unlisted types go to
            // onSuggestAction.
            case 4:
                insertSuggest(suggest, position, listener);
                break;
            case 3:
                notifyInserted(suggest, position, listener);
                break;
            default:
                listener.onSuggestAction(suggest, position, eventType);
        }
    }

    public void setInsertChecker(SuggestFilter checker) {
        if (this.insertChecker != checker) {
            this.insertChecker = checker;
            // The checker is read on bind, so every row is rebound; passing the same instance does
            // nothing.
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    /**
     * Replaces suggest items
     *
     * @param query           search query suggests are related to
     * @param suggestsContainer a list of suggests
     */
    public void setSuggests(String query, SuggestsContainer suggestsContainer) {
        // The query is stored before the rows are rebuilt, so the rebind that follows sees both.
        this.query = query;
        updateItems(suggestsContainer);
        notifyDataSetChanged();
    }

    /**
     * Controls display of suggest icons
     *
     * @param showIcons show icons if true and hide them otherwise
     */
    public void setShowIcons(boolean showIcons) {
        if (this.showIcons != showIcons) {
            this.showIcons = showIcons;
            notifyDataSetChanged();
        }
    }

    public void setTextPadding(int padding) {
        this.textPadding = padding;
        notifyDataSetChanged();
    }

    public void setEnabled(boolean enabled) {
        if (this.enabled != enabled) {
            this.enabled = enabled;
        }
    }

    public void setItemPadding(int padding) {
        this.itemPadding = padding;
        notifyDataSetChanged();
    }

    public void setDeletable(boolean deletable) {
        // The deletable setting is stored as the flow options' scrollable flag, which flow views
        // read when they are created.
        if (flowOptions.isScrollable() != deletable) {
            flowOptions.setScrollable(deletable);
            notifyDataSetChanged();
        }
    }

    public void setDeleteMethods(int deleteMethods) {
        if (this.deleteMethods != deleteMethods) {
            this.deleteMethods = deleteMethods;
            // The range covers every row because the flags are pushed to each single suggest
            // holder on bind.
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    public void setInsertable(boolean insertable) {
        if (this.insertable != insertable) {
            this.insertable = insertable;
            notifyItemRangeChanged(0, getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        // Null rows, before any container is set or after a null one, count as an empty list.
        if (holders == null) {
            return 0;
        } else {
            return holders.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Each row's suggest type is the view type handed to onCreateViewHolder.
        return holders.get(position).getSuggestType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        final AdapterItem suggest = holders.get(i);
        final SuggestViewHolder viewHolder = (SuggestViewHolder) holder;
        // Case 0 is the type SuggestItemViewHolder reports. Other holders get no extra setup.
        switch (viewHolder.getViewType()) {
            case 0:
                SuggestItemViewHolder itemHolder = (SuggestItemViewHolder) holder;
                // Settings go in before bind because bind reads them. Bind throws if the holder
                // has an icon view and no drawable source was set.
                itemHolder.setFlags(deleteMethods);
                itemHolder.setIconsEnabled(showIcons);
                itemHolder.setArrowFlipped(insertable);
                itemHolder.setInsertChecker(insertChecker);
                itemHolder.setHighlighter(highlighter);
                itemHolder.setDrawableProvider(configurationSource);
                itemHolder.setLeftPadding(textPadding);
                itemHolder.setExtraRightPadding(itemPadding);
                break;
            default:
                break;
        }
        // The item's stored position is passed instead of the row index i. Actions report this
        // position back, and removeUrlSuggest maps it to a row.
        viewHolder.bind(suggest, query, suggest.getPosition());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Views are inflated with the font provider applied through FontInflater.
        final LayoutInflater inflater = FontInflater.create(viewGroup.getContext(), fontProvider);
        // The combined source must produce a factory for every type the item list uses; a null
        // factory throws.
        final SuggestViewFactory viewFactory = viewSource.createViewHolder(viewType);
        if (viewFactory == null) {
            throw new IllegalStateException("Holder must not be null!");
        }
        // The adapter becomes the factory's action listener before the holder wraps the factory.
        viewFactory.createView(inflater, textSizeProvider, viewGroup, this);
        return createHolder(viewFactory);
    }
}
