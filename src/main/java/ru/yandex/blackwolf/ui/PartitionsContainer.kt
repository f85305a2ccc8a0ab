/*
 * Keeps several partition fragments added in one frame of its view and switches between them by
 * hiding and showing, rather than replacing. showPartition flushes pending work, hides the visible
 * partition, then shows or creates the target, with callbacks after commit. getCurrentFragment
 * defines "current" as the last non-hidden fragment in the frame. Back handling falls through to
 * the injected PartitionSelector.
 */
package ru.yandex.blackwolf.ui

import android.content.Context
import androidx.fragment.app.Fragment
import javax.inject.Inject
import ru.yandex.blackwolf.inject.InjectorKey
import ru.yandex.blackwolf.progress.PartitionSelector

/**
 * backNavigationHelper is set in onAttach.
 */
class PartitionsContainer : FragmentStackContainer() {
    @Inject
    lateinit var backNavigationHelper: PartitionSelector

    /**
     * Changes both menu visibility and the user-visible hint, so a hidden partition contributes no
     * menu items.
     */
    private fun setFragmentVisible(fragment: Fragment, visible: Boolean) {
        fragment.setMenuVisibility(visible)
        fragment.setUserVisibleHint(visible)
    }

    // hides the current partition and shows the one with the given tag, creating it if needed
    fun showPartition(tag: String, partitionFactory: () -> Partition,
                      onHandleNewIntent: (Partition) -> Unit,
                      onPartitionChanged: () -> Unit) {
        // Flushes pending transactions so that currentFragment and the tag lookup below see
        // committed state.
        childFragmentManager.executePendingTransactions()
        // Before the view exists or after it is destroyed, nothing happens and neither callback
        // runs.
        val view = view ?: return
        val transaction = childFragmentManager.beginTransaction()
        var currentPartition: Fragment? = currentFragment
        if (currentPartition != null) {
            setFragmentVisible(currentPartition!!, false)
            transaction.hide(currentPartition!!)
        }
        // A fragment stored under this tag that is not a Partition makes this cast throw.
        val newPartition: Partition? = childFragmentManager.findFragmentByTag(tag) as Partition?
        if (newPartition != null) {
            setFragmentVisible(newPartition as Fragment, true)
            transaction.show(newPartition as Fragment)
            // Only an existing partition gets onHandleNewIntent. A newly created one is added to
            // the frame with the tag, and this callback never runs for it.
            transaction.runOnCommit(PartitionRunnable(onHandleNewIntent, newPartition))
        } else {
            transaction.add(view.id, partitionFactory(), tag)
        }
        // Runs after commit in both cases. runOnCommit throws if addToBackStack was called, so
        // this transaction must stay off the back stack.
        transaction.runOnCommit(Runnable(onPartitionChanged))
        transaction.commit()
    }


    private class PartitionRunnable constructor(private val onHandleNewIntent: (Partition) -> Unit,
                                                private val partition: Partition) : Runnable {
        override fun run() {
            onHandleNewIntent(partition)
        }
    }

    /**
     * Turns off the outgoing fragment's menu before the base class shows the new one.
     */
    override fun showFragment(fragment: Fragment) {
        val currentFragment: Fragment? = currentFragment
        if (currentFragment != null) {
            currentFragment.setMenuVisibility(false)
        }
        super.showFragment(fragment)
    }

    val partition: Partition?
        get() = Partition.findPartition(currentFragment)

    // All partitions stay added in the one frame and the others are hidden, so the current one is
    // the shown one (findFragmentById would give the last added, hidden or not).
    override fun getCurrentFragment(): Fragment? {
        val frame = view?.id ?: return null
        return childFragmentManager.fragments.lastOrNull { it.id == frame && !it.isHidden }
    }

    override fun canGoBack(): Boolean {
        // Lets the base class go back first. Only then does it ask PartitionSelector to restore
        // the previous partition, and that result becomes the answer.
        if (super.canGoBack()) return true
        return backNavigationHelper.restorePreviousPartition()
    }

    override fun isRoot(): Boolean {
        // The back stack of the child fragment manager is the only measure of depth. Partition
        // switches never add to it.
        return childFragmentManager.backStackEntryCount == 0
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs after super.onAttach and before onCreate, so the injected fields are set
        // before any lifecycle work uses them.
        InjectorKey.INSTANCE.getFromFragment(this).inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
