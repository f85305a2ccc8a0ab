/*
 * A Partition whose root is a NotesFragment. It injects its RequestListener on attach. Each time
 * the partition becomes visible, it marks notes as shown in the library preferences, logs a start
 * event and requests a notes sync.
 */
package ru.yandex.blackwolf.notes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.yandex.notes.library.ComponentLocator
import javax.inject.Inject
import ru.yandex.blackwolf.notes.di.NotesComponentKey
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.ui.Partition

class NotesPartition : Partition() {

    @Inject
    lateinit var commandStarter: RequestListener

    override fun createRootFragment(): Fragment {
        return NotesFragment()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        NotesComponentKey.INSTANCE.getFromFragment(this).injectPartition(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Tags the root view with a fixed string; a null view is left untagged.
        view?.tag = "Notes"
        return view
    }

    override fun onPartitionVisible() {
        super.onPartitionVisible()

        // These three steps run on every call, so each time the partition becomes visible it sets
        // the flag again and requests another sync.
        ComponentLocator.locate().preferences().setBoolean("notes_shown", true)
        ComponentLocator.locate().analytics().log("start")
        commandStarter.onRequest(SyncNotesCommandRequest())
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
