/*
 * Assembles feedback menu trees from stored keys and entry lists. Each private method is a factory
 * that receives the Root being built and returns one of its branches, so Root can pass itself in
 * as parent while constructing its children. root holds a full tree with error, improvement and
 * help branches, built once per builder instance.
 */
package ru.yandex.blackwolf.feedback

internal data class FeedbackMenuBuilder(
    private val errorMenuKey: Int,
    private val errorAttrs: List<FeedbackEvent.ErrorAttrs>,

    private val improvementMenuKey: Int,
    private val improvementAttrs: List<FeedbackEvent.ImprovementAttrs>,

    private val helpKey: Int
) {

    /**
     * Method references are needed because each child needs the Root as its parent, and that Root
     * exists only once its constructor runs.
     */
    val root: FeedbackMenuNode.Root =
        FeedbackMenuNode.Root(
            this::errorMenu,
            this::improvementMenu,
            this::helpItem
        )

    /**
     * No improvement or help branch is added, so this Root has exactly one child: an error branch
     * that holds only the given subject.
     */
    fun rootForSubject(subject: FeedbackEvent.ErrorAttrs): FeedbackMenuNode.Root =
        FeedbackMenuNode.Root(
            { buildErrorMenuFor(it, subject) }
        )

    private fun errorMenu(root: FeedbackMenuNode.Root): FeedbackMenuNode.Errors =
        FeedbackMenuNode.Errors(
            parent = root,
            key = errorMenuKey,
            children = errorAttrs
        )

    private fun buildErrorMenuFor(
        root: FeedbackMenuNode.Root,
        subject: FeedbackEvent.ErrorAttrs
    ): FeedbackMenuNode.Errors =
        FeedbackMenuNode.Errors(
            parent = root,
            key = errorMenuKey,
            children = listOf(subject)
        )

    private fun improvementMenu(root: FeedbackMenuNode.Root): FeedbackMenuNode.Improvements =
        FeedbackMenuNode.Improvements(
            parent = root,
            key = improvementMenuKey,
            children = improvementAttrs
        )

    private fun helpItem(root: FeedbackMenuNode.Root): FeedbackMenuNode.WebHelp =
        FeedbackMenuNode.WebHelp(
            parent = root,
            key = helpKey
        )
}
