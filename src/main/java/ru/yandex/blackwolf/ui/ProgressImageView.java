/*
 * Lays an upload progress bar over a file icon inside a FrameLayout, sized to cover the lower part
 * of the view that the icon's bitmap fills when scaled to the full width. Styled attributes give
 * an optional placeholder image and an inset margin. onFinishInflate looks up the icon and the bar
 * and applies the placeholder, and onMeasure recomputes the bar's size and margins on every pass.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.ViewIds;

public class ProgressImageView extends FrameLayout {

  private int placeholderRes;
  private int margin;

  private ImageView fileIcon;
  private ProgressBar uploadProgress;

  public ProgressImageView(Context context) {
    super(context);
  }

  public ProgressImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    int placeholderStyle;

    TypedArray typedArray = context
        .obtainStyledAttributes(attrs, ViewIds.SettingSectionStyleable.ProgressImageView);
    placeholderStyle = R.style.DirectoryProgressImageView;
    // Falls back to no placeholder image when the attribute is
    // absent.
    placeholderRes = typedArray.getResourceId(0, 0);
    margin = (int) typedArray.getDimension(1, 0);
    typedArray.recycle();

    inflate(context, R.layout.progress_image_view, this);
  }

  /**
   * Returns the image's height when scaled to originalWidth, using the bitmap's width-to-height
   * ratio; a non-bitmap or null drawable falls back to originalHeight. Example: width 200 and a
   * 400x200 bitmap give aspect 2.0 and height 100.
   */
  private int computeHeightForAspect(int originalWidth, int originalHeight) {
    int inheritedHeight;

    Bitmap thumbnail;
    double imageAspect;

    Drawable originalDrawable = fileIcon.getDrawable();
    if (originalDrawable instanceof BitmapDrawable) {
      thumbnail = ((BitmapDrawable) originalDrawable).getBitmap();
    } else {
      thumbnail = null;
    }

    if (thumbnail == null) {
      imageAspect = 0;
    } else {
      imageAspect = (double) thumbnail.getWidth() / thumbnail.getHeight();
    }

    if (imageAspect != 0) {
      inheritedHeight = (int) (originalWidth / imageAspect);
    } else {
      inheritedHeight = originalHeight;
    }
    return inheritedHeight;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    fileIcon = (ImageView) findViewById(R.id.file_icon);
    uploadProgress = (ProgressBar) findViewById(R.id.upload_progress);
    if (placeholderRes != 0) {
      fileIcon.setImageResource(placeholderRes);
    }
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int originalWidth = getMeasuredWidth();
    int originalHeight = getMeasuredHeight();
    int imageHeight = computeHeightForAspect(originalWidth, originalHeight);

    // Example with margin 10, a measured size of 200x300 and an image height of 100: the bar
    // starts 210 from the top, is 180 wide and 300 - (210 + 10) = 80 tall, so it sits inside the
    // bottom 100 pixels.
    int marginFromTop = margin + (originalHeight - imageHeight);
    int width = originalWidth - 2 * margin;
    int height = originalHeight - (marginFromTop + margin);
    uploadProgress.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                           MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)
    );

    // The margins are written back into the layout params so that FrameLayout's layout step places
    // the bar at the same offsets used to measure it.
    LayoutParams progressParams = (LayoutParams) uploadProgress.getLayoutParams();
    progressParams.setMargins(margin, marginFromTop, margin, margin);
    uploadProgress.setLayoutParams(progressParams);
  }
}
