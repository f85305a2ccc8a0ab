package ru.yandex.blackwolf.presenter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer

/**
 * Finds the presenter fragment kept under [tag], or adds a new one (committed at once, so a second
 * lookup in the same frame finds it; asked while the manager runs its transactions, as from a
 * fragment's onViewCreated, it is queued behind them).
 */
fun FragmentManager.getOrAddPresenterFragment(tag: String): PresenterFragment {
    val existing = findFragmentByTag(tag) as? PresenterFragment
    if (existing != null) {
        return existing
    }
    val fragment = PresenterFragment()
    val transaction = beginTransaction().add(fragment, tag)
    try {
        transaction.commitNow()
    } catch (e: IllegalStateException) {
        transaction.commit()
    }
    return fragment
}

@JvmName("getOrAddPresenterFragmentIn")
fun getOrAddPresenterFragment(fragmentManager: FragmentManager, tag: String): PresenterFragment =
    fragmentManager.getOrAddPresenterFragment(tag)

/**
 * The presenter of type [T] kept for this fragment, made by [factory] only when none is kept yet.
 */
inline fun <reified T : Presenter> Fragment.createPresenter(factory: () -> T): T {
    val presenterFragment = childFragmentManager.getOrAddPresenterFragment(T::class.java.name)
    return presenterFragment.presenter as? T ?: factory().also { presenterFragment.presenter = it }
}

/**
 * Observers added inside the block live as long as [owner]'s lifecycle.
 */
class LifecycleObservers(val owner: LifecycleOwner) {

    fun <T> observe(liveData: LiveData<T>, observer: (T) -> Unit) {
        liveData.observe(owner, Observer<T> { observer(it) })
    }
}

fun LifecycleOwner.onLifecycleOwner(block: LifecycleObservers.() -> Unit) {
    LifecycleObservers(this).block()
}

@JvmName("onLifecycleOwnerOf")
fun onLifecycleOwner(owner: LifecycleOwner, block: LifecycleObservers.() -> Unit) {
    LifecycleObservers(owner).block()
}

fun Fragment.onLifecycle(block: LifecycleObservers.() -> Unit) {
    LifecycleObservers(this).block()
}

/**
 * Observers live as long as the fragment's current view, so a recreated view does not collect
 * them twice.
 */
fun Fragment.onViewLifecycle(block: LifecycleObservers.() -> Unit) {
    LifecycleObservers(viewLifecycleOwner).block()
}

@JvmName("onViewLifecycleOf")
fun onViewLifecycle(fragment: Fragment, block: LifecycleObservers.() -> Unit) {
    fragment.onViewLifecycle(block)
}
