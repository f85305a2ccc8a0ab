/*
 * Drives the file browser partition. It tracks the current directory as a FilePath, maps launch
 * intents to a first fragment, and decides for each navigation whether to push a fragment or
 * replace the root. "/offline" is a pseudo-path shown by OfflineListFragment instead of a
 * directory listing. currentDirectory is set by navigateTo after a commit, re-derived from the
 * visible fragment in onBackStackChanged, and saved and restored under "directory". isRoot and
 * canGoBack read it to turn back presses into moves up through parent paths.
 */
package ru.yandex.blackwolf.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.yandex.blackwolf.DirInfo
import ru.yandex.blackwolf.DiskItemFactory
import ru.yandex.blackwolf.FileItem
import ru.yandex.blackwolf.commonactions.Completable
import ru.yandex.blackwolf.commonactions.OpenFileAction
import ru.yandex.blackwolf.commonactions.OpenFileActionSource
import ru.yandex.blackwolf.utils.addOrSetArguments
import ru.yandex.util.FilePath

class FilesPartition : FileTreePartition(), FragmentManager.OnBackStackChangedListener {
    /**
     * Null means unknown; with null, navigateTo never stacks and isRoot defers to the superclass.
     */
    private var currentDirectory: FilePath? = null
    // Set while a navigation transaction is being committed
    private var navigating = false

    private fun createOfflineFragment(fileToFocus: String?): OfflineListFragment {
        val offlineListFragment = OfflineListFragment()
        fileToFocus?.let(offlineListFragment::setPathToFocus)
        return offlineListFragment
    }

    private fun resolveDirInfo(directoryToOpen: String): DirInfo {
        // The root path maps to DirInfo.DEFAULT_PATH, and any other path becomes a named FileItem.
        return if (RootPathHolder.rootPath != directoryToOpen) DirInfo(DiskItemFactory.createNamed(directoryToOpen) as FileItem) else DirInfo.DEFAULT_PATH
    }

    private fun createOfflineFragmentFromIntent(intent: Intent): OfflineListFragment {
        val extras = intent.extras
        val offlineListFragment = createOfflineFragment(extras?.getString("file_to_focus"))
        if (extras != null) {
            // These flags are always forced on the offline arguments, whatever the intent carried.
            extras.putBoolean("offline_all_items_checked", true)
            extras.putBoolean("offline_remove_from_cache_on_unmark", false)
            offlineListFragment.addOrSetArguments(extras)
        }
        return offlineListFragment
    }

    private fun getDirectoryFromIntent(intent: Intent): String {
        val directoryToOpen = intent.getStringExtra("directory_to_open")
        if (directoryToOpen != null) {
            return directoryToOpen
        }
        val intentData = intent.data
        return if (intentData == null) {
            RootPathHolder.rootPath
        } else {
            val action = intent.action
            val isSendAction = "android.intent.action.SEND" == action
            val isViewAction = "android.intent.action.VIEW" == action
            val isDiskUri = "yandexdisk" == intentData.scheme
            if (isSendAction || isViewAction && isDiskUri) {
                RootPathHolder.rootPath
            } else intentData.path ?: RootPathHolder.rootPath
        }
    }

    private fun showInitialFragment(): Boolean {
        // True only while the offline pseudo-path is current; a null directory gives false.
        return currentDirectory?.path == "/offline"
    }

    override fun showPlaceholder() {
        super.showPlaceholder()
        // If the placeholder appears while offline is shown, the partition returns to the root
        // path and clears the stack.
        if (showInitialFragment()) {
            openPath(RootPathHolder.rootPath)
            popAllFragments()
        }
    }

    override fun showFragmentContent() {
        // Clearing the directory means the next navigateTo never takes the same-path shortcut.
        currentDirectory = null
        super.showFragmentContent()
    }

    override fun openDirectory(item: DirInfo?, dirPath: String) {
        navigateTo(item, dirPath, null, false)
    }

    override fun onCommonAction(action: Completable) {
        // Only in offline mode is an open-file action tagged with where it came from, chosen by
        // the type of the current fragment.
        if (showInitialFragment() && action is OpenFileAction) {
            val actionSource = if (currentFragment is OfflineListFragment) OpenFileActionSource.OfflineSource else OpenFileActionSource.DirectorySource
            action.setSource(actionSource)
        }
    }

    override fun handleIntent(intent: Intent): Boolean {
        when {
            // Returns true even when the current fragment cannot search, so the intent still
            // counts as handled.
            intent.getStringExtra("local_search_query") != null -> {
                (currentFragment as? GenericFileListFragment)?.startSearch(intent.getStringExtra("local_search_query")!!)
                return true
            }
            intent.getStringExtra("directory_to_open") != null -> {
                val directoryToOpen = intent.getStringExtra("directory_to_open")!!
                val createDir = intent.getBooleanExtra("create_dir_if_not_exist", false)
                navigateTo(null, directoryToOpen, intent.getStringExtra("file_to_focus"), createDir)
                return true
            }
            else -> return false
        }
    }

