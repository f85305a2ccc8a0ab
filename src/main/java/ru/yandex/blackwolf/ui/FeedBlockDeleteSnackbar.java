/*
 * Undo snackbar shown after a feed block is deleted. newInstance resolves the message and button
 * labels from the given context, reports each lookup to GetStringResourceAspect, and stores the
 * labels as fragment arguments through UndoSnackbar.createArguments. onCreate injects the
 * analytics agent, which createJoinPoints then uses to report the undo event.
 */
package ru.yandex.blackwolf.ui;

import android.content.Context;
import android.os.Bundle;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.yandex.blackwolf.R;
import ru.yandex.blackwolf.aspects.GetStringResourceAspect;
import ru.yandex.blackwolf.feed.FeedComponentProvider;
import ru.yandex.blackwolf.stats.AnalyticsAgent;
import ru.yandex.blackwolf.ui.snackbar.UndoSnackbar;

public class FeedBlockDeleteSnackbar extends UndoSnackbar {
    private static JoinPoint.StaticPart snackbarTextJoinPoint;
    private static JoinPoint.StaticPart snackbarButtonJoinPoint;
    @Inject
    AnalyticsAgent stats;

    static {
        initJoinPoints();
    }

    @Override
    protected void createJoinPoints() {
        // Depends on stats being injected in onCreate, so this must not run before onCreate has
        // completed.
        this.stats.reportEvent("feed_block_undo_remove");
    }

    public static FeedBlockDeleteSnackbar newInstance(Context context) {
        FeedBlockDeleteSnackbar fragment = new FeedBlockDeleteSnackbar();
        // The static factory has no this object, so the join point gets null in that place and the
        // context as the call target.
        JoinPoint textJoinPoint = Factory.makeJP(snackbarTextJoinPoint, null, context, Conversions.intObject(R.string.feed_delete_block_snackbar_text));
        String text = context.getString(R.string.feed_delete_block_snackbar_text);
        GetStringResourceAspect.getInstance().reportGetString(textJoinPoint, R.string.feed_delete_block_snackbar_text, text);
        JoinPoint buttonJoinPoint = Factory.makeJP(snackbarButtonJoinPoint, null, context, Conversions.intObject(R.string.feed_delete_block_snackbar_btn_text));
        String buttonText = context.getString(R.string.feed_delete_block_snackbar_btn_text);
        GetStringResourceAspect.getInstance().reportGetString(buttonJoinPoint, R.string.feed_delete_block_snackbar_btn_text, buttonText);
        // Keeping the labels in arguments rather than in fields means they survive when the system
        // recreates the fragment.
        fragment.setArguments(UndoSnackbar.createArguments(text, buttonText));
        return fragment;
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FeedBlockDeleteSnackbar.java", FeedBlockDeleteSnackbar.class);
        snackbarTextJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 23);
        snackbarButtonJoinPoint = factory.makeSJP("method-call", factory.makeMethodSig("11", "getString", "android.content.Context", "int", "resId", "", "java.lang.String"), 24);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection comes after super.onCreate, so stats stays null until this line.
        FeedComponentProvider.INSTANCE.getFromFragment(this).inject(this);
    }
}
