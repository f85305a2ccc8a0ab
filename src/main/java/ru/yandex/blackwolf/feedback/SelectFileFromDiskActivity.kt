package ru.yandex.blackwolf.feedback

import android.content.Intent
import android.os.Bundle
import androidx.annotation.CallSuper
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import ru.yandex.blackwolf.DirInfo
import ru.yandex.blackwolf.DiskApplication
import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.FileTreeActivity
import ru.yandex.blackwolf.R
import ru.yandex.blackwolf.commonactions.BaseAction
import ru.yandex.blackwolf.commonactions.Completable
import ru.yandex.blackwolf.feedback.di.FeedbackComponentHolder
import ru.yandex.blackwolf.provider.ContentRequest

internal class SelectFileFromDiskActivity : FileTreeActivity() {

    override fun createAction(
        fragment: Fragment,
        item: FileItem,
        dirInfo: DirInfo,
        commonRequest: ContentRequest,
        findFilePositionRequest: ContentRequest,
        title: String?
    ): Completable = object : BaseAction(this@SelectFileFromDiskActivity) {
        // The result must be set before finish() so the caller receives it. The extra carries
        // the item's path. The action is then marked finished.
        @CallSuper
        override fun onAttached() {
            super.onAttached()
            val data = Intent()
            data.putExtra(EXTRA_SELECTED_FILE, item.path)
            setResult(RESULT_OK, data)
            this@SelectFileFromDiskActivity.finish()
            finishAction(true)
        }
    }

    override fun setupContent() {
        FeedbackComponentHolder.INSTANCE.getFromContext(this).injectSelectFileFromDiskActivity(this)
    }

    override fun setDirInfo(directory: DirInfo) {
        // не будем закрывать окно при выборе папки
    }

    override fun onCreate(@Nullable savedInstanceState: Bundle?) {
        DiskApplication.tryMarkFirstComponentUse(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a_disk)
        // Only on a fresh start, so recreation does not handle the launch intent a second time.
        if (savedInstanceState == null) {
            intentHandler.handleIntent(intent)
        }
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        // Syncs the stack state every time the screen resumes, not only after creation.
        refreshState()
    }

    override fun canShowFab(): Boolean = false

    companion object {
        const val EXTRA_SELECTED_FILE = "extra_selected_file"
    }

    /**
     * Runs at construction, before onCreate, so auto-open is off from the first load.
     */
    init {
        autoOpenEnabled = false
    }
}
