package com.yandex.notes.library.text

import com.yandex.notes.library.api.ContentJson
import com.yandex.notes.library.text.ContentData.Span
import com.yandex.notes.library.text.ContentData.Style

/**
 * Utility to convert spans to string ranges, perform selection style
 * calculation, text diffs and mutating the content accordingly to
 * text input.
 *
 * The model is UI-agnostic.
 *
 * It currently uses Java string indexing - UTF-16 code units. This
 * should probably be changed to contain for UTF-16 surrogate pairs
 * like emoji.
 */
class ContentEditor {

    /**
     * Set only by load(); every other member throws until load() has run.
     */
    private lateinit var contentData: ContentData

    val text: String
        get() = contentData.toPlainText()

    /**
     * Non-empty spans come first, then empty spans, so a caller sees one combined list.
     */
    val spans: List<Span>
        get() = contentData.getSpans() + contentData.getBulletSpans()

    /**
     * Tests the collection of style markers defined via spans,
     * returns the style of the span enclosing the given selection.
     */
    fun styleAt(selection: IntRange): Style {
        // A span encloses the selection when it covers both ends inclusively; the first match in
        // list order wins.
        val span = contentData.getSpans()
            .firstOrNull { it.start <= selection.start && selection.endInclusive <= it.end }
        val emptySpan = contentData.getBulletSpans()
            .firstOrNull { it.start <= selection.start && selection.endInclusive <= it.end }
        val style = span?.style ?: Style.plain
        // Style comes from the regular span, while the flag records whether an empty span also
        // encloses the selection.
        return style.copy(bullet = emptySpan != null)
    }

    /**
     * Returns the common prefix and the divergent postfixes.
     */
    fun diff(oldString: String, newString: String): Triple<String, String, String> {
        // Example: "abcd" and "abXY" give prefix "ab", old suffix "cd", new suffix "XY".
        val prefix = oldString.commonPrefixWith(newString)
        val oldSuffix = oldString.removeRange(0, prefix.length)
        val newSuffix = newString.removeRange(0, prefix.length)
        return Triple(prefix, oldSuffix, newSuffix)
    }

    /**
     * Removes the text beyond the given character index.
     */
    fun deleteFrom(index: Int) {
        val oldText = contentData.toPlainText()
        // Deletes from index up to the current text length.
        contentData = contentData.delete(index, oldText.length)
    }

    /**
     * Applies the given style to the existing text range.
     */
    fun applyStyle(start: Int, end: Int, style: Style) {
        contentData = contentData.applyStyle(start, end, style)
    }

    /**
     * Applies the given "empty span" flag to the existing text range.
     */
    fun applyFlag(start: Int, end: Int, flag: Boolean) {
        contentData = contentData.setBullet(start, end, flag)
    }

    /**
     * Executes the diff between the given texts. The change is applied
     * as a replacement to the existing text starting at the given index.
     */
    fun replaceText(index: Int, oldText: String?, newText: String?, style: Style) {
        // Nothing changes when both texts are null or empty.
        if (oldText.isNullOrEmpty() && newText.isNullOrEmpty()) return
        val (commonPrefix, oldDiffSuffix, newDiffSuffix) = diff(oldText ?: "", newText ?: "")
        val offset = commonPrefix.length
        // With a shared prefix only the differing tail is replaced, so spans over the prefix stay
        // untouched; e.g. index 10, "abcd" to "abXY" replaces 12 until 14 with "XY".
        if (offset > 0) {
            contentData = contentData.replace(
                start = index + offset,
                end = index + oldDiffSuffix.length + offset,
                replacementText = newDiffSuffix,
                replacementStyle = style
            )
        } else {
            // Without a shared prefix the whole old text at index is replaced by the new one.
            contentData = contentData.replace(index, index + (oldText ?: "").length, newText ?: "", style)
        }
    }

    /**
     * Uses the given JSON from the Notes handler as the model.
     */
    fun load(contentJson: ContentJson) {
        contentData = ContentData.parse(contentJson)
    }

    /**
     * Checks whether an empty span sits exactly at the given index.
     */
    fun hasEmptySpanAt(index: Int): Boolean =
        contentData.getBulletSpans().any { it.start == index && it.end == index }

    /**
     * Exports the current model to the Notes handler JSON.
     */
    fun toJson(): ContentJson {
        return contentData.toContentNode()
    }
}
