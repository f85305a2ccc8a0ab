/*
 * Extends FragmentNavigator so that a screen key can open an activity. Forward and replace first
 * ask createIntent: when it returns an intent, an activity is started, and when it returns null,
 * the fragment path is used. Replace also finishes the current activity, and exit finishes it too.
 * Messages are shown as short Toasts whose makeText and show calls are each reported to
 * ToastUseAspect through AspectJ join points prepared once in a static initializer.
 */
package ru.zenvinex.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

import ru.zenvinex.command.Forward;
import ru.zenvinex.command.Replace;
import ru.zenvinex.command.RouterCommand;
import ru.yandex.blackwolf.aspects.ToastUseAspect;

/**
 * Navigator implementation for {@link Activity}s.
 *
 * Based on FragmentNavigator.
 * Messages are shown with Toast.
 */
abstract public class ActivityNavigator extends FragmentNavigator {
	private static JoinPoint.StaticPart makeTextJoinPoint;
	private static JoinPoint.StaticPart showToastJoinPoint;
	private Activity activity;

	public ActivityNavigator(FragmentActivity activity, FragmentManager fragmentManager, int containerId) {
		super(fragmentManager, containerId);
		this.activity = activity;
	}

	private static void initJoinPoints() {
		Factory makeFactory = new Factory("SupportAppNavigator.java", ActivityNavigator.class);
		// The signature strings describe Toast.makeText(Context, CharSequence, int) and
		// Toast.show(), so the join points the aspect receives name those calls.
		makeTextJoinPoint = makeFactory.makeSJP("method-call", makeFactory.makeMethodSig("9", "makeText", "android.widget.Toast", "android.content.Context:java.lang.CharSequence:int", "context:text:duration", "", "android.widget.Toast"), 113);
		showToastJoinPoint = makeFactory.makeSJP("method-call", makeFactory.makeMethodSig("1", "show", "android.widget.Toast", "", "", "", "void"), 113);
	}

	static {
		initJoinPoints();
	}

	@Override
	protected void showMessage(String message) {
		// The boxed duration in the join point arguments must stay equal to the one shown.
		Activity current = activity;

		// Woven calls: the aspect is told about Toast.makeText and Toast.show.
		JoinPoint makeTextCall = Factory.makeJP(makeTextJoinPoint, this, null, new Object[]{current, message, Conversions.intObject(Toast.LENGTH_SHORT)});
		Toast toast = Toast.makeText(current, message, Toast.LENGTH_SHORT);
		// Reported after makeText so the aspect receives the created toast along with the message.
		ToastUseAspect.getInstance().reportShowMessage(makeTextCall, message, toast);
		JoinPoint showCall = Factory.makeJP(showToastJoinPoint, this, toast);
		try {
			toast.show();
		} finally {
			// In finally, so the aspect hears about show even when show throws.
			ToastUseAspect.getInstance().reportShow(showCall, toast);
		}
	}

	@Override
	protected void exit() {
		activity.finish();
	}

	@Override
	protected void forward(Forward command) {
		Intent intent = createIntent(activity, command.getKey(), command.getData());
		if (intent != null) {
			// createBundle returns null unless overridden, which gives startActivity no options.
			Bundle bridge = createBundle(command, intent);
			launch(command.getKey(), intent, bridge);
		} else {
			super.forward(command);
		}
	}

	@Override
	protected void replace(Replace command) {
		Intent intent = createIntent(activity, command.getKey(), command.getData());
		if (intent != null) {
			Bundle bridge = createBundle(command, intent);
			launch(command.getKey(), intent, bridge);
			// Runs after launch even when the intent did not resolve and only fallback ran, so the
			// current activity closes either way.
			activity.finish();
		} else {
			super.replace(command);
		}
	}

	private void launch(String key, Intent intent, Bundle bridge) {
		// A null from resolveActivity means no installed activity handles the intent, and
		// startActivity would then throw ActivityNotFoundException. In that case fallback is
		// called instead, and by default it does nothing.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			activity.startActivity(intent, bridge);
		} else {
			fallback(key, intent);
		}
	}

	/**
	 * Return null to keep the key on the fragment path through createFragment.
	 */
	abstract protected Intent createIntent(Context context, String key, Object data);

	protected Bundle createBundle(RouterCommand command, Intent intent) {
		return null;
	}

	protected void fallback(String key, Intent intent) {
		// Do nothing by default
	}
}
