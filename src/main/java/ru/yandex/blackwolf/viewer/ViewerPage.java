/*
 * Base fragment for one page of the file viewer; it loads an item's image through Glide, with a
 * thumbnail, and shows it. setItem stores the item and its position. Once an item is set and
 * onActivityCreated has run, the page builds two bitmap requests on a background executor, then
 * moves to the UI thread. There it starts the large request in the tracker and hands both requests
 * to Glide, whose result reaches the inner DrawableTarget and then showDrawable. The position
 * captured when a load is scheduled is checked against currentPosition, so a load for a page that
 * has since moved is dropped.
 */
package ru.yandex.blackwolf.viewer;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.NoTransition;
import com.bumptech.glide.request.transition.Transition;
import com.google.common.eventbus.Subscribe;

import java.util.List;

import javax.inject.Inject;

import ru.yandex.blackwolf.AppLog;
import ru.yandex.blackwolf.DebugFlags;
import ru.yandex.blackwolf.FileItem;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestFactory2;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestListener;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequestTracker;
import ru.yandex.blackwolf.events.EventRegistrar;
import ru.yandex.blackwolf.events.Events;
import ru.yandex.blackwolf.events.Subscriber2;
import ru.yandex.blackwolf.ui.viewer.ViewerComponentHolder;
import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.UiTools;

public abstract class ViewerPage<I extends FileItem> extends Fragment implements Subscriber2 {
    protected ViewerComponents components;
    protected boolean imageShown;
    /**
     * Volatile because setItem writes it and loadBitmap reads it on the executor thread.
     */
    private volatile int currentPosition;
    /**
     * The last large request handed to Glide; isCurrentIn compares against its etag, and
     * setUserVisibleHint checks its preview-crop flag.
     */
    private BitmapRequest currentRequest;
    private I currentItem;
    /**
     * Set in onActivityCreated; loading waits for this as well as for an item.
     */
    private boolean activityCreated;
    /**
     * Drives memory caching for both requests and whether showDrawable puts the image into the
     * view; kept across recreation under the isHot key.
     */
    private boolean hot = true;

    public ViewerPage() {
        // Makes getArguments non-null from construction on.
        setArguments(new Bundle());
    }

    private void loadBitmap(int position) {
        I file = getItem();
        if (file == null) {
            if (DebugFlags.enabled) {
                AppLog.verbose("ViewerPage", "requestBitmap: file item is null");
            }
            return;
        }
        // The subclass request goes through checkNotNull; the thumbnail request comes from
        // createBitmapRequest, with disk cache and media store turned off.
        BitmapRequest largeRequest = Preconditions2.checkNotNull(createRequest(file));
        BitmapRequest thumbRequest = createBitmapRequest(file);
        Activity a = getActivity();
        // Skips the move to the UI thread if the page is detached or was reassigned to another
        // position while the executor ran; showBitmap checks the position again, because it can
        // change before the posted task runs.
        if (a != null && currentPosition == position) {
            a.runOnUiThread(() -> showBitmapOnUi(position, largeRequest, thumbRequest));
        }
    }

