/*
 * Shows suggestion strings as buttons in a RecyclerView and forwards a tapped suggestion's text to
 * the listener given at construction. setItems replaces the whole list and refreshes every row,
 * and each bind sets a button's text and a click handler for the item it currently shows.
 */
package com.yandex.pass.a.t.i.passwordcreation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import com.yandex.pass.R;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<SuggestionAdapter.SuggestionViewHolder> {

    public interface SuggestionListener {
        void onSuggestionClick(String suggestion);
    }

    public final SuggestionListener listener;

    /**
     * The adapter's own list: setItems copies into it, so later changes to the caller's list do
     * not show until setItems is called again.
     */
    public final List<String> items = new ArrayList<>();

    public SuggestionAdapter(SuggestionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(SuggestionViewHolder holder, int position) {
        bindItem(holder, position);
    }

    public void bindItem(SuggestionViewHolder holder, int position) {
        String item = items.get(position);
        holder.bind(item);
    }

    @Override
    public SuggestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SuggestionViewHolder(inflater.inflate(R.layout.passport_item_suggest, parent, false));
    }

    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        // A full refresh; no per-item change events are sent.
        notifyDataSetChanged();
    }

    public class SuggestionViewHolder extends RecyclerView.ViewHolder {

        public final Button button;

        public SuggestionViewHolder(View itemView) {
            super(itemView);
            // The item layout's root view must be a Button, or this cast fails.
            button = (Button) itemView;
        }

        public void bind(String item) {
            button.setText(item);
            // Rebinding replaces the handler, so a recycled holder reports the item it now shows.
            button.setOnClickListener(v -> onItemClick(item, v));
        }

        private void onItemClick(String item, View v) {
            listener.onSuggestionClick(item);
        }
    }
}
