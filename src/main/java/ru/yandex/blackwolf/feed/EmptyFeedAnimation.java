/*
 * Plays a looping upward scroll of promo images in an empty-feed container. Once the container
 * first lays out with a positive height, a layout listener loads three drawables on a background
 * executor. It then posts back to the view to add enough ImageViews and start an AnimatorSet. Each
 * set's end listener starts the next scroll step, recycling the topmost image to the bottom.
 * release stops the loop, and the synchronized setPromoDrawables plus the volatile released flag
 * keep late background work from touching a released instance.
 */
package ru.yandex.blackwolf.feed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.util.Property;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindDimen;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.util.AppExecutors;
import ru.yandex.blackwolf.util.Preconditions2;
import ru.yandex.blackwolf.util.UiTools;

public class EmptyFeedAnimation {

  private static final int DURATION = 1000;
  private static final int START_DELAY = 1000;

  /**
   * Filled in by the binder from a dimension resource, and added to each drawable's height to
   * space the items.
   */
  @BindDimen(R.dimen.empty_feed_image_top_padding) int imageTopPadding;

  private final Unbinder unbinder;

  private FrameLayout container;

  /**
   * Set from the background thread, and read on the UI thread only after a post, once that thread
   * has finished loading.
   */
  private List<Drawable> promoDrawables;
  private List<ImageView> imageViews;

  private AnimatorSet animatorSet;
  private Context context;

  /**
   * The container height, which is both where the first item starts and where recycled items are
   * placed.
   */
  private int baseY;
  private int itemCount;

  private int itemHeight;
  /**
   * Starts at -1 so the first nextPromoDrawable call returns index 0.
   */
  private int promoIndex = -1;

  private final View.OnLayoutChangeListener layoutListener = new View.OnLayoutChangeListener () {
    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
      // Layout can report zero height first, so the listener waits for a real height before it
      // detaches.
      final int h = bottom - top;
      if (h > 0) {
        // Detaching here makes the setup run only once, even if later layouts change the size.
        view.removeOnLayoutChangeListener(layoutListener);
        AppExecutors.seldomExecutor.execute(() -> {
          scheduleLayout(view, h);
        });
      }
    }

    private void scheduleLayout(View view, int h) {
      // Load bitmaps in the background thread.
      loadPromoDrawables();
      // Posting returns to the view's thread, because the image views must be created and animated
      // there.
      view.post(() -> layoutAndShow(h));
    }

