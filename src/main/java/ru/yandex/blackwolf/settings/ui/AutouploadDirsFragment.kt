/*
 * Screen that lists folders for autoupload, each with an on/off switch. Dependencies are injected
 * in onCreate. Once the view exists, the presenter is created, the recycler is set up with an
 * adapter wired to that presenter, and each folder list the presenter publishes is submitted to
 * the adapter. The order in onViewCreated matters: the presenter must exist before setupRecycler
 * builds the adapter.
 */
package ru.yandex.blackwolf.settings.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import javax.inject.Inject
import javax.inject.Provider
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.ViewIds
import ru.yandex.blackwolf.presenter.createPresenter
import ru.yandex.blackwolf.presenter.onLifecycle
import ru.yandex.blackwolf.settings.SettingsComponentHolder
import ru.yandex.blackwolf.settings.presenter.AutouploadDirsPresenter

internal class AutouploadDirsFragment : Fragment() {
    @Inject
    lateinit var presenterProvider: Provider<AutouploadDirsPresenter>
    @Inject
    lateinit var autouploadDirsAdapterFactory: AutouploadDirsViewFactory

    private lateinit var presenter: AutouploadDirsPresenter
    private lateinit var adapter: AutouploadDirsAdapter

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireActivity().setTitle(R.string.settings_item_autoupload_dir_settings)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before onViewCreated, which needs the provider and the factory.
        SettingsComponentHolder.INSTANCE.getFromFragment(this).inject(this)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?
            , savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.f_autoupload_dirs, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The presenter has to be ready before setupRecycler, which passes it to the adapter
        // factory.
        presenter = createPresenter { presenterProvider.get() }

        val recycler = view.findViewById<RecyclerView>(ViewIds.Id.recycler)
        setupRecycler(recycler)

        // Each list the presenter emits is handed to submitList, and the diff callback works out
        // the row changes.
        onLifecycle {
            with(presenter) {
                observe(autouploadDirs) { adapter.submitList(it) }
            }
        }
    }

    private fun setupRecycler(view: RecyclerView) {
        view.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        view.setHasFixedSize(true)
        // The presenter is passed as the second argument, so it is what receives switch toggles
        // from album rows.
        adapter = autouploadDirsAdapterFactory.create(context, presenter)
        view.adapter = adapter

        val pool = view.recycledViewPool
        // View types match the adapter's modes: at most one spare header holder, twenty album
        // holders and one empty-state holder are kept for reuse.
        pool.setMaxRecycledViews(0, 1)
        pool.setMaxRecycledViews(1, 20)
        pool.setMaxRecycledViews(2, 1)
    }
}
