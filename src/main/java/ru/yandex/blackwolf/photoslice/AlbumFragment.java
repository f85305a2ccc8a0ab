/*
 * Shows an album editor. It is a RecyclerView whose first row is a header inflated from
 * i_album_info, holding the editable name and the cover preview, with the album's previews below
 * it from AlbumAdapter. The album is a Slice read from the "album" argument; setCoverIndex writes
 * it back there with a new cover. buildEditResult compares the edited name and cover against the
 * cover captured at first creation. The order of setup matters. onCreate injects dependencies and
 * reads preferences. onViewCreated builds the layout manager and header. onActivityCreated loads
 * the album and adapter. onViewStateRestored scrolls back. onDestroyView saves the typed name and
 * then releases the views. The @State fields are what AlbumFragment$$StateSaver stores across
 * recreation.
 */
package ru.yandex.blackwolf.photoslice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evernote.android.state.State;

import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.parceler.Parcels;

import ru.yandex.blackwolf.CustomChooserActivity;
import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.StackedActivity;
import ru.yandex.blackwolf.app.ActionBarUtils;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.KeyPressDetectedEditText;
import ru.yandex.blackwolf.ui.MenuOptions;
import ru.yandex.blackwolf.ui.OptionsMenuFragment;
import ru.yandex.blackwolf.ui.SingleFocusLinearLayoutManager;
import ru.yandex.blackwolf.ui.TileColors;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.UiTools;
import ru.yandex.blackwolf.widget.DividerItemDecoration;

public class AlbumFragment extends OptionsMenuFragment implements AlbumAdapter.AttachListener {

    /**
     * Header row handed to AlbumAdapter as its first view. It is created in onViewCreated and set
     * to null at the end of onDestroyView.
     */
    class ViewHolder {

        final View root;

        @BindView(R.id.title)
        KeyPressDetectedEditText nameView;

        @BindView(R.id.image_view)
        ImageView imageView;

        final Unbinder unbinder;

        public ViewHolder(View root) {
            // root is assigned and passed to bind in one step. The returned unbinder is kept so
            // unbind can release the bound views.
            unbinder = ButterKnife.bind(this, this.root = root);
        }

        /**
         * Opens AlbumCoverFragment for the current album, with this fragment as its target. The
         * host must be a StackedActivity, or the cast below fails.
         */
        @OnClick(R.id.change)
        void changeCover() {
            Bundle bundle = new Bundle();
            bundle.putParcelable("album", Parcels.wrap(album));
            AlbumCoverFragment coverFragment = new AlbumCoverFragment();
            coverFragment.setTargetFragment(AlbumFragment.this, 0);
            coverFragment.setArguments(bundle);
            ((StackedActivity) getActivity())
                    .getStackContainer()
                    .showFragment(coverFragment);
        }

        public void unbind() {
            unbinder.unbind();
        }

    }



    /**
     * Both injected fields are filled in onCreate, so neither may be used before it.
     */
    @Inject AnalyticsAgent statsLogger;