    private void layoutAndShow(int h) {
      // release may have run while the drawables loaded, and then the container and lists are
      // already null.
      if (!released) {
        layoutImages(h);
        startAnimations();
      }
    }
  };

  /**
   * Written by release on the UI thread and read after the background load, so it is volatile.
   */
  private volatile boolean released;

  public EmptyFeedAnimation(FrameLayout container) {
    unbinder = ButterKnife.bind(this, container);
    context = container.getContext();
    this.container = container;
    // Nothing is shown until this listener sees the first layout with a positive height.
    this.container.addOnLayoutChangeListener(layoutListener);
  }

  private static float getAnimatorDurationScale(ContentResolver cr) {
    // The default is 1 when the setting is absent, matching the system default of animations
    // enabled.
    return Settings.Global.getFloat(cr, Settings.Global.ANIMATOR_DURATION_SCALE, 1f);
  }

  private void layoutImages(int h) {
    baseY = h;
    // Only the first drawable sets the step, so all promo images are assumed to share its height.
    itemHeight = promoDrawables.get(0).getIntrinsicHeight() + imageTopPadding;
    // For example, h = 1000 and a 300 px drawable plus 20 px padding give itemHeight 320 and
    // itemCount 1000 / 320 + 2 = 5.
    itemCount = (baseY / itemHeight) + 2; // After rounding, plus 2 invisible items for scrolling
    imageViews = new ArrayList<>(itemCount);
    for (int i = 0; i < itemCount; i++) {
      ImageView imageView = new ImageView(context);
      imageViews.add(imageView);
      container.addView(imageView, createImageLayoutParams());
    }
  }

  private synchronized void setPromoDrawables(List<Drawable> promoDrawables) {
    // Checked under the same lock as release, so drawables loaded after release are dropped
    // instead of stored.
    if (released) {
      return;
    }
    this.promoDrawables = promoDrawables;
  }

  private AnimatorSet createAnimatorSet(List<Animator> animators) {
    final AnimatorSet animatorSet = new AnimatorSet();
    animatorSet.setDuration(DURATION);
    animatorSet.setStartDelay(START_DELAY);
    animatorSet.playTogether(animators);
    animatorSet.setInterpolator(new AccelerateInterpolator());
    // Each finished set starts the next step, which makes the scroll loop with no repeat count.
    animatorSet.addListener(new AnimatorListenerAdapter() {
      @Override
      public void onAnimationEnd(Animator animator) {
        // With the animator duration scale at zero, sets end at once, so continuing would restart
        // steps back to back with no visible motion.
        if (isAnimationDisabled()) {
          return;
        }
        scrollImages();
      }
    });
    return animatorSet;
  }

  private void loadPromoDrawables() {
    // The field is copied because release can null it on the UI thread while this runs in the
    // background.
    Context ctx = context;
    if (ctx != null) {
      setPromoDrawables(Arrays.asList(
          UiTools.getDrawable(ctx, R.drawable.empty_feed_promo_1),
          UiTools.getDrawable(ctx, R.drawable.empty_feed_promo_2),
          UiTools.getDrawable(ctx, R.drawable.empty_feed_promo_3)
      ));
    }
  }

  private FrameLayout.LayoutParams createImageLayoutParams() {
    // No vertical gravity is set, so the vertical position comes only from setY and the
    // animations.
    final int gravity = UiTools.isLandscape(context) ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
    return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
  }

  private void startAnimations() {
    List<Animator> animators = new ArrayList<>(itemCount);
    for (int i = 0; i < itemCount; i++) {
      final ImageView imageView = imageViews.get(i);
      imageView.setImageDrawable(nextPromoDrawable());
      // Items start stacked one step apart from the container's bottom edge downward, for example
      // 1000, 1320 and 1640 for itemHeight 320.
      final int startY = baseY + itemHeight * i;
      imageView.setY(startY);
      final float endY = startY - itemHeight;
      final Property<View, Float> propertyName = View.TRANSLATION_Y;
      animators.add(ObjectAnimator.ofFloat(imageView, propertyName, endY));
    }
    animatorSet = createAnimatorSet(animators);
    animatorSet.start();
  }

  private boolean isAnimationDisabled() {
    return getAnimatorDurationScale(Preconditions2.checkNotNull(context).getContentResolver()) == 0;
  }

  private void scrollImages() {
    // The cast assumes the container's parent is a View, and a hidden parent ends the loop until
    // something starts it again.
    if (((View) container.getParent()).getVisibility() != View.VISIBLE) {
      return; // If the parent is not visible, leave the images in a fixed state.
    }
    List<Animator> animators = new ArrayList<>(itemCount);

    final ImageView topImageView = imageViews.get(0);
    // The top image has moved a full step above the top edge, so it is moved to the bottom and
    // shows the next promo.
    if (topImageView.getY() <= -itemHeight) {
      imageViews.remove(0);
      topImageView.setY(baseY);
      final Drawable nextPromoDrawable = nextPromoDrawable();
      topImageView.setImageDrawable(nextPromoDrawable);
      imageViews.add(topImageView);
    }

    for (int i = 0; i < itemCount; i++) {
      final ImageView imageView = imageViews.get(i);
      final float endY = imageView.getY() - itemHeight;
      final Property<View, Float> propertyName = View.TRANSLATION_Y;
      animators.add(ObjectAnimator.ofFloat(imageView, propertyName, endY));
    }
    animatorSet = createAnimatorSet(animators);
    animatorSet.start();
  }

  private Drawable nextPromoDrawable() {
    final int size = promoDrawables.size();
    // The index wraps to the start, so with three drawables the order is 0, 1, 2, 0 and so on.
    if (++promoIndex >= size) {
      promoIndex %= size;
    }
    return promoDrawables.get(promoIndex);
  }

  public synchronized void release() {
    released = true;
    if (animatorSet != null) {
      // The listeners are removed first, because end() would fire onAnimationEnd and start a new
      // scroll step.
      animatorSet.removeAllListeners();
      animatorSet.cancel();
      animatorSet.end();
      animatorSet = null;
    }
    // The listener is removed again in case release runs before the first layout ever happened.
    container.removeOnLayoutChangeListener(layoutListener);
    container = null;
    imageViews = null;
    promoDrawables = null;
    context = null;
    unbinder.unbind();
  }
}
