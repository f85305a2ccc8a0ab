/*
 * A RecyclerView adapter over a list of IconSuggest with a single cell type. Each cell is inflated
 * with its icon ViewStub filled by the round or non-round icon layout, then wrapped in a
 * GroupItemViewHolder that gets the current text formatter. The owning view sets the list,
 * listener, formatter and round flag. The formatter and round flag are read only in
 * createItemView, so they affect only cells created after they change.
 */
package com.yandex.suggest.richview.horizontal;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.suggest.view.SuggestActionListener;
import com.yandex.suggest.model.IconSuggest;
import com.yandex.suggest.richview.R;
import com.yandex.suggest.richview.view.TextFormatter;

import java.util.List;

class HorizontalGroupAdapter extends RecyclerView.Adapter
{
    private SuggestActionListener actionListener;

    private TextFormatter textCropper;
    private boolean roundIcon;
    private List<? extends IconSuggest> suggests;

    HorizontalGroupAdapter(final boolean roundIcon)
    {
        this.roundIcon = roundIcon;
    }

    public GroupItemViewHolder createItemView(final ViewGroup viewGroup, final int position) {

        final LayoutInflater viewInflater = LayoutInflater.from(viewGroup.getContext());
        final View view = viewInflater.inflate(R.layout.suggest_richview_horizontal_view_item, viewGroup, false);

        // The stub must be inflated before the holder is built, because the holder looks up the
        // icon by this id.
        final ViewStub viewStub = (ViewStub) view.findViewById(R.id.suggest_richview_horizontal_group_item_icon);

        if (roundIcon) {
            viewStub.setLayoutResource(R.layout.suggest_richview_round_item_icon);
        } else {
            viewStub.setLayoutResource(R.layout.suggest_richview_non_round_item_icon);
        }

        viewStub.inflate();

        return new GroupItemViewHolder(view, textCropper);
    }

    public void clearSuggests()
    {
        suggests = null;
    }

    void setActionListener(final SuggestActionListener actionListener)
    {
        this.actionListener = actionListener;
    }

    public void bindItem(final GroupItemViewHolder contactHolder, final int position)
    {
        if (suggests != null) {
            // The position is assumed to be within the list. With no list, the holder keeps
            // whatever it showed before.
            contactHolder.bind(suggests.get(position), actionListener);
        }
    }

    void setTextCropper(final TextFormatter textCropper)
    {
        this.textCropper = textCropper;
    }

    /**
     * The list is kept by reference, and callers must notify the adapter themselves after setting
     * it.
     */
    public void setSuggests(final List<? extends IconSuggest> suggests)
    {
        this.suggests = suggests;
    }

    void setRoundIcon(final boolean roundIcon) {
        this.roundIcon = roundIcon;
    }

    // RecyclerView.Adapter overrides

    @Override
    public int getItemCount()
    {
        // A null list counts as empty.
        if (suggests != null) {
            return suggests.size();
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
    {
        bindItem((GroupItemViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int index)
    {
        return createItemView(viewGroup, index);
    }
}
