/*
 * Stand-in for com.commonsware.cwac.merge.MergeAdapter (cwac-merge; never on Central; the source names
 * it by its obfuscated name com.a.a.a.a_2). Written from its callers (ru.yandex.blackwolf ui/
 * GenericListFragment, FilesFragment, SectionsAdapter, HeaderAwareListAdapter, AdapterGroup,
 * UploadViewListener, SearchResultFragment, LegacySearchResultFragment; widget/TileView, TileAdapter,
 * MergeAdapter): one ListAdapter made of several adapters and single views, each of which can be
 * switched off; the inactive ones are skipped. Its sections (TileAdapter) are those of the active
 * pieces that are SectionIndexers, one after another.
 */
package com.commonsware.cwac.merge;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.SectionIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MergeAdapter extends BaseAdapter implements SectionIndexer {

    /** One piece and whether it is shown. */
    public static class PieceState {
        private final ListAdapter adapter;
        private boolean active;

        PieceState(ListAdapter adapter, boolean active) {
            this.adapter = adapter;
            this.active = active;
        }

        public ListAdapter getAdapter() {
            return adapter;
        }

        public boolean isActive() {
            return active;
        }
    }

    /** A single view shown as a one-row piece. */
    private static final class ViewAdapter extends BaseAdapter {
        final View view;
        final boolean enabled;

        ViewAdapter(View view, boolean enabled) {
            this.view = view;
            this.enabled = enabled;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return enabled;
        }

        @Override
        public boolean isEnabled(int position) {
            return enabled;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return view;
        }
    }

    private final List<PieceState> pieces = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    public void addAdapter(ListAdapter adapter) {
        pieces.add(new PieceState(adapter, true));
        adapter.registerDataSetObserver(observer);
        notifyDataSetChanged();
    }

    public void addView(View view) {
        addView(view, false);
    }

    public void addView(View view, boolean enabled) {
        addAdapter(new ViewAdapter(view, enabled));
    }

    /** Shows or hides a piece added with addAdapter. */
    public void setActive(ListAdapter adapter, boolean active) {
        for (PieceState piece : pieces) {
            if (piece.adapter == adapter) {
                piece.active = active;
            }
        }
        notifyDataSetChanged();
    }

    /** Shows or hides a view added with addView. */
    public void setActive(View view, boolean active) {
        for (PieceState piece : pieces) {
            if (piece.adapter instanceof ViewAdapter && ((ViewAdapter) piece.adapter).view == view) {
                piece.active = active;
            }
        }
        notifyDataSetChanged();
    }

    /** All pieces with their state, in order. */
    public List<PieceState> getPieceStates() {
        return Collections.unmodifiableList(pieces);
    }

    /** The active pieces, in order. */
    public List<ListAdapter> getPieces() {
        List<ListAdapter> result = new ArrayList<>();
        for (PieceState piece : pieces) {
            if (piece.active) {
                result.add(piece.adapter);
            }
        }
        return result;
    }

    /** The piece that shows the row at {@code position}, or null. */
    public ListAdapter getAdapter(int position) {
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) {
                return piece;
            }
            position -= size;
        }
        return null;
    }

    @Override
    public int getCount() {
        int total = 0;
        for (ListAdapter piece : getPieces()) {
            total += piece.getCount();
        }
        return total;
    }

    @Override
    public Object getItem(int position) {
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getItem(position);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getItemId(position);
            }
            position -= size;
        }
        return -1;
    }

    @Override
    public int getViewTypeCount() {
        int total = 0;
        for (PieceState piece : pieces) {
            total += piece.adapter.getViewTypeCount();
        }
        return Math.max(total, 1);
    }

    /** Each piece's types are numbered after those of the pieces before it, active or not. */
    @Override
    public int getItemViewType(int position) {
        int typeOffset = 0;
        for (PieceState piece : pieces) {
            if (piece.active) {
                int size = piece.adapter.getCount();
                if (position < size) {
                    int type = piece.adapter.getItemViewType(position);
                    return type < 0 ? type : typeOffset + type;
                }
                position -= size;
            }
            typeOffset += piece.adapter.getViewTypeCount();
        }
        return IGNORE_ITEM_VIEW_TYPE;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) {
                return piece.isEnabled(position);
            }
            position -= size;
        }
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) {
                return piece.getView(position, convertView, parent);
            }
            position -= size;
        }
        return null;
    }

    @Override
    public Object[] getSections() {
        List<Object> sections = new ArrayList<>();
        for (ListAdapter piece : getPieces()) {
            if (piece instanceof SectionIndexer) {
                Object[] pieceSections = ((SectionIndexer) piece).getSections();
                if (pieceSections != null) {
                    Collections.addAll(sections, pieceSections);
                }
            }
        }
        return sections.toArray();
    }

    /** The first row of {@code section}, counted over all pieces; 0 past the last section. */
    @Override
    public int getPositionForSection(int section) {
        int positionOffset = 0;
        for (ListAdapter piece : getPieces()) {
            if (piece instanceof SectionIndexer) {
                Object[] pieceSections = ((SectionIndexer) piece).getSections();
                int count = pieceSections != null ? pieceSections.length : 0;
                if (section < count) {
                    return positionOffset + ((SectionIndexer) piece).getPositionForSection(section);
                }
                section -= count;
            }
            positionOffset += piece.getCount();
        }
        return 0;
    }

    /** The section of the row at {@code position}: that of the last section-indexed piece before a plain one. */
    @Override
    public int getSectionForPosition(int position) {
        int sectionOffset = 0;
        for (ListAdapter piece : getPieces()) {
            int size = piece.getCount();
            if (position < size) {
                if (piece instanceof SectionIndexer) {
                    return sectionOffset + ((SectionIndexer) piece).getSectionForPosition(position);
                }
                return Math.max(sectionOffset - 1, 0);
            }
            position -= size;
            if (piece instanceof SectionIndexer) {
                Object[] pieceSections = ((SectionIndexer) piece).getSections();
                sectionOffset += pieceSections != null ? pieceSections.length : 0;
            }
        }
        return 0;
    }
}
