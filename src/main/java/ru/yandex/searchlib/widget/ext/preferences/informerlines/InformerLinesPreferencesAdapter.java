/*
 * Lists informer lines as rows for the settings screen, each titled by its position and summarised
 * by the titles of its elements. Rows report taps by position to a listener. Dismiss and move
 * operations update the base adapter's list and then notify RecyclerView.
 */
package ru.yandex.searchlib.widget.ext.preferences.informerlines;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.yandex.searchlib.widget.ext.elements.WidgetElement;
import ru.yandex.searchlib.widget.ext.preferences.BaseListViewHolder;
import ru.yandex.searchlib.widget.ext.preferences.BaseWidgetPreferencesAdapter;

class InformerLinesPreferencesAdapter extends BaseWidgetPreferencesAdapter<List<WidgetElement>, BaseListViewHolder> {

    private final String[] titles;
    private final String delimiter;
    final OnElementsLineClickListener clickListener;

    public InformerLinesPreferencesAdapter(final List<List<WidgetElement>> elements,
                                           final String[] titles,
                                           final String delimiter,
                                           final int maxLines,
                                           final OnElementsLineClickListener listener) {
        super(elements, maxLines);
        this.titles = titles;
        this.delimiter = delimiter;
        this.clickListener = listener;
    }

    @Override
    public final BaseListViewHolder createItemViewHolder(final View itemView,
                                                         final int viewType) {
        return new InformersLineViewHolder(itemView);
    }

    /**
     * Titles come from the position and the click listener captures it, so every row from the
     * removed one to the end is rebound, not only the removed slot.
     */
    @Override
    public final void onItemDismiss(final int position) {
        super.onItemDismiss(position);
        notifyItemRangeChanged(position, getItemCount() - position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        InformersLineViewHolder viewHolder = (InformersLineViewHolder) holder;
        final List<WidgetElement> line = items.get(position);
        String[] titles = InformerLinesPreferencesAdapter.this.titles;
        String delimiter = InformerLinesPreferencesAdapter.this.delimiter;
        final OnElementsLineClickListener clickListener =
                InformerLinesPreferencesAdapter.this.clickListener;

        Context context = viewHolder.itemView.getContext();
        List<CharSequence> names = new ArrayList<>(line.size());
        for (WidgetElement element : line) {
            names.add(element.getTitle(context));
        }
        // With three titles, rows 0 to 2 get their titles and row 3 gets an empty string.
        String title = position < titles.length ? titles[position] : "";
        // Element titles are joined with the delimiter: two elements titled A and B with delimiter
        // d give AdB, and an empty line gives an empty summary.
        String summary = TextUtils.join(delimiter, names);
        viewHolder.bind(null, title, summary);

        // The listener reports the position this row was bound at, which holds until the row is
        // rebound.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                clickListener.onLineClick(position);
            }
        });
    }

    /**
     * Reorders the underlying list first, then tells RecyclerView the item moved.
     */
    @Override
    public final void onItemMove(final RecyclerView recyclerView,
                                  final int fromPosition,
                                  final int toPosition) {
        moveItem(fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
    }

    public interface OnElementsLineClickListener {

        void onLineClick(int position);
    }
}