    private void showBitmap(int position, BitmapRequest largeRequest, BitmapRequest thumbRequest) {
        if (getActivity() == null) {
            if (DebugFlags.enabled) {
                AppLog.verbose("ViewerPage", "requestBitmap: Activity is null");
            }
            return;
        }
        RequestManager glide = Glide.with(getActivity());
        // Recorded before loading, so isCurrentIn and setUserVisibleHint see the newest request.
        currentRequest = largeRequest;
        // Preview crop follows visibility at request time; setUserVisibleHint reloads when the two
        // no longer match.
        largeRequest.setPreviewCropEnabled(isVisibleToUser());
        largeRequest.setMemoryCacheEnabled(hot);
        if (DebugFlags.enabled) {
            AppLog.verbose("ViewerPage", "requestBitmap: " + position + ", " + largeRequest);
        }
        components.requestTracker.start(largeRequest);
        if (currentPosition == position) {

            // The visible page loads at IMMEDIATE priority and other pages at HIGH; DATA caches
            // the source data on disk, and dontAnimate turns off Glide's crossfade.
            RequestOptions options = new RequestOptions()
                    .priority(isVisibleToUser() ? Priority.IMMEDIATE : Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.DATA)
                    .dontAnimate();

            RequestOptions thumbOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.DATA);

            // Glide shows the thumbnail request while the large one loads; the listener is given
            // the tracker and currentRequest.
            glide.load(largeRequest)
                    .apply(options)
                    .thumbnail(glide.load(thumbRequest).apply(thumbOptions))
                    .listener(new BitmapRequestListener(components.requestTracker, currentRequest))
                    .into(new DrawableTarget());
        }
    }

    private BitmapRequest createBitmapRequest(I file) {
        BitmapRequest request = BitmapRequestFactory2.create(file);
        request.setMediaStoreSet(false);
        request.setDiskCacheEnabled(false);
        request.setPreviewCropEnabled(isVisibleToUser());
        request.setMemoryCacheEnabled(hot);
        return request;
    }

    private void showBitmapOnUi(int position, BitmapRequest largeRequest, BitmapRequest thumbRequest) {
        showBitmap(position, largeRequest, thumbRequest);
    }

    private void loadWhenReady() {
        // Either call order works: setItem and onActivityCreated both call this, and whichever
        // runs second starts the load.
        if (currentItem != null && activityCreated) {
            scheduleLoad();
        }
    }

    private void scheduleLoad() {
        // Captures the position now, so loadBitmap can tell whether the page was reassigned before
        // it ran.
        int position = currentPosition;
        AppExecutors.seldomExecutor.execute(() -> loadBitmap(position));
    }

    private String getRequestKey() {
        return currentRequest == null ? null : currentRequest.getEtag();
    }

    protected abstract View createView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState);

    protected abstract BitmapRequest createRequest(I file);

    protected void showDrawable(Drawable drawable, boolean noTransition) {
        ImageView imageView = getImageView();
        // While the page is not hot, the drawable is not set, yet imageShown still becomes true;
        // small drawables are centred without being scaled up, and larger ones are fitted into the
        // view.
        if (imageView != null && isHot()) {
            imageView.setImageDrawable(drawable);
            imageView.setScaleType(UiTools.isSmallDrawable(drawable)
                    ? ImageView.ScaleType.CENTER_INSIDE
                    : ImageView.ScaleType.FIT_CENTER);
        }
        imageShown = true;
    }

    protected void setItem(I file, int position) {
        currentItem = file;
        currentPosition = position;
        loadWhenReady();
    }

    boolean isCurrentIn(List<I> files) {
        // True only when the list has a non-null entry at this page's position whose etag matches
        // the key of the last request; a null list, or one too short, gives false.
        if (files != null && currentPosition < files.size()) {
            I file = files.get(currentPosition);
            return file != null && TextUtils.equals(file.getETag(), getRequestKey());
        } else {
            return false;
        }
    }

    public I getItem() {
        return currentItem;
    }

    protected ViewerComponents createComponents(Context context) {
        return ViewerComponentHolder.INSTANCE.getFromFragment(this).getViewerComponents();
    }

    protected abstract ImageView getImageView();

    protected void onImageLoadFailed() {
    }

    protected abstract void releaseImage();

    public boolean isHot() {
        return hot;
    }

    public boolean isVisibleToUser() {
        return getUserVisibleHint();
    }

    @Subscribe
    public void onPageHidden(Events.Sorted message) {
        // Only hidden pages drop their image; resetting imageShown lets a later visibility change
        // reload it.
        if (!isVisibleToUser()) {
            imageShown = false;
            releaseImage();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores hot from the value saved in onSaveInstanceState; a fresh start keeps true.
            hot = savedInstanceState.getBoolean("isHot");
        }
        activityCreated = true;
        loadWhenReady();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Activity activity = getActivity();
        // The page registers on the event bus before its view is built, and onDestroyView
        // unregisters it, so the registration lasts as long as the view.
        components = createComponents(activity);
        components.eventBus.register(this);
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        components.eventBus.unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isHot", hot);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads only when no image has been shown, a request exists, that request's preview-crop
        // flag differs from the new visibility, and the fragment is attached; for example, a
        // neighbour built with crop off reloads with crop on when it becomes visible.
        if (!imageShown
                && currentRequest != null
                && currentRequest.isPreviewCropEnabled() != isVisibleToUser
                && getActivity() != null) {
            scheduleLoad();
        }
    }

    /**
     * The event bus and bitmap tracker a page uses, obtained in createComponents from
     * ViewerComponentHolder.
     */
    public static class ViewerComponents {
        protected final EventRegistrar eventBus;
        protected final BitmapRequestTracker requestTracker;

        @Inject
        protected ViewerComponents(EventRegistrar eventBus,
                                   BitmapRequestTracker requestTracker) {
            this.eventBus = eventBus;
            this.requestTracker = requestTracker;
        }
    }

    private class DrawableTarget extends SimpleTarget {

        public void showDrawable(Drawable drawable, Transition<? super Drawable> transition) {
            // Whether Glide passed NoTransition is forwarded; the base showDrawable does not use
            // the flag.
            boolean noTransition = transition instanceof NoTransition;
            ViewerPage.this.showDrawable(drawable, noTransition);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            onImageLoadFailed();
        }

        @Override
        public void onResourceReady(Object resource, Transition transition) {
            showDrawable((Drawable) resource, transition);
        }
    }
}
