package ru.yandex.blackwolf.utils

/**
 * Tracks which children of each group are on screen, starting from the given visible children, and
 * tells when a group's first child appears or its last visible child goes.
 */
class ChildVisibilityTracker<G, C>(visible: Map<G, List<C>>) {

    private val visibleChildren: MutableMap<G, MutableSet<C>> =
            visible.mapValuesTo(HashMap()) { it.value.toMutableSet() }

    /** True when the child is now the only visible child of its group. */
    fun onChildVisible(group: G, child: C): Boolean {
        val children = visibleChildren.getOrPut(group) { HashSet() }
        return children.add(child) && children.size == 1
    }

    /** True when the child was the last visible child of its group. */
    fun onChildHidden(group: G, child: C): Boolean {
        val children = visibleChildren[group] ?: return false
        if (!children.remove(child) || children.isNotEmpty()) return false
        visibleChildren.remove(group)
        return true
    }
}
