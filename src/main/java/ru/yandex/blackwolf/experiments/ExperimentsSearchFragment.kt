/*
 * Shows a search field in the action bar and lists the experiments whose keys match the typed
 * text. Dependencies are injected in onCreate, and setupToolbar runs only once the view exists,
 * because it finds the toolbar in the inflated layout. Every text change calls filterExperiments.
 * That method removes the rows added before, keeping the container's first child, and then adds
 * one view from viewFactory for each matching entry of the lazily built experiments sequence. The
 * host activity must be an ExperimentsActivity, or setupToolbar throws.
 */
package ru.yandex.blackwolf.experiments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import javax.inject.Inject
import ru.yandex.blackwolf.ExperimentKeys
import ru.yandex.blackwolf.FeatureToggleKeys
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ViewIds
import ru.yandex.blackwolf.settings.SettingsComponentHolder
import ru.yandex.blackwolf.ui.ToolbarLayoutFactory

class ExperimentsSearchFragment: Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection has to happen here, before any text change reaches addExperimentView, which
        // reads the lateinit viewFactory.
        SettingsComponentHolder.INSTANCE.getFromFragment(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_experiments_search, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupToolbar()
    }

    private fun createSearchView(toolbar: Toolbar) : View {
        val view = layoutInflater.inflate(R.layout.search, toolbar, false)

        val back: View = view.findViewById(R.id.back_button)
        val search = view.findViewById<EditText>(R.id.search_edit_text)
        // The search layout has its own clear button, but this screen hides it and offers only
        // back and free text.
        view.findViewById<View>(R.id.clear_button).visibility = View.GONE

        // The back button is routed through the activity's back handling, so it behaves like the
        // system back key.
        back.setOnClickListener { requireActivity().onBackPressed() }
        search.setHint(R.string.fm_actionbar_search)

        search.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {}

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                filterExperiments(s.toString())
            }
        })
        // Focus is requested so the user can type at once.
        search.requestFocus()
        return view
    }

    @Inject
    lateinit var viewFactory: ExperimentViewFactory

    private fun filterExperiments(s: String) {
        // Each keystroke rebuilds the list from scratch, so results from earlier queries never
        // pile up.
        clearExperimentViews()

        val searchString = s

        // An empty or whitespace-only query stops after the clear and leaves just the container's
        // first child.
        if (searchString.isBlank()) {
            return
        }

        experiments
                .forEach {
                    // Underscores become spaces and both sides are lowercased, so the query "Dark
                    // Mode" matches the key "dark_mode".
                    val experimentKey = it.key.replace("_", " ")
                    // Experiment is visible when its key contains the search string
                    if (experimentKey.toLowerCase().contains(searchString.toLowerCase())) {
                        addExperimentView(it)
                    }
                }
    }

    private fun addExperimentView(ann: ExperimentAnnotations) {
        val root = requireView().findViewById<LinearLayout>(ViewIds.Id.experimentsContainer)
        root.addView(viewFactory.create(root, ann))
    }

    private fun clearExperimentViews() {
        val root = requireView().findViewById<LinearLayout>(ViewIds.Id.experimentsContainer)
        // We do not want to start from 0 otherwise we will also remove default views from xml
        for (index in 1 until root.childCount) {
            // The loop always removes index 1, because later children shift down after each
            // removal. With 4 children it runs 3 times and leaves only child 0.
            root.removeViewAt(1)
        }
    }

    /**
     * The sequence is created on the first filter, but a Sequence re-runs its pipeline on each
     * iteration, so the flatMap is evaluated again for every query.
     */
    private val experiments: Sequence<ExperimentAnnotations> by lazy { buildExperiments() }

    /**
     * Results come in a fixed order, whitelist entries first and feature toggles after. Duplicate
     * experiments are not removed.
     */
    private fun buildExperiments() = ExperimentKeys.whitelist
            .plus(FeatureToggleKeys.featuresList)
            .asSequence()
            .flatMap { it.experiments.asSequence() }

    private val experimentsActivity: ExperimentsActivity
        get() {
            val activity = activity
            // This throws if the fragment is detached or hosted by a different activity type.
            return activity as? ExperimentsActivity ?: throw IllegalStateException("Required value was null.")
        }

    private fun setupToolbar() {
        // The toolbar must be installed as the support action bar first, because supportActionBar
        // is read right after.
        experimentsActivity.setSupportActionBar(requireView().findViewById(ViewIds.Id.toolbar))

        val actionBar = experimentsActivity.supportActionBar ?: throw IllegalStateException("Required value was null.")

        val toolbar: Toolbar = requireView().findViewById(ViewIds.Id.toolbar)
        actionBar.customView = createSearchView(toolbar)
        // Layout params are set after customView is assigned, so the search layout fills the whole
        // toolbar.
        actionBar.customView.layoutParams = ToolbarLayoutFactory.createLayoutParams(MATCH_PARENT, MATCH_PARENT)

        // The custom view is shown, while the title and up arrow are hidden, since the search
        // layout has its own back button.
        actionBar.setDisplayShowCustomEnabled(true)
        actionBar.setDisplayShowTitleEnabled(false)
        actionBar.setDisplayHomeAsUpEnabled(false)
    }
}
