/*
 * Base dialog that wraps the caller's layout in a shared frame with a title, a background and a
 * content panel, fading the background while the content slides up on show and down on dismiss.
 * setContentView must be called before show or dismiss, because it creates the views these
 * animations run on and loads the animations. A touch anywhere except the title cancels the
 * dialog. Animated dismissal closes the window after a short delay, and a dismissing flag keeps
 * repeated dismiss calls from restarting the animation.
 */
package ru.yandex.blackwolf.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.resources.AppResources;
import ru.yandex.blackwolf.util.Views;

public abstract class SlidingDialog extends Dialog implements View.OnTouchListener {

    private Animation appearAnimation;

    private View backgroundView;

    private Animation disappearAnimation;

    /**
     * Set when a dismissal starts and cleared by show; it stops dismiss from running the exit
     * animations twice.
     */
    private boolean dismissing;

    private ViewGroup contentView;

    private final LayoutInflater inflater;

    private ViewGroup rootView;

    private Animation slideInAnimation;

    private Animation slideOutAnimation;

    /**
     * Null means no title has been set, and the title view is then hidden.
     */
    private String titleText;


    public SlidingDialog(Context ctx) {
        super(ctx, AppResources.StyleResources.TranslucentDialog);
        this.inflater = LayoutInflater.from(ctx);
    }

    private void updateTitle() {
        TextView title = (TextView) findViewById(AppResources.IdResources.sliding_dialog_title);
        // The title view exists only after setContentView, so before that the text is only stored.
        if (title != null) {
            if (this.titleText != null) {
                title.setText(this.titleText);
            }
            title.setVisibility(this.titleText != null ? View.VISIBLE : View.GONE);
        }
    }

    private void setupViews() {
        Context ctx = getContext();
        this.appearAnimation = AnimationUtils.loadAnimation(ctx, AppResources.AnimResources.dialog_appear);
        this.disappearAnimation = AnimationUtils.loadAnimation(ctx, AppResources.AnimResources.dialog_disappear);
        this.slideInAnimation = AnimationUtils.loadAnimation(ctx, AppResources.AnimResources.legacy_dialog_slide_up);
        this.slideOutAnimation = AnimationUtils.loadAnimation(ctx, AppResources.AnimResources.legacy_dialog_slide_down);
        // Fill-after keeps the last frame of these animations, so the background stays faded out
        // and the content stays slid away until the window closes.
        this.appearAnimation.setFillAfter(true);
        this.disappearAnimation.setFillAfter(true);
        this.slideOutAnimation.setFillAfter(true);
        // Both root and title get this listener; onTouch cancels for every view except the title,
        // whose touches are consumed without effect.
        this.rootView.setOnTouchListener(this);
        findViewById(AppResources.IdResources.sliding_dialog_title).setOnTouchListener(this);
        updateTitle();
    }

    private void dismissIfAttached() {
        // The delayed call checks that the dialog is still showing, since dismissImmediately or
        // another path may have closed it during the delay.
        if (Views.isDialogShowing(this)) {
            super.dismiss();
        }
    }

    public void dismissImmediately() {
        // Skips the animation but still sets the flag, so a later dismiss call does nothing.
        this.dismissing = true;
        super.dismiss();
    }

    @Override
    public void dismiss() {
        if (!this.dismissing) {
            this.dismissing = true;
            this.backgroundView.startAnimation(this.disappearAnimation);
            this.contentView.startAnimation(this.slideOutAnimation);
            // The 200 ms delay lets the exit animations run before the window is removed; a
            // Handler made with no arguments needs a Looper on the calling thread, so dismiss must
            // be called on such a thread.
            new Handler().postDelayed(this::dismissIfAttached, 200L);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() != AppResources.IdResources.sliding_dialog_title) {
            cancel();
        }
        // Returns true in every case, consuming each touch on the root and title.
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {

        // Each call builds a new frame around the given layout and reloads the animations in
        // setupViews.
        this.rootView = (ViewGroup) this.inflater.inflate(AppResources.LayoutResources.sliding_dialog, null);
        this.contentView = (ViewGroup) this.rootView.findViewById(AppResources.IdResources.sliding_dialog_content_view);
        ViewGroup container = (ViewGroup) this.rootView.findViewById(AppResources.IdResources.sliding_dialog_container);
        // The caller's layout goes into the container inside the content panel, so it slides
        // together with the frame.
        View content = this.inflater.inflate(layoutResID, null);
        container.addView(content);
        this.backgroundView = this.rootView.findViewById(AppResources.IdResources.sliding_dialog_background);
        super.setContentView(this.rootView);
        setupViews();
    }

    private static JoinPoint.StaticPart getStringStaticPart;

    // AspectJ join point for the Context.getString call in setTitle
    private static void initJoinPoints() {
        // Runs once from the static initializer, before any setTitle call uses the join point.
        Factory factory = new Factory("SlidingDialog.java", SlidingDialog.class);
        getStringStaticPart = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 45);
    }

    @Override
    public void setTitle(int resourceId) {
        Context ctx = getContext();
        // The join point is built before getString and passed, with the id and the resulting
        // string, to GetStringResourceAspect, so every title lookup here is reported.
        JoinPoint joinPoint = Factory.makeJP(getStringStaticPart, this, ctx, Conversions.intObject(resourceId));
        String title = ctx.getString(resourceId);
        GetStringResourceAspect.getInstance().reportGetString(joinPoint, resourceId, title);
        // Stored so that updateTitle can apply it now if the views exist, and setupViews applies
        // it again when setContentView runs later.
        this.titleText = title;
        updateTitle();
    }

    @Override
    public void show() {
        // Cleared so a dialog shown again can be dismissed with the animation again.
        this.dismissing = false;
        this.backgroundView.startAnimation(this.appearAnimation);
        this.contentView.startAnimation(this.slideInAnimation);
        super.show();
    }

    static {
        // Runs at class load, so getStringStaticPart is set before any instance exists.
        initJoinPoints();
    }
}
