/*
 * Hosts the note editor screen with a toolbar whose home button shows a custom back icon. On a
 * first launch, it reads a note id and a new-note flag from the intent extras and adds an
 * EditorFragment to the editor container. It also creates an optional BundleReceiver from
 * previously saved plugin state, and lets that receiver write fresh state whenever the activity
 * saves its own.
 */
package com.yandex.notes.library.editor

import android.os.Bundle
import android.view.Menu
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.yandex.notes.library.R
import com.yandex.notes.library.BundleReceiver
import com.yandex.notes.library.database.LocalId
import ru.yandex.blackwolf.DiskApplication

class NoteEditorActivity : AppCompatActivity() {

    private var bundleReceiver: BundleReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.notes_activity_note_editor)

        val toolbar = findViewById<Toolbar>(R.id.notes_toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
        }
        supportActionBar?.run {
            setHomeAsUpIndicator(R.drawable.notes_ic_back)
        }

        // The editor fragment is added only on a fresh start, because on recreation the fragment
        // manager restores the existing fragment; adding it again would place a second editor in
        // the container. The extras are force-unwrapped, so launching without any extras throws
        // here.
        if (savedInstanceState == null) {
            startFragment(intent.extras!!)
        }

        // When the default factory is null, bundleReceiver stays null and onSaveInstanceState
        // writes no plugin state. On a fresh start the receiver is created with null state.
        bundleReceiver = BundleReceiver.ReceiverFactory.DEFAULT.factory?.create(
            this,
            savedInstanceState?.getBundle(EXTRA_PLUGIN_STATE)
        )
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.notes_menu_note_editor, menu)
        return super.onCreateOptionsMenu(menu)
    }

    private fun startFragment(extras: Bundle) {
        val localNoteId = LocalId.readFromBundle(extras)
        // getBoolean yields false when the flag is absent, so a missing extra opens the note as
        // existing.
        val isNew = extras.getBoolean(EXTRA_NEW)
        supportFragmentManager.beginTransaction().apply {
            add(
                R.id.notes_editor_container,
                EditorFragment.newInstance(localNoteId.value, isNew)
            )
        }.commit()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A new empty Bundle is handed to the receiver to fill, then stored under
        // EXTRA_PLUGIN_STATE; onCreate reads it back from the same key on recreation.
        bundleReceiver?.let {
            val bundle = Bundle()
            it.consume(bundle)
            outState.putBundle(EXTRA_PLUGIN_STATE, bundle)
        }
    }

    companion object {
        private const val EXTRA_NEW = "extra_new"
        private const val EXTRA_PLUGIN_STATE = "ACTIVITY_PLUGIN_STATE"
    }
}
