/*
 * Routes a screen key to a partition in the container. It ends action mode, enables the home
 * button and finds the partition class for the key through the footer adapter. If the shown
 * partition already has that class, it is reused and only receives the intent. Otherwise the back
 * stack is cleared to the root and a new instance is shown. The back callback given to the
 * container brings the selector, progress listener and back stack listener in line with the key.
 */
package ru.yandex.blackwolf.routers.navigator

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import ru.yandex.blackwolf.ActionBarController
import ru.yandex.blackwolf.FooterAdapter
import ru.yandex.blackwolf.progress.PartitionSelector
import ru.yandex.blackwolf.progress.ProgressListener
import ru.yandex.blackwolf.ui.Partition
import ru.yandex.blackwolf.ui.PartitionsContainer
import ru.yandex.blackwolf.ui.SimpleCallback

class PartitionNavigator(
    private val partitionsMap: FooterAdapter,
    private val backNavigationHelper: PartitionSelector,
    private val content: PartitionsContainer,
    private val actionBarController: ActionBarController,
    private val actionModeController: SimpleCallback,
    private val bottomNavigationController: ProgressListener,
    private val onBackStackChangedListener: FragmentManager.OnBackStackChangedListener
) : CommandNavigator() {
    override fun openScreen(key: Int, data: Intent?) {
        actionModeController.onDone()
        actionBarController.setHomeEnabled(true)
        val current = content.partition
        val partitionClass = partitionClassFor(key)
        // Classes are compared by identity, so a subclass of the current partition's class counts
        // as a different screen and gets a new instance.
        if (current != null && partitionClass === current.javaClass) {
            openPartition(current, data)
            return
        }
        // Clears the stack down to its first entry so the new partition is not pushed on top of an
        // older chain.
        if (!content.isRoot) {
            content.popBackStackTo(0)
        }
        // Partition 5 is shown as a plain fragment instead of a managed partition
        if (key == 5) {
            // The instance is cast to Fragment, so the class for this key must extend Fragment. No
            // back callback is registered on this path.
            showFragmentPartition(partitionClass, data)
        } else {
            navigateToNewPartition(key, partitionClass, data)
        }
    }

    /**
     * Run by the container on back navigation to this key. The selector and progress are updated
     * before the back stack listener is told.
     */
    private fun onBackNavigation(key: Int) {
        backNavigationHelper.selectPartition(key)
        bottomNavigationController.updateProgress(key)
        onBackStackChangedListener.onBackStackChanged()
    }

    private fun navigateToNewPartition(
        key: Int,
        partitionClass: Class<out Partition>,
        data: Intent?
    ) {
        // Throws if the class has no canonical name, such as an anonymous or local class.
        val partitionUniqueName: String = partitionClass.canonicalName!!
        content.showPartition(partitionUniqueName, { instantiatePartition(partitionClass, data) },
            { partition -> openPartition(partition, data) },
            { onBackNavigation(key) })
    }

    private fun showFragmentPartition(partitionClass: Class<out Partition>, data: Intent?) {
        val partition = instantiatePartition(partitionClass, data)
        content.showFragment(partition as Fragment)
    }

    private fun openPartition(partition: Partition, data: Intent?) {
        if (data != null) {
            // With the extra false, handleIntent is skipped. With it true and handleIntent
            // returning true, nothing more runs. Otherwise the intent is delivered and the content
            // is shown. A null intent does nothing.
            if (!isShortNavigationAllowed(data) || !partition.handleIntent(data)) {
                partition.deliverIntent(data)
                partition.showFragmentContent()
            }
        }
    }

    private fun isShortNavigationAllowed(data: Intent): Boolean {
        return data.getBooleanExtra("allow_short_navigation", false)
    }

    private fun partitionClassFor(key: Int): Class<out Partition> {
        val footerItem = partitionsMap.getPartition(key)
        // Throws NullPointerException when the adapter has no item for the key.
        return footerItem!!.partitionClass
    }

    private fun instantiatePartition(
        partitionClass: Class<out Partition>,
        data: Intent?
    ): Partition {
        // Needs a public no-argument constructor; reflective failures propagate to the caller.
        val result = partitionClass.newInstance()
        if (data != null) {
            result.deliverIntent(data)
        }
        return result
    }
}
