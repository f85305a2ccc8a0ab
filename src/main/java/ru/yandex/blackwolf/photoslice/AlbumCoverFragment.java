/*
 * Shows a grid of a slice's previews from which the user picks the album cover. The grid is built
 * lazily: onActivityCreated sets the title and adds a layout listener to the list, and the first
 * layout with a non-zero width works out the column count from the tile size. That same layout
 * unwraps the "album" argument, creates an adapter whose cell size is width divided by columns,
 * and posts the switch to a GridLayoutManager. A pick is reported to analytics, passed as an index
 * to the target AlbumFragment, and closes this screen by popping the back stack.
 */
package ru.yandex.blackwolf.photoslice;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import javax.inject.Inject;

import org.parceler.Parcels;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.app.ActionBarUtils;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.TileLayoutHelper;

/**
 * This fragment shows image previews of a slice and allow user to choose its cover.
 */
public class AlbumCoverFragment extends Fragment {

    @BindView(R.id.list) RecyclerView recyclerView;
    @Inject AnalyticsAgent analytics;

    private final View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {

        // Sets the number of grid columns; posted to the list after the adapter is set.
        private void setColumns(Activity activity, int columnCount) {
            recyclerView.setLayoutManager(new GridLayoutManager(activity, columnCount));
        }

        @Override
        public void onLayoutChange(View v, int l, int t, int r, int b,
                                    int ol, int ot, int or, int ob) {
            int width = r - l;
            if (width > 0) {
                // Removed on the first layout with a real width so the adapter and layout manager
                // are set up only once; earlier zero-width layouts are ignored.
                v.removeOnLayoutChangeListener(this);
                Activity a = AlbumCoverFragment.this.getActivity();
                int tileSize = TileLayoutHelper.getTileSize(a);
                // Integer division, e.g. width 1080 and tile 300 give 3 columns with 360-pixel
                // cells. A width narrower than one tile still gets a single column.
                int nColumns = Math.max(1, width / tileSize);
                if (DebugFlags.DEBUG) {
                    AppLog.verbose("AlbumCover", "Columns: " + width + ", " + tileSize + " -> " + nColumns);
                }
                // The arguments must hold a Parcels-wrapped Slice under "album"; getArguments()
                // returns null when none were set, and that throws NullPointerException.
                Slice album = Parcels.unwrap(getArguments().getParcelable("album"));
                // Cell size is the integer width per column, so up to nColumns - 1 leftover pixels
                // stay unused.
                AlbumCoverAdapter adapter = new AlbumCoverAdapter(AlbumCoverFragment.this, album, width/nColumns);
                recyclerView.setAdapter(adapter);
                // The switch to a GridLayoutManager is posted to a later turn of the message loop
                // rather than made inside this layout callback.
                AlbumCoverFragment.this.recyclerView.post(() -> setColumns(a, nColumns));
            }
        }
    };

    // Called when the user selected a cover image.
    void selectCover(int filePos) {
        if (DebugFlags.DEBUG)
            AppLog.verbose("AlbumCover", "selectCover: " + filePos);
        // Reports the attempt, hands the index to the target fragment, which must be an
        // AlbumFragment or the cast throws, then leaves this screen.
        analytics.reportEvent("album_cover_try_to_changed");
        ((AlbumFragment)getTargetFragment()).setCoverIndex(filePos);
        getFragmentManager().popBackStack();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBarUtils.getActionBar(this).setTitle(R.string.album_cover_title);
        // Must run after onCreateView has bound recyclerView, or this line throws
        // NullPointerException.
        recyclerView.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills analytics, which selectCover needs later.
        PhotosliceInjectorType.INSTANCE.getFromFragment(this).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.f_album_cover, container, false);
        // Fills recyclerView from the inflated layout before the view is returned.
        ButterKnife.bind(this, view);
        return view;
    }

}
