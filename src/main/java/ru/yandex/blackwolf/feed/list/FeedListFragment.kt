/*
 * Hosts the feed RecyclerView and the loading stub shown before any blocks arrive. In onCreate it
 * gets a component through the fragment and hands it a FragmentAccessor. Once the view exists, it
 * wires the injected adapter and starts the loading animation. It then takes the presenter from a
 * child holder fragment, or creates and stores one if the holder has none. The presenter's paged
 * blocks are observed for the view's lifecycle and submitted to the adapter. The list replaces the
 * stub when a non-empty page arrives, and the animation is cancelled and dropped in onDestroyView.
 */
package ru.yandex.blackwolf.feed.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import javax.inject.Inject
import javax.inject.Provider
import kotlinx.android.synthetic.main.f_feed_list.*
import ru.yandex.blackwolf.feed.R
import ru.yandex.blackwolf.feed.di.FeedListComponentKey
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment
import ru.yandex.blackwolf.presenter.onViewLifecycle
import ru.yandex.blackwolf.ui.setVisible

class FeedListFragment : Fragment() {

    @Inject
    lateinit var presenterProvider: Provider<FeedListPresenter>
    /**
     * Not injected; assigned at the end of onViewCreated from the holder fragment or the provider.
     */
    lateinit var presenter: FeedListPresenter
    @Inject
    lateinit var adapter: FeedListAdapter
    /**
     * Non-null only between onViewCreated and onDestroyView.
     */
    private var loadingAnimation: EmptyFeedAnimator? = null

    interface FragmentListener {
        fun onFragmentReady(fragment: FeedListFragment)
    }

    /**
     * Passed to the component's create call; getInflater builds from the activity of the fragment
     * given as its argument, while fragment always returns this instance.
     */
    inner class FragmentAccessor {
        fun getInflater(fragment: FeedListFragment): LayoutInflater =
            LayoutInflater.from(fragment.activity)

        val fragment: FeedListFragment
            get() = this@FeedListFragment
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onViewCreated reads the injected adapter and presenterProvider, so they must be set by
        // the time this returns.
        FeedListComponentKey.INSTANCE.getFromFragment(this).create(FragmentAccessor()).onFragmentReady(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_feed_list, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        loadingAnimation?.cancel()
        loadingAnimation = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        loadingAnimation =
            EmptyFeedAnimator(feed_loading_animation_container)
        // Start with the list hidden and the loading stub shown until the first non-empty page.
        applyVisibility(false, true)
        // canonicalName is null for local and anonymous classes, so simpleName is the fallback
        // tag.
        val tag = FeedListPresenter::class.java.canonicalName ?: FeedListPresenter::class.java.simpleName
        val presenterHolder =
            getOrAddPresenterFragment(childFragmentManager, tag)
        // A holder that already carries a FeedListPresenter is reused; anything else there is
        // replaced by a fresh presenter from the provider, stored back in the holder.
        val presenter = presenterHolder.presenter as? FeedListPresenter
            ?: presenterProvider.get().also { presenterHolder.presenter = it }
        setupPresenter(presenter)
        this.presenter = presenter
    }

    private fun setupPresenter(presenter: FeedListPresenter) {
        onViewLifecycle(this) {
            observe(presenter.pagedBlocks) { blocks ->
                adapter.submitList(blocks)
                // The list replaces the loading stub once the first blocks arrive
                if (blocks.size != 0) {
                    applyVisibility(true, false)
                }
            }
        }
    }

    /**
     * The two views are set independently; current callers pass opposite values, list or stub.
     */
    private fun applyVisibility(listVisible: Boolean, loadingVisible: Boolean) {
        list.setVisible(listVisible)
        feed_loading.setVisible(loadingVisible)
    }

}
