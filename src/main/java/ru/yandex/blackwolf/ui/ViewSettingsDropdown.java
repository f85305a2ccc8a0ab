/*
 * Popup dropdown of sort options. Clicking one dismisses the popup, applies the option, and
 * reports sort_by_name for the default option or sort_by_date otherwise. When the action provider
 * is expanded, an extra first row holds list and grid buttons that toggle the provider's
 * descending flag, and the button matching the current flag is shown pressed and unclickable.
 * setItems and setVisibilityListener must both be called before the adapter is used, since it
 * reads items and actionProvider without null checks.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.stats.AnalyticsAgent;

class ViewSettingsDropdown extends PopupActionView {
    private final int pressedColor;
    private ViewSettingsActionProvider actionProvider;
    private List<SortOption> items;

    ViewSettingsDropdown(Context context) {
        this(context, null);
    }

    ViewSettingsDropdown(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    ViewSettingsDropdown(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Resources resources = context.getResources();
        pressedColor = resources.getColor(R.color.dropdown_list_item_pressed);
    }

    private void saveSortOrder(boolean sortByName) {
        final String action = sortByName ? "sort_by_name" : "sort_by_date";
        AnalyticsAgent.getInstance(getContext()).reportEvent(action);
    }

    void setItems(List<SortOption> items) {
        this.items = items;
    }

    @Override
    void setVisibilityListener(ViewSettingsActionProvider actionProvider) {
        super.setVisibilityListener(actionProvider);
        this.actionProvider = actionProvider;
    }

    @Override
    protected ListAdapter createAdapter() {
        return new SortOptionsAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismissPopup();
        final SortOption sortOption = (SortOption) parent.getItemAtPosition(position);
        sortOption.apply();
        saveSortOrder(sortOption.isDefault());
    }

    /**
     * While the provider is expanded, every position shifts by one: position 0 is the header row
     * and position p maps to items[p - 1]. For example, with three options the count is four and
     * position 3 shows items[2].
     */
    private class SortOptionsAdapter extends BaseAdapter {
        private final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the descending flag flips; invalidateViews rebinds the visible rows so the
                // header's pressed state follows it.
                actionProvider.toggleDescending();
                ListView list = getPopup().getListView();
                if (list != null) {
                    list.invalidateViews();
                }
            }
        };

        private void updateItemState(View item, boolean selected) {
            // The button matching the current mode gets the pressed color and stops taking clicks,
            // and the other goes back to no background and clickable.
            item.setBackgroundColor(selected ? pressedColor : 0);
            item.setClickable(!selected);
        }

        public SortOption getItemAt(int pos) {
            final int offset = actionProvider.isExpanded() ? 1 : 0;
            // The header position yields null, which makes isEnabled false for that row while its
            // two buttons keep their own click listeners.
            return pos >= offset ? items.get(pos - offset) : null;
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False because enabled state varies by row: the header and the currently selected
            // option are disabled.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            final SortOption o = getItemAt(position);
            return o != null && !o.isSelected();
        }

        @Override
        public int getCount() {
            final int size = items.size();
            return actionProvider.isExpanded() ? size + 1 : size;
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types, 0 for the header and 1 for an option row, so a recycled view always
            // has the layout its type needs.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 && actionProvider.isExpanded() ? 0 : 1;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final int type = getItemViewType(position);
            View v = convertView;
            // Label and enabled state are written only when a row is inflated, while the header's
            // pressed state below is refreshed on every call.
            if (v == null) {
                switch (type) {
                    case 1:
                        final LayoutInflater inflater = LayoutInflater.from(getContext());
                        v = inflater.inflate(R.layout.action_view_settings_text, parent, false);
                        TextView tv = (TextView) v.findViewById(R.id.title);
                        SortOption option = getItemAt(position);
                        tv.setText(option.getLabelRes());
                        v.setEnabled(!option.isSelected());
                        break;
                    case 0:
                        v = LayoutInflater.from(getContext())
                                .inflate(R.layout.action_view_settings_list_grid, parent, false);
                        v.findViewById(R.id.list).setOnClickListener(clickListener);
                        v.findViewById(R.id.grid).setOnClickListener(clickListener);
                        break;
                }
            }

            if (type == 0) {
                final boolean descending = actionProvider.isDescending();
                updateItemState(v.findViewById(R.id.list), !descending);
                updateItemState(v.findViewById(R.id.grid), descending);
            }

            return v;
        }
    }
}
