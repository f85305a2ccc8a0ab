/*
 * Binds rows of a cursor that is also a FileRecord to list item views. Directories get a folder
 * icon; files get a size and date line and a Glide thumbnail loaded from a BitmapRequest, with the
 * file-type icon as its placeholder. newView inflates the layout chosen by the row's view type and
 * keeps its child views in a ViewHolder stored as the view tag; bindView then fills that holder
 * from the current cursor row. Subclasses adjust it through hook methods for the request factory,
 * border paint, transform, inset and folder icon, and a wrapped adapter is notified of every data
 * change.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cursoradapter.widget.CursorAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.util.Map;

import ru.yandex.blackwolf.FileRecord;
import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.asyncbitmap.BitmapRequest;
import ru.yandex.blackwolf.MediaItem2;
import ru.yandex.blackwolf.util.DateUtils2;
import ru.yandex.blackwolf.util.MediaTypes;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.UiTools;

public abstract class FileCursorAdapter<C extends Cursor & FileRecord> extends CursorAdapter {
    /**
     * Created in the constructor through createRequestFactory(), so an override runs before
     * subclass fields are initialized and must not read them.
     */
    protected final BitmapRequestFactory requestFactory;
    private final ContextThemeWrapper themedContext;

    /**
     * Layout resources indexed by view type: 0 for directories and 1 for other records (see
     * getItemViewType). The array's length is also the view type count.
     */
    protected int[] itemLayouts;
    /**
     * Optional map used by getViewTypeFor; when set, it must hold every key looked up, because a
     * missing key unboxes null.
     */
    protected Map<Integer, Integer> viewTypeMap;
    /**
     * Adapter that wraps this one and is notified together with it.
     */
    private BaseAdapter wrappedAdapter;
    /**
     * Supplies the selection mode that decides checkbox visibility; may be null.
     */
    protected ListSelectionHolder controller;
    /**
     * Null unless createPaint() is overridden, in which case no border is drawn on thumbnails.
     * Like the request factory, it is set from the constructor.
     */
    private final Paint borderPaint;

    public static class ViewHolder {
        public TextView nameView;
        public TextView statusView;
        public ImageView iconView;
        public CheckableCover checkbox;
        public View videoCover;
    }

    public FileCursorAdapter(ContextThemeWrapper themedContext) {
        // Starts with no cursor and with auto-requery off; data arrives through swapCursor.
        super(themedContext, null, false);
        this.themedContext = themedContext;
        this.requestFactory = createRequestFactory();
        borderPaint = createPaint();
    }

    public FileCursorAdapter(ContextThemeWrapper themedContext, ListSelectionHolder controller) {
        this(themedContext);
        this.controller = controller;
    }

    protected Paint createPaint() {
        return null;
    }

    /**
     * Picks a file-type icon from the record's MIME type and from the extension of its display
     * name, then maps it to a drawable resource through toIconResId.
     */
    private int getFileIconRes(FileRecord record) {
        String name = record.getDisplayName();
        final String extension = ru.yandex.blackwolf.util.PropertiesMimeMap
                .getFileExtension(name);
        return toIconResId(ru.yandex.blackwolf.util.FileTypeIcon
                .forNameOrExtension(record.getMimeType(), extension));
    }

    /**
     * Builds a light-gray stroke paint whose width comes from the document preview border
     * dimension; subclasses can return it from createPaint.
     */
    protected static Paint createBorderPaint(Context context) {
        final Paint paint = new Paint();
        paint.setColor(Color.LTGRAY);
        float borderWidth =
                context.getResources().getDimension(R.dimen.document_preview_border_width);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }

    private View inflateItemView(ViewGroup parent) {
        // CursorAdapter has already moved the cursor to the row being created, so its position
        // selects the view type and thus the layout.
        Cursor cursor = Preconditions2.checkNotNull(getCursor());
        final int viewType = getItemViewType(cursor.getPosition());
        final int layout = itemLayouts[viewType];
        return LayoutInflater.from(themedContext).inflate(layout, parent, false);
    }

    protected ViewHolder createViewHolder() {
        return new ViewHolder();
    }

    public Context getThemedContext() {
        return themedContext;
    }

    public static RequestListener<Bitmap> createThumbnailListener(final View videoCover) {
        return createThumbnailListener(videoCover, null);
    }

    protected com.bumptech.glide.load.resource.bitmap.BitmapTransformation createThumbnailTransform() {
        return null;
    }

    public static RequestListener<Bitmap> createThumbnailListener(final View videoCover,
                                                                       final Paint borderPaint) {
        // Both callbacks return false, so Glide still puts the result into the target itself; the
        // listener only sets the video cover and may draw the border on the bitmap first.
        return new RequestListener<Bitmap>() {

            // Draws a frame along the bitmap edges; immutable bitmaps are left as they are
            private void drawBorder(Bitmap bitmap, Paint borderPaint) {
                if (!bitmap.isMutable()) {
                    return;
                }
                Canvas canvas = new Canvas(bitmap);
                // Uses the full stroke width as the inset. With a 2px stroke on a 100x100 bitmap, the
                // rectangle runs from 2 to 98.
                int lineWidth = (int) borderPaint.getStrokeWidth();
                canvas.drawRect(new Rect(lineWidth, lineWidth,
                                bitmap.getWidth() - lineWidth, bitmap.getHeight() - lineWidth),
                        borderPaint);
            }

            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                                        Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                           DataSource dataSource, boolean isFirstResource) {
                return applyResource(resource, model, target, dataSource, isFirstResource);
            }

            private boolean applyResource(Bitmap bitmap, Object model,
                                          Target<Bitmap> target, DataSource dataSource,
                                          boolean isFirstResource) {
                // The model is the object passed to load(), which in this adapter is the
                // BitmapRequest from the request factory.
                BitmapRequest request = (BitmapRequest) model;
                if (videoCover != null) {
                    // The video cover is shown for video display names and hidden for all others.
                    boolean isVideo = MediaTypes.isVideo(request.getDisplayName());
                    videoCover.setVisibility(isVideo ? View.VISIBLE : View.GONE);
                }
                // Borders are drawn only on previews of files that are neither image nor video,
                // and only when a border paint was supplied.
                if (borderPaint != null && !MediaTypes.isImageOrVideo(request.getDisplayName())) {
                    drawBorder(bitmap, borderPaint);
                }
                return false;
            }
        };
    }

    public static RequestListener<Bitmap> createThumbnailListener(final ViewHolder holder) {
        return createThumbnailListener(holder.videoCover, null);
    }

    @Override
    public C getCursor() {
        // The cast is unchecked; any cursor set on this adapter must implement FileRecord.
        return (C) super.getCursor();
    }

    public C getCursorAt(final int position) {
        // CursorAdapter.getItem moves the adapter's cursor to the position and returns that same
        // cursor, so later moves change what this reference points at.
        return (C) super.getItem(position);
    }

    private void bindThumbnail(final C cursor, final ViewHolder holder) {
        final int position = cursor.getPosition();
        final Drawable placeholder = getPlaceholder(cursor, position);
        if (holder.videoCover != null) {
            // The cover is hidden first so that a recycled view does not keep it from an earlier
            // row; the listener shows it again for videos once the bitmap is ready.
            holder.videoCover.setVisibility(View.GONE);
        }

        // The media type decides whether the subclass transform applies; other files load with no
        // transform.
        String displayName = ((FileRecord) cursor).getMediaType();
        if (!(MediaTypes.isImage(displayName)
                || MediaTypes.isVideo(displayName))) {
            loadThumbnail(cursor, holder, placeholder, null);
        } else {
            loadThumbnail(cursor, holder, placeholder, createThumbnailTransform());
        }
    }

    private void loadThumbnail(C cursor, ViewHolder holder, Drawable placeHolder,
                               com.bumptech.glide.load.resource.bitmap.BitmapTransformation transform) {
        // DATA caches the source data on disk, SIZE_ORIGINAL keeps the bitmap at full size, and
        // the file-type icon shows until the load finishes.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .placeholder(placeHolder);
        if (transform != null) {
            options.transform(transform);
        }
        // The model is requestFactory.getRequestFor(cursor), which is null for records that are
        // not loadable.
        Glide.with(themedContext)
                .asBitmap()
                .load(requestFactory.getRequestFor(cursor))
                .apply(options)
                .listener(createThumbnailListener(holder.videoCover, borderPaint))
                .into(holder.iconView);
    }

    /**
     * Takes the file-type icon from getFileIconRes. With getInsetPadding() returning 8, the icon
     * is wrapped in an InsetDrawable with 8 on every side; the default of 0 keeps the plain icon.
     */
    protected Drawable getPlaceholder(FileRecord record, int position) {
        int iconResId = getFileIconRes(record);
        Drawable drawable = UiTools.getDrawable(themedContext, iconResId);
        int inset = getInsetPadding();
        if (inset > 0) {
            drawable = new InsetDrawable(drawable, inset);
        }
        return drawable;
    }

    protected int toIconResId(ru.yandex.blackwolf.util.FileTypeIcon fileTypeIcon) {
        return fileTypeIcon.getIconRes();
    }

    @Override
    public Object getItem(int position) {
        return getCursorAt(position);
    }

    @Override
    public int getItemViewType(int position) {
        // Directories map to type 0 and every other record to 1, so itemLayouts needs at least two
        // entries whenever files are listed.
        return !Preconditions2.checkNotNull(getCursorAt(position)).isDirectory() ? 1
                : 0;
    }

    @Override
    public int getViewTypeCount() {
        return itemLayouts.length;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // The holder is created once per inflated view and kept as its tag, which bindItem reads
        // back.
        final View view = inflateItemView(parent);
        ViewHolder holder = createViewHolder();
        initHolder(view, holder);
        view.setTag(holder);
        return view;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        // The cursor argument is replaced by getCursor(), which is the typed cursor CursorAdapter
        // has already moved to this row.
        bindItem(view, Preconditions2.checkNotNull(getCursor()));
    }

    public void bindItem(View view, final C cursor) {
        final ViewHolder views = (ViewHolder) view.getTag();

        final FileRecord record = (FileRecord) cursor;
        final boolean isDirectory = record.isDirectory();

        views.nameView.setText(record.getDisplayName());

        // For directories the status text is cleared as well as hidden, so a recycled view keeps
        // no stale size.
        if (isDirectory) {
            views.statusView.setVisibility(View.GONE);
            views.statusView.setText("");
        } else {
            String size = UiTools.getHumanSize(themedContext, record.getSize());
            long timestamp = record.getLastModified();
            CharSequence date = DateUtils2.formatLocalDate(themedContext, timestamp);
            // The status is the size text alone when lastModified is 0; otherwise a space and the
            // formatted local date follow it.
            String status = size + (timestamp != 0 ? " " + date : "");
            views.statusView.setText(status);
            views.statusView.setVisibility(View.VISIBLE);
        }

        if (isDirectory) {
            // The folder icon resource passes through getViewTypeFor, so if viewTypeMap is set it
            // must map the folder resource id.
            views.iconView.setImageResource(getViewTypeFor(getFolderIconRes()));
        } else {
            bindThumbnail(cursor, views);
        }
        // Checkboxes show only while the controller is in selection mode; with no controller they
        // stay hidden.
        views.checkbox.setVisibility((controller != null && controller.isSelectionMode())
                ? View.VISIBLE : View.GONE);
    }

    protected void initHolder(View view, ViewHolder views) {
        // Fallback views that are never attached. A layout without a name or status view writes
        // into one shared TextView that is never shown, and a layout without a checkbox gets a
        // CheckableCover that is not attached.
        TextView noView = new TextView(themedContext);
        CheckableCover checkCover = new CheckableCover(themedContext);

        views.nameView = (TextView) view.findViewById(R.id.file_name);
        if (views.nameView == null) {
            views.nameView = noView;
        }
        views.statusView = (TextView) view.findViewById(R.id.file_status);
        if (views.statusView == null) {
            views.statusView = noView;
        }
        // No fallback is made for the icon, so every layout used must contain file_icon;
        // videoCover may stay null, which the binding code checks for.
        views.iconView = (ImageView) view.findViewById(R.id.file_icon);
        views.checkbox = (CheckableCover) view.findViewById(R.id.item_checkbox);
        if (views.checkbox == null) {
            views.checkbox = checkCover;
        } else {
            if (checkCover != views.checkbox && view instanceof CheckabilityHost) {
                ((CheckabilityHost) view).getCheckabilityFeature().setCheckboxId(R.id.item_checkbox);
            }
        }
        views.videoCover = view.findViewById(R.id.video_cover);
    }

    public void setWrappedAdapter(BaseAdapter adapter) {
        wrappedAdapter = adapter;
    }

    @Override
    public void notifyDataSetChanged() {
        // The wrapping adapter is notified after this one, so both report the same change.
        super.notifyDataSetChanged();
        if (wrappedAdapter != null) {
            wrappedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        if (wrappedAdapter != null) {
            wrappedAdapter.notifyDataSetInvalidated();
        }
    }

    protected int getViewTypeFor(int viewType) {
        if (viewTypeMap != null) {
            return viewTypeMap.get(viewType);
        } else {
            return viewType;
        }
    }

    @Override
    public Cursor swapCursor(Cursor newCursor) {
        // As CursorAdapter.swapCursor does, this returns the previous cursor without closing it,
        // leaving that to the caller.
        return super.swapCursor(newCursor);
    }

    protected BitmapRequestFactory createRequestFactory() {
        return new BitmapRequestFactory();
    }

    protected int getFolderIconRes() {
        return R.drawable.ic_folder;
    }

    /**
     * Inset in pixels on every side of the placeholder icon; 0 means no InsetDrawable.
     */
    protected int getInsetPadding() {
        return 0;
    }
}
