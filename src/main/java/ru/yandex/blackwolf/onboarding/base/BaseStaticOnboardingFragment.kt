/*
 * Adds static content to the base onboarding screen. After the base class has wired the clicks, it
 * fills the image, title, description and action button from the subclass's onboardingResources
 * and makes the text and button views visible. The action button text depends on the host
 * activity's intent extra "extra_has_next_screen".
 */
package ru.yandex.blackwolf.onboarding.base

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import ru.yandex.blackwolf.R

abstract class BaseStaticOnboardingFragment<T : BaseOnboardingPresenter> : BaseOnboardingFragment<T>() {

    /**
     * Read during onViewCreated, so it must be available by then; the badge fragment takes it from
     * a presenter created in onCreate.
     */
    abstract val onboardingResources: OnboardingViewResources

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindResources(onboardingResources)
    }

    private fun bindResources(viewResources: OnboardingViewResources) {
        requireView().findViewById<ImageView>(R.id.image).setImageResource(viewResources.imageRes)
        requireView().findViewById<TextView>(R.id.title).setText(viewResources.titleRes)
        requireView().findViewById<TextView>(R.id.description).setText(viewResources.descriptionRes)
        // Only these four views are forced visible; the image keeps the visibility it has in the
        // layout.
        val viewsToShow = arrayOf<View>(
                requireView().findViewById<TextView>(R.id.title),
                requireView().findViewById<TextView>(R.id.description),
                requireView().findViewById<Button>(R.id.action),
                requireView().findViewById<ImageView>(R.id.close))
        for (view in viewsToShow) {
            view.visibility = View.VISIBLE
        }

        val activityIntent = activity?.intent
        // The "no next screen" text is used only when an activity intent exists, the extra is
        // false or absent, and the optional id is set. With the extra absent and the id set, the
        // no-next text is shown; with the extra true, with no activity, or with a null id, the
        // next-screen text is shown.
        if (activityIntent != null && !activityIntent.getBooleanExtra("extra_has_next_screen", false) && viewResources.actionButtonHasNotNextOnboardingRes != null) {
            requireView().findViewById<Button>(R.id.action).setText(viewResources.actionButtonHasNotNextOnboardingRes)
        } else {
            requireView().findViewById<Button>(R.id.action).setText(viewResources.actionButtonHasNextOnboardingRes)
        }
    }
}
