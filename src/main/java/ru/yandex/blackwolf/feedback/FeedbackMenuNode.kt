/*
 * Defines the feedback menu tree: a Root whose children come from factories given the Root itself,
 * branch nodes whose children are ItemNodes wrapping events, and a leaf help node. An ItemNode's
 * key is its event's string resource id, while branch and help nodes take the key passed in.
 */
package ru.yandex.blackwolf.feedback

internal sealed class FeedbackMenuNode(private val nodeKey: Int) {

    val key: Int get() = nodeKey

    interface HasChildren {
        val children: List<FeedbackMenuNode>
    }

    interface HasParent {
        val parent: FeedbackMenuNode
    }

    class Root(vararg children: (Root) -> FeedbackMenuNode) :
            FeedbackMenuNode(FeedbackDefaults.getDefaultValue()), HasChildren {

        /**
         * The factories run inside Root's constructor, so they receive a Root whose children list
         * is not yet assigned.
         */
        override val children: List<FeedbackMenuNode> = children.map { factory -> factory.invoke(this) }
    }

    abstract class BranchNode<T : FeedbackEvent, B : BranchNode<T, B>>(
            key: Int,
            override val parent: Root,
            children: List<T>
    ) : FeedbackMenuNode(key), HasParent, HasChildren {

        /**
         * The unchecked cast types each item's parent as the concrete subclass B, so items under
         * Errors point back to an Errors node.
         */
        override val children: List<ItemNode<T, B>> =
                children.map { ItemNode(this as B, it) }
    }

    class Errors(
            parent: Root,
            key: Int,
            children: List<FeedbackEvent.ErrorAttrs>
    ) : BranchNode<FeedbackEvent.ErrorAttrs, Errors>(key, parent, children)

    class Improvements(
            parent: Root,
            key: Int,
            children: List<FeedbackEvent.ImprovementAttrs>
    ) : BranchNode<FeedbackEvent.ImprovementAttrs, Improvements>(key, parent, children)

    class WebHelp(
            override val parent: Root,
            key: Int
    ) : FeedbackMenuNode(key), HasParent

    class ItemNode<T : FeedbackEvent, B : BranchNode<T, B>>(
            override val parent: B,
            val attrs: T
    ) : FeedbackMenuNode(attrs.resourceId), HasParent
}
