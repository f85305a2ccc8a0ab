/*
 * Hosts the banner area: it inflates the container layout and routes banner screens into it
 * through a navigator that is attached on resume and detached on pause. Its BannerPresenter lives
 * in a child holder fragment and is looked up in onViewCreated, before onStart uses it.
 * lastConfiguration is saved on pause and kept across state restore, which lets onStart and
 * onResume tell whether the configuration changed since the last pause.
 */
package ru.yandex.blackwolf.banner.controller

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.evernote.android.state.State
import java.util.HashMap
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.banner.BannerComponentHolder
import ru.yandex.blackwolf.presenter.getOrAddPresenterFragment

class BannerControllerFragment : Fragment() {
    companion object BannerControllerFactory {
        /**
         * Reuses the fragment that fm already knows under "promo_panel"; otherwise it adds a new
         * one to containerId with a commit that runs asynchronously.
         */
        @JvmStatic fun findOrCreate(fm: FragmentManager, containerId: Int): BannerControllerFragment {
            var instance = fm.findFragmentByTag("promo_panel") as BannerControllerFragment?
            if (instance == null) {
                instance = BannerControllerFragment()
                val tr = fm.beginTransaction()
                tr.add(containerId, instance, "promo_panel")
                tr.commit()
            }
            return instance
        }
    }

    @Inject
    lateinit var presenterProvider: Provider<BannerPresenter>
    @Inject
    lateinit var cicerone: ru.zenvinex.Cicerone<BannerActions>
    lateinit var presenter: BannerPresenter
    lateinit var bannerController: BannerControllerListener
    private var viewCache: HashMap<Int, View?> = HashMap()

    @State
    var lastConfiguration: Configuration? = null

    private val currentConfiguration: Configuration
        get() = resources.configuration

    fun clearViews() {
        viewCache.clear()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BannerComponentHolder.INSTANCE.getFromFragment(this).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.f_promo_controller, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViews()
    }

    override fun onPause() {
        // Copies the configuration so later changes to resources.configuration do not alter the
        // saved value; the navigator is cleared so no commands reach this fragment while it is
        // paused.
        lastConfiguration = Configuration(currentConfiguration)
        cicerone.navigatorHolder.clear()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        val navigator = BannerScreenNavigator(bannerController, childFragmentManager, R.id.promo_controller_container)
        cicerone.navigatorHolder.setTarget(navigator)
        // After a configuration change, a banner already in the container is hidden. The first
        // resume after creation also counts as a change, because a null lastConfiguration never
        // equals the current one.
        if (lastConfiguration != currentConfiguration) {
            if (childFragmentManager.findFragmentById(R.id.promo_controller_container) != null) {
                bannerController.setVisible(false)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Example: a rotation since the last pause, or no pause at all yet, gives true; returning
        // from the background unchanged gives false.
        val isFresh = lastConfiguration == null || lastConfiguration != currentConfiguration
        presenter.onVisibilityChanged(isFresh)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val clazz = BannerPresenter::class.java
        val tag = clazz.canonicalName ?: clazz.simpleName
        val presenterHolder = childFragmentManager.getOrAddPresenterFragment(tag)
        presenter = presenterHolder.presenter as? BannerPresenter
                ?: presenterProvider.get().also { presenterHolder.presenter = it }
    }
}
