package ru.yandex.blackwolf.feedback

/**
 *  Provider of feedback menu
 */
internal interface FeedbackMenuProvider {

    /**
     * Implementations may rebuild on each read. The resource provider does, so each default root
     * is a new tree.
     */
    val menuBuilder: FeedbackMenuBuilder

    /**
     *  Factory method for root with a single error subject
     */
    fun createRoot(subject: FeedbackEvent.ErrorAttrs): FeedbackMenuNode.Root =
            menuBuilder.rootForSubject(subject)

    /**
     *  Factory method for default root
     */
    fun createDefaultRoot(): FeedbackMenuNode.Root = menuBuilder.root
}
