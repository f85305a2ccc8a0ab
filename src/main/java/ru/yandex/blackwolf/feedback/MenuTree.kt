/*
 * Tracks a cursor over a feedback menu tree and reports each move through onChange. current starts
 * at root without calling onChange, and every later assignment invokes it. Navigation goes down by
 * index or by key, and up to the parent. Key lookups search the items of the current branch, or
 * the sibling items when current is an item, so selecting by key from an item moves sideways.
 */
package ru.yandex.blackwolf.feedback

internal class MenuTree(
    private val root: FeedbackMenuNode.Root,
    private val onChange: (FeedbackMenuNode) -> Unit
) {

    var current: FeedbackMenuNode = root
        set(value) {
            field = value
            onChange.invoke(value)
        }

    val currentKey: Int get() = current.key

    /**
     * From the root or the help node this is empty, because childrenOf handles only branches and
     * items.
     */
    val childKeys: List<Int> get() = currentChildren().map { it.key }

    /**
     * Returns current itself when it is an ItemNode, and null otherwise.
     */
    val currentParent: FeedbackMenuNode.ItemNode<*, *>? get() = (current as? FeedbackMenuNode.ItemNode<*, *>)

    val isRoot: Boolean get() = current is FeedbackMenuNode.Root

    val isErrorsNode: Boolean get() = current is FeedbackMenuNode.Errors

    val isItemNode: Boolean get() = current is FeedbackMenuNode.ItemNode<*, *>

    fun selectByKey(key: Int) {
        // An unknown key leaves current unchanged, and onChange is not called.
        findChildByKey(key)?.let { current = it }
    }

    fun selectRequiredKey(key: Int) {
        findChildByKey(key)?.let { current = it }
                ?: throw IllegalStateException("Item with key = $key not found")
    }

    /**
     * An index outside the children list throws IndexOutOfBoundsException from the list lookup.
     */
    fun selectChild(index: Int) {
        val hasChildren: FeedbackMenuNode.HasChildren = current as? FeedbackMenuNode.HasChildren
                ?: throw IllegalStateException("Current node has no children")
        val next: FeedbackMenuNode = hasChildren.children[index]
        current = next
    }

    fun navigateUp() {
        // Root is the only node type that is not HasParent, so only there does this throw.
        val hasParent: FeedbackMenuNode.HasParent = current as? FeedbackMenuNode.HasParent
                ?: throw IllegalStateException("Current node is Root")
        current = hasParent.parent
    }

    /**
     * Root's children are not ItemNodes, so Root falls into the else branch and yields an empty
     * list.
     */
    private fun childrenOf(node: FeedbackMenuNode?): List<FeedbackMenuNode.ItemNode<*, *>> {
        return when (node) {
            is FeedbackMenuNode.ItemNode<*, *> ->
                node.parent.children
            is FeedbackMenuNode.BranchNode<*, *> ->
                node.children
            else ->
                emptyList()
        }
    }

    private fun currentChildren(): List<FeedbackMenuNode.ItemNode<*, *>> = childrenOf(current)

    private fun findChildByKey(key: Int): FeedbackMenuNode.ItemNode<*, *>? {
        return currentChildren().firstOrNull { it.key == key }
    }
}