    @Inject SharedPreferences preferences;

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.arrow)
    View arrow;
    @BindView(R.id.arrow_prompt)
    TextView arrowPrompt;

    /**
     * Last text of the name editor, captured in onDestroyView and onSaveInstanceState. It is null
     * until then, and onActivityCreated falls back to album.title.
     */
    @State String title;
    @State float[] previewAspects;
    /**
     * The first visible adapter position and its view's top, both written in onSaveInstanceState
     * and applied in restoreScrollPosition.
     */
    @State int restorePosition;
    @State int topOffset;
    /**
     * The album's count when the fragment was first created. A restored instance keeps the saved
     * value.
     */
    @State int submittedCover = 0;
    @State boolean showArrow;

    private ViewHolder viewHolder;
    /**
     * Stays -1 until onActivityCreated copies the album's count into it. setCoverIndex does
     * nothing when given the value already stored.
     */
    private int coverIndex = -1;
    private SingleFocusLinearLayoutManager layoutManager;
    private Slice album;

    /**
     * Runs on the first scroll state change only. It hides the arrow and removes itself, and
     * onDestroyView also removes it in case no scroll ever happened.
     */
    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            hideArrow();
            recyclerView.removeOnScrollListener(this);
        }
    };

    /**
     * Inflated with recyclerView as parent only to get fitting layout params; attachToRoot is
     * false, and the adapter places the view.
     */
    private ViewHolder inflateViewHolder(Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View root = layoutInflater
                .inflate(R.layout.i_album_info, recyclerView, false);
        return new ViewHolder(root);
    }

    /**
     * A fresh start has no saved bundle and stays at the top of the list.
     */
    private void restoreScrollPosition(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            layoutManager.scrollToPositionWithOffset(restorePosition, topOffset);
        }
    }

    /**
     * Layout-change listener on recyclerView, added only when the cover uses CENTER_CROP. When the
     * list's height changes, say from 0..800 to 0..1200, it sets the header's height to 1200. The
     * new params are posted so they are applied after the current layout pass rather than during
     * it.
     */
    private void adjustPreviewHeight(
            View v, int left, int top, int right, int bottom,
            int oldLeft, int oldTop, int oldRight, int oldBottom
    ) {
        final ViewGroup.LayoutParams lp = viewHolder.root.getLayoutParams();
        if (lp != null) {
            int oldHeight = oldBottom - oldTop;
            int newHeight = bottom - top;
            if (oldHeight != newHeight) {
                lp.height = newHeight;
                viewHolder.root.post(() -> applyLayoutParams(lp));
            }
        }
    }

    /**
     * The posted call may run after the view is destroyed, when viewHolder is null, so the getView
     * check comes first. The cover is then reloaded into the resized image view.
     */
    private void applyLayoutParams(ViewGroup.LayoutParams lp) {
        if (getView() != null) {
            viewHolder.root.setLayoutParams(lp);
            recyclerView.invalidate();
            viewHolder.root.post(this::loadCoverPreview);
        }
    }

    /**
     * Called from a post in onViewCreated, so the menu is refreshed two message-loop turns after
     * the view is set up. Each turn rechecks that the view still exists.
     */
    private void postRefreshOptionsMenu(FragmentActivity activity) {
        if (getView() != null) {
            recyclerView.post(() -> refreshOptionsMenu(activity));
        }
    }

    private void refreshOptionsMenu(FragmentActivity activity) {
        if (getView() != null) {
            activity.supportInvalidateOptionsMenu();
        }
    }

    /**
     * Writing show_arrow as false makes onCreate in later instances start with the arrow hidden.
     */
    private void hideArrow() {
        showArrow = false;

        arrow.setVisibility(View.GONE);
        Animation animation = AnimationUtils
                .loadAnimation(getActivity(), android.R.anim.fade_out);
        arrow.startAnimation(animation);
        preferences.edit().putBoolean("show_arrow", false).apply();
    }

    /**
     * Handler for both IME done and IME back on the name editor.
     */
    private void dismissEditor() {
        clearNameFocus();
        hideKeyboard();
    }

    private void clearNameFocus() {
        viewHolder.nameView.clearFocus();
        // Moves the cursor back to the start of the name.
        viewHolder.nameView.setSelection(0);
    }

    private void hideKeyboard() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // onDestroyView calls this before it sets viewHolder to null. A call after that point
            // fails the check.
            UiTools.hideKeyboard(activity, Preconditions2.checkNotNull(viewHolder).nameView);
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = ActionBarUtils.getActionBar(this);
        actionBar.setTitle(R.string.new_album);
        actionBar.setDisplayShowCustomEnabled(false);
    }

    /**
     * The album's count is used as the index of the cover inside getPreviewables; setCoverIndex
     * writes the chosen index into it. The early return covers posted calls that land after the
     * fragment is detached.
     */
    private void loadCoverPreview() {
        if (getActivity() == null) {
            return;
        }
        BitmapRequest bitmapRequest = new BitmapRequest(
                BitmapRequest.Type.PREVIEW,
                (MediaItem2) album.getPreviewables().get(album.getCount())
        );
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .priority(Priority.HIGH)
                .dontTransform()
                .placeholder(TileColors.colorDrawable(0));
        Glide.with(this)
                .load(bitmapRequest)
                .apply(options)
                .into(viewHolder.imageView);
    }

    @Override
    public void onViewAttached() {
        viewHolder.nameView.setSelection(0);
    }

    @Override
    public void onViewDetached() {
        hideKeyboard();
    }

    /**
     * Re-reads the album from the arguments, sets its count to the chosen index and stores it
     * back, so a recreated fragment starts from the new cover. For example, coverIndex 2 with
     * index 5 gives count 5; a second call with 5 does nothing.
     */
    public void setCoverIndex(int index) {
        if (coverIndex != index) {
            coverIndex = index;
            album = Parcels.unwrap(getArguments().getParcelable("album"));
            album.setCount(index);
            getArguments().putParcelable("album", Parcels.wrap(album));
        }
    }

    /**
     * Works on a copy of album, so the fragment's own album is not changed. An empty name never
     * counts as a name change. Example: title "Trip" typed as "Trip", count 3, submittedCover 1
     * gives nameChanged false and coverChanged true.
     */
    AlbumEditResult buildEditResult() {
        CharSequence name = Preconditions2.checkNotNull(viewHolder).nameView.getText();
        String title = name.toString();
        Slice newAlbum = new Slice(album);

        boolean nameChanged = !title.isEmpty() && !title.equals(newAlbum.title);
        boolean coverChanged = newAlbum.getCount() != submittedCover;
        if (nameChanged || coverChanged) {
            newAlbum.setTitle(title);
        }
        return new AlbumEditResult(newAlbum, nameChanged, coverChanged);
    }

    public void onEditCanceled() {
        statsLogger.reportEvent("album_editing_canceled");
    }

    /**
     * Shares the album URL as plain text through a chooser that can also copy the link. The
     * chooser is started from the activity, because this fragment is popped off the back stack on
     * the next lines.
     */
    public void shareAlbum() {
        Activity activity = Preconditions2.checkNotNull(getActivity());
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        String url = album.getUrl();
        intent.putExtra(Intent.EXTRA_TEXT, url);
        Intent altIntent = CustomChooserActivity.createCopyLinkChooser(
                Preconditions2.checkNotNull(activity),
                R.string.album_share_dialog_title,
                preferences,
                intent,
                url
        );
        activity.startActivityForResult(altIntent, 0x3CE);
        Preconditions2.checkNotNull(getFragmentManager()).popBackStack();
        statsLogger.reportEvent("album_editing_saved");
    }

    /**
     * Menu built from create_album_menu plus a PhotoFragment item bound to this fragment.
     */
    @Override
    protected MenuOptions createOptionsMenu() {
        MenuOptions menuOptions = new MenuOptions(this, R.menu.create_album_menu);
        menuOptions.addItem(new PhotoFragment(this));
        return menuOptions;
    }

    /**
     * The fragment lifecycle calls this after onViewCreated, so viewHolder and recyclerView
     * already exist here. album must be read before loadCoverPreview, which indexes into it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupActionBar();
        album = Parcels.unwrap(getArguments().getParcelable("album"));
        coverIndex = album.getCount();
        loadCoverPreview();
        if (viewHolder.imageView.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
            recyclerView.addOnLayoutChangeListener(this::adjustPreviewHeight);
        }
        // A name typed before recreation wins over the stored album title.
        String name = title != null? title : album.title;
        viewHolder.nameView.setText(name);
        FragmentActivity activity = getActivity();
        List<? extends MediaItem2> previewables = album.getPreviewables();
        if (previewAspects == null) {
            previewAspects = new float[previewables.size()];
            Arrays.fill(previewAspects, 1.0f);
        }
        AlbumAdapter albumAdapter = new AlbumAdapter(activity,
                viewHolder.root, this, previewables, previewAspects, this.coverIndex);
        recyclerView.setAdapter(albumAdapter);
        // The arrow shows only when the preference allows it and there is more than one preview.
        // For example, with the preference true and one preview, showArrow becomes false and is
        // saved that way.
        showArrow = showArrow && album.getPreviewables().size() > 1;
        if (showArrow) {
            recyclerView.addOnScrollListener(scrollListener);
            // The prompt font is loaded from an asset path.
            arrowPrompt.setTypeface(UiTools.getTypeface(activity, "fonts/tbn56.ttf"));
        } else {
            arrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must happen before preferences is read below.
        PhotosliceInjectorType.INSTANCE.getFromFragment(this).inject(this);
        // Only the first creation reads the preference and the album's original cover. A restored
        // instance keeps its saved showArrow and submittedCover values.
        if (savedInstanceState == null) {
            showArrow = preferences.getBoolean("show_arrow", true);
            Slice original = Parcels.unwrap(getArguments().getParcelable("album"));
            submittedCover = original.getCount();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.f_album, container, false);
    }

    /**
     * The typed name is captured while the views are still bound. The adapter and scroll listener
     * are detached before unbinding, and viewHolder is nulled last.
     */
    @Override
    public void onDestroyView() {
        title = Preconditions2.checkNotNull(viewHolder).nameView.getText().toString();
        hideKeyboard();
        recyclerView.setAdapter(null);
        recyclerView.removeOnScrollListener(scrollListener);
        viewHolder.unbind();
        super.onDestroyView();
        viewHolder = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts with the name editor unfocused and its cursor at the start.
        clearNameFocus();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        View view = getView();
        // With no view, title keeps the value captured in onDestroyView.
        title = view == null? title : viewHolder.nameView.getText().toString();

        if (view != null) {
            restorePosition = layoutManager.findFirstVisibleItemPosition();
            // At position 0, topOffset is left at its previous value. Otherwise it becomes the top
            // of that row, or 0 if the row is not laid out.
            if (restorePosition > 0) {
                View topView = layoutManager.findViewByPosition(restorePosition);
                topOffset = topView == null? 0 : topView.getTop();
            }
        }
        // Runs after the fields above are updated, so the stored state holds the new values.
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The menu's options are tracked under the screen's analytics context.
        ru.yandex.blackwolf.analytics.ViewAnalytics.setFragmentContext(this);

        FragmentActivity activity = getActivity();
        // The layout manager must exist before the header asks it to keep focus on the name field.
        layoutManager = new SingleFocusLinearLayoutManager(activity);
        DividerItemDecoration decoration = new DividerItemDecoration(activity, R.drawable.album_divider);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);
        viewHolder = inflateViewHolder(activity);
        layoutManager.setFocusedView(viewHolder.nameView);
        viewHolder.nameView.setOnImeDoneListener(this::dismissEditor);
        viewHolder.nameView.setOnImeBackListener(this::dismissEditor);
        // Refreshes the options menu only after the view is attached and laid out.
        recyclerView.post(() -> postRefreshOptionsMenu(activity));
    }

    /**
     * Runs after onActivityCreated has set the adapter, so the saved position can be scrolled to.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        restoreScrollPosition(savedInstanceState);
    }

}
