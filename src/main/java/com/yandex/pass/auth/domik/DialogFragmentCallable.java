/*
 * Defers creating the captcha screen: call() hands the stored AuthTrack and captcha URL to
 * CaptchaFragment's factory and returns the new fragment.
 */
package com.yandex.pass.auth.domik;

import androidx.fragment.app.Fragment;

import com.yandex.pass.a.t.i.captcha.CaptchaFragment;

import java.util.concurrent.Callable;

public final class DialogFragmentCallable<V> implements Callable<Fragment> {
	public final AuthTrack authTrack;
	public final String captchaUrl;

	public DialogFragmentCallable(AuthTrack authTrack, String captchaUrl) {
		this.authTrack = authTrack;
		this.captchaUrl = captchaUrl;
	}

	@Override
	public final CaptchaFragment call() {
			return CaptchaFragment.newInstance(this.authTrack, this.captchaUrl);
		}
}