    /**
     * Fragments stacked above the root are popped first. If the target equals the current
     * directory, no fragment changes and only the focus request is forwarded. Otherwise,
     * "/offline" is pushed as an OfflineListFragment. Any other path is pushed when
     * currentDirectory is known and either the target is its child, as in /a to /a/b, or offline
     * is current and the target is not the root. All other targets replace the root, as in /a to
     * /c.
     */
    fun navigateTo(item: DirInfo?, dirPath: String, pathToFocus: String?, createDirIfNotExists: Boolean) {
        popAllFragments()
        val fragment = currentFragment as GenericFileListFragment?
        val nextPath = FilePath(dirPath)
        var resolved = false
        if (nextPath != currentDirectory) {
            if (fragment != null) {
                fragment.closeSearch()
            }
            if ("/offline" == dirPath) {
                showFragment(createOfflineFragment(pathToFocus))
            } else {
                val nextFragment = createFragment(item
                        ?: resolveDirInfo(dirPath), dirPath, pathToFocus, createDirIfNotExists)
                // Going one level down (or leaving offline) is stacked, anything else replaces the root
                if (currentDirectory != null && (nextPath.parent == currentDirectory || showInitialFragment() && dirPath != RootPathHolder.rootPath)) {
                    resolved = true
                }
                // While this flag is set, isRoot reports false during the commit.
                navigating = true
                if (resolved) {
                    showFragment(nextFragment)
                } else {
                    setRootFragment(nextFragment)
                }
                navigating = false
            }
        } else {
            if (pathToFocus != null && fragment is FileListFragment) {
                fragment.navigateTo(pathToFocus)
            }
            return
        }
        // Both the offline and the directory branches reach this line, so offline sets the
        // directory to "/offline".
        currentDirectory = nextPath
    }

    override fun createRootFragment(): Fragment {
        // The pending intent is taken here, so it shapes the root fragment only once; without it,
        // the root listing is shown.
        val intent = takePendingIntent()
        if (intent != null) {
            val directoryToOpen = getDirectoryFromIntent(intent)
            return if ("/offline" == directoryToOpen) {
                createOfflineFragmentFromIntent(intent)
            } else createFragment(resolveDirInfo(directoryToOpen), directoryToOpen, intent.getStringExtra("file_to_focus"), intent.getBooleanExtra("create_dir_if_not_exist", false))
        }
        return createFragment(DirInfo.DEFAULT_PATH, RootPathHolder.rootPath, null, false)
    }

    override fun canGoBack(): Boolean {
        // Only at the stack root is back turned into path navigation. Offline goes back to the
        // root path, and otherwise the parent is opened unless this class's isRoot says the
        // directory is already top-level. Deeper stacks use the default back handling.
        if (super.isRoot()) {
            if (showInitialFragment()) {
                openPath(RootPathHolder.rootPath)
                return true
            } else {
                val parent = if (currentDirectory == null) null else currentDirectory!!.parent
                if (parent != null && !isRoot()) {
                    openPath(parent.path)
                    return true
                }
            }
        }
        return super.canGoBack()
    }

    override fun isRoot(): Boolean {
        if (navigating) {
            return false
        }
        var root = false
        // Offline is never a root. A known directory counts as root when it has no parent or no
        // grandparent, and an unknown one defers to the superclass.
        if (!showInitialFragment()) {
            if (currentDirectory != null) {
                val parent = currentDirectory!!.parent
                if (parent == null || parent.parent == null) {
                    root = true
                }
            } else {
                val superRoot = super.isRoot()
                root = superRoot
            }
        }
        return root
    }

    override fun onBackStackChanged() {
        // The directory follows whatever fragment is now on top: a file list's path (null if it
        // has none), "/offline" for the offline list, or null for anything else.
        val stubRequest = currentFragment
        if (stubRequest is FileListFragment) {
            val filePath = stubRequest.getCurrentPath()
            currentDirectory = if (filePath != null) FilePath(filePath) else null
        } else if (stubRequest is OfflineListFragment) {
            currentDirectory = FilePath("/offline")
        } else {
            currentDirectory = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            val filePathStr = savedInstanceState.getString("directory")
            currentDirectory = if (filePathStr == null) null else FilePath(filePathStr)
        }
        // This registration is paired with the removal in onDestroy, so the listener lives exactly
        // as long as the fragment.
        childFragmentManager.addOnBackStackChangedListener(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // The root view is tagged "Files".
        view!!.tag = "Files"
        return view
    }

    override fun onDestroy() {
        childFragmentManager.removeOnBackStackChangedListener(this)
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is saved for a null directory, so onCreate restores it as null.
        if (currentDirectory != null) {
            outState.putString("directory", currentDirectory!!.path)
        }
    }
}
