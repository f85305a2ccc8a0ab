/*
 * Holds a note's rich text as paragraphs, each with paragraph-local style spans and a bullet flag,
 * and handles edits by returning new instances. Every editing method walks the paragraphs with
 * pos, the global offset where the current paragraph starts. Each paragraph advances pos by its
 * text length plus one for the newline that toPlainText puts between paragraphs. Caller positions
 * are made paragraph-local, the private span helpers adjust the spans, and a new ContentData is
 * built. Parser.parse reads a ContentJson tree into this model and toContentNode writes it back,
 * with spans as attributed text fragments and bullets as listItem nodes.
 */
package com.yandex.notes.library.text

import com.yandex.notes.library.api.ContentJson
import kotlinx.serialization.json.JsonPrimitive

/**
 * Global offset k maps to local k minus the summed (length + 1) of earlier paragraphs: for
 * "ab","cd", offset 3 is 'c' at local 0 of the second paragraph.
 */
data class ContentData(val lines: List<Paragraph>) {

    /**
     * Half-open range from start up to end, as substring in toContentNode reads it; offsets are
     * local to a paragraph's text, except in the lists from getSpans and getBulletSpans, which are
     * global.
     */
    data class Span(
        val start: Int,
        val end: Int,
        val style: Style,
    )

    /**
     * Compared by value, so mergeSpans and the checks against plain treat two styles with equal
     * flags as one; a span whose style equals plain carries no formatting.
     */
    data class Style(
        val bold: Boolean = false,
        val italic: Boolean = false,
        val underline: Boolean = false,
        val strike: Boolean = false,
        val bullet: Boolean = false,
    ) {
        companion object StyleFactory {
            val plain = Style()
            val bulleted = Style(bullet = true)

            /**
             * Each flag is set when the list contains that key with either the JSON boolean true
             * or the string "true", matched by whole-attribute equality through contains; a null
             * list gives plain.
             */
            fun fromAttributes(attributes: List<ContentJson.Attribute>?): Style {
                if (attributes == null) return plain
                val bold = attributes.contains(ContentJson.Attribute("bold", JsonPrimitive(true))) ||
                    attributes.contains(ContentJson.Attribute("bold", JsonPrimitive("true")))
                val italic = attributes.contains(ContentJson.Attribute("italic", JsonPrimitive(true))) ||
                    attributes.contains(ContentJson.Attribute("italic", JsonPrimitive("true")))
                val underline = attributes.contains(ContentJson.Attribute("underline", JsonPrimitive(true))) ||
                    attributes.contains(ContentJson.Attribute("underline", JsonPrimitive("true")))
                val strike = attributes.contains(ContentJson.Attribute("strikethrough", JsonPrimitive(true))) ||
                    attributes.contains(ContentJson.Attribute("strikethrough", JsonPrimitive("true")))
                // bullet is always false here, because parse takes bulleting from the paragraph
                // node's name, not from fragment attributes.
                return Style(bold, italic, underline, strike, false)
            }
        }

        /**
         * Uses the same keys fromAttributes reads, strike going out as "strikethrough"; bullet
         * instead adds the list attributes type bulleted and indent 0 used on listItem nodes.
         */
        fun toAttributes(): List<ContentJson.Attribute>? {
            val attrs = mutableListOf<ContentJson.Attribute>()
            if (bold) attrs.add(ContentJson.Attribute("bold", JsonPrimitive(true)))
            if (italic) attrs.add(ContentJson.Attribute("italic", JsonPrimitive(true)))
            if (underline) attrs.add(ContentJson.Attribute("underline", JsonPrimitive(true)))
            if (strike) attrs.add(ContentJson.Attribute("strikethrough", JsonPrimitive(true)))
            if (bullet) {
                attrs.add(ContentJson.Attribute("type", JsonPrimitive("bulleted")))
                attrs.add(ContentJson.Attribute("indent", JsonPrimitive(0)))
            }
            // An unformatted style yields null rather than an empty list, so toContentNode writes
            // its fragment with no attributes.
            return if (attrs.isEmpty()) null else attrs
        }
    }

    /**
     * bullet applies to the whole paragraph; spans index into text only, never across the joining
     * newline.
     */
    data class Paragraph(
        val text: String,
        val spans: List<Span>,
        val bullet: Boolean,
    )

    /**
     * Orders by start alone; sortedWith is stable, so spans with equal starts keep their list
     * order.
     */
    private class SpanStartComparator : Comparator<Span> {
        override fun compare(o1: Span, o2: Span): Int =
            compareValues(o1.start, o2.start)
    }

    // Joins adjacent spans that touch and share the same style.
    private fun mergeSpans(spans: List<Span>): List<Span> {
        val result = mutableListOf<Span>()
        for (span in spans) {
            val last = result.lastOrNull()
            // Only the last kept span is checked, so input must be sorted by start: bold 0..2 and
            // bold 2..5 become bold 0..5, while bold 0..2 and bold 3..5 stay apart.
            if (last != null && last.end == span.start && last.style == span.style) {
                result.remove(last)
                result.add(Span(last.start, span.end, span.style))
            } else {
                result.add(span)
            }
        }
        return result
    }

    // Opens a gap of len characters at pos, splitting spans that cross it.
    private fun shiftSpans(spans: List<Span>, pos: Int, len: Int): List<Span> {
        val result = mutableListOf<Span>()
        for (span in spans) {
            when {
                span.end <= pos -> result.add(span)
                // Span 2..6 with pos 4 and len 3 becomes 2..4 and 7..9, so the gap left for new
                // text takes no style; a span starting exactly at pos moves whole.
                span.start < pos -> {
                    result.add(Span(span.start, pos, span.style))
                    result.add(Span(pos + len, span.end + len, span.style))
                }
                else -> result.add(Span(span.start + len, span.end + len, span.style))
            }
        }
        return result
    }

    /**
     * Replaces the styling of start..end: overlapped spans keep only their parts outside the
     * range. Bold 0..4 with italic 2..6 gives bold 0..2 and italic 2..6.
     */
    private fun applyStyleToSpans(
        spans: List<Span>,
        start: Int,
        end: Int,
        style: Style,
    ): List<Span> {
        val result = mutableListOf<Span>()
        var styleApplied = false
        for (span in spans) {
            // Both ranges are closed, so a span that only touches start or end counts as crossed;
            // s or e then equals its edge and the span keeps its full extent.
            if ((span.start..span.end).intersect(start..end).isEmpty()) {
                result.add(span)
                continue
            }
            val s = maxOf(start, span.start)
            val e = minOf(end, span.end)
            if (s > span.start) {
                result.add(Span(span.start, s, span.style))
            }
            // The new span covers all of start..end once, replacing the overlapped styles rather
            // than combining flags; with plain nothing is added, which clears formatting from the
            // range.
            if (style != Style.plain && !styleApplied) {
                result.add(Span(start, end, style))
                styleApplied = true
            }
            if (e < span.end) {
                result.add(Span(e, span.end, span.style))
            }
        }
        // Covers a range that crossed no existing span.
        if (!styleApplied && style != Style.plain) {
            result.add(Span(start, end, style))
        }
        // The new span was added in loop order, so sorting restores start order before neighbours
        // with the same style are joined.
        return mergeSpans(result.sortedWith(SpanStartComparator()))
    }

    // Cuts the range start..end out of the spans and moves later spans back.
    private fun removeSpanRange(spans: List<Span>, start: Int, end: Int): List<Span> {
        val result = mutableListOf<Span>()
        val len = end - start
        for (span in spans) {
            when {
                span.end <= start -> result.add(span)
                end <= span.start -> result.add(Span(span.start - len, span.end - len, span.style))
                // Removing 3..5 (len 2) from span 1..8 gives 1..3 and 3..6. A span lying wholly
                // inside start..end matches no branch and is dropped.
                span.start < start && end < span.end -> {
                    result.add(Span(span.start, start, span.style))
                    result.add(Span(end - len, span.end - len, span.style))
                }
                span.start < start -> result.add(Span(span.start, start, span.style))
                end < span.end -> result.add(Span(end - len, span.end - len, span.style))
            }
        }
        return result
    }

    /**
     * Removes global start until end, including any newlines in it, which joins paragraphs. For
     * "ab","cd","ef", delete(1, 7) cuts "ab" to "a", drops "cd" and joins "f", giving "af".
     */
    fun delete(start: Int, end: Int): ContentData {
        require(end >= start) { "$end must be >= $start" }
        val result = mutableListOf<Paragraph>()
        var pos = 0
        for (paragraph in lines) {
            val paragraphText = paragraph.text
            val paragraphPos = start - pos
            val paragraphEnd = end - pos

            // Deletion began before this paragraph and reaches past its newline, so the whole
            // paragraph and its newline go.
            val isBeforeParagraph = paragraphPos < 0 && paragraphEnd >= paragraphText.length + 1
            if (isBeforeParagraph) {
                pos += paragraphText.length + 1
                continue
            }

            // Deletion began in an earlier paragraph: the rest of this one is joined onto the previous one.
            val isJoin = paragraphPos < 0 && paragraphEnd >= 0 && paragraphEnd < paragraphText.length + 1
            if (isJoin) {
                // prev is the paragraph where the deletion started, already cut by the
                // in-paragraph branch; the surviving tail's spans move to start after prev's text.
                val prev = result.lastOrNull()
                if (prev != null) {
                    result.removeAt(result.lastIndex)
                    val spans = shiftSpans(
                        removeSpanRange(paragraph.spans, 0, paragraphEnd),
                        0,
                        prev.text.length,
                    )
                    result.add(
                        prev.copy(
                            text = prev.text + paragraphText.substring(paragraphEnd),
                            spans = prev.spans + spans,
                        ),
                    )
                    pos += result.last().text.length - prev.text.length + paragraphText.length + 1
                    continue
                }
                // With no earlier paragraph, as when start is negative, the head of this paragraph
                // is cut and it stays on its own.
                result.add(
                    paragraph.copy(
                        text = paragraphText.substring(paragraphEnd),
                        spans = removeSpanRange(paragraph.spans, 0, paragraphEnd),
                    ),
                )
                pos += paragraphText.length + 1
                continue
            }

            // Deletion starts inside this paragraph; the cut end is clamped to the text, and any
            // part beyond its newline is handled by the paragraphs that follow.
            if (paragraphPos in 0..paragraphText.length) {
                result.add(
                    paragraph.copy(
                        text = paragraphText.substring(0, paragraphPos) +
                            paragraphText.substring(minOf(paragraphEnd, paragraphText.length)),
                        spans = removeSpanRange(paragraph.spans, paragraphPos, paragraphEnd),
                    ),
                )
                pos += paragraphText.length + 1
                continue
            }

            // Paragraphs wholly before start or after end pass through unchanged.
            result.add(paragraph)
            pos += paragraphText.length + 1
        }
        return ContentData(result)
    }

    /**
     * After delete collapses start..end, start is still the right global offset for the insertion.
     */
    fun replace(start: Int, end: Int, replacementText: String, replacementStyle: Style): ContentData =
        delete(start, end).insertText(start, replacementText, replacementStyle)

    /**
     * With end below start the closed range is empty, so nothing intersects and the content is
     * returned unchanged.
     */
    fun applyStyle(start: Int, end: Int, style: Style): ContentData {
        val result = mutableListOf<Paragraph>()
        var pos = 0
        for (paragraph in lines) {
            val paragraphText = paragraph.text
            // A range that only touches a paragraph's start or end leaves it alone, so no
            // zero-length span is stored. Bounds are made paragraph-local and clamped:
            // "ab","cd" with 1..4 styles 1..2 and 0..1.
            val isAffectedInRange = (pos..(pos + paragraphText.length)).intersect(start..end).isNotEmpty() &&
                (start == end || maxOf(start - pos, 0) < minOf(end - pos, paragraphText.length))
            if (isAffectedInRange) {
                result.add(
                    paragraph.copy(
                        spans = applyStyleToSpans(
                            paragraph.spans,
                            maxOf(start - pos, 0),
                            minOf(end - pos, paragraphText.length),
                            style,
                        ),
                    ),
                )
            } else {
                result.add(paragraph)
            }
            pos += paragraphText.length + 1
        }
        return ContentData(result)
    }

    /**
     * Only the bullet flag changes; text and spans stay as they are.
     */
    fun setBullet(start: Int, end: Int, isBulleted: Boolean): ContentData {
        require(end >= start) { "$end must be >= $start" }
        val result = mutableListOf<Paragraph>()
        var pos = 0
        for (paragraph in lines) {
            val paragraphText = paragraph.text
            // This is applyStyle's closed-range test without its touch check, so every paragraph
            // the range touches gets the flag.
            val isAffectedInRange = (pos..(pos + paragraphText.length)).intersect(start..end).isNotEmpty()
            if (isAffectedInRange) {
                result.add(paragraph.copy(bullet = isBulleted))
            } else {
                result.add(paragraph)
            }
            pos += paragraphText.length + 1
        }
        return ContentData(result)
    }

    /**
     * Inserts at global offset start, splitting the paragraph on each newline in the text; an
     * offset past the last paragraph inserts nothing.
     */
    fun insertText(start: Int, replacementText: String, replacementStyle: Style): ContentData {
        if (replacementText.isEmpty()) return this
        val result = mutableListOf<Paragraph>()
        var pos = 0
        for (paragraph in lines) {
            val paragraphText = paragraph.text
            val paragraphPos = start - pos
            // An offset equal to a paragraph's length goes to that paragraph, before its newline.
            // Once text is inserted, pos moves past start, so no later paragraph matches.
            if (paragraphPos !in 0..paragraphText.length) {
                result.add(paragraph)
                pos += paragraphText.length + 1
                continue
            }

            // "X\nY" gives ["X","Y"], and "\n" alone gives two empty lines.
            val replacementLines = replacementText.split("\n")
            require(replacementLines.isNotEmpty())

            val firstLine = replacementLines.first()
            val isSingleLine = replacementLines.size == 1
            // New middle paragraphs are never bulleted; the first and last keep the original
            // paragraph's flag through copy.
            val isBulleted = false

            if (isSingleLine) {
                // Inserting plain "XY" at 2 into "abcd" with bold 1..3 gives "abXYcd" with bold
                // 1..2 and 4..5.
                val spans = shiftSpans(paragraph.spans, paragraphPos, firstLine.length).toMutableList()
                if (replacementStyle != Style.plain) {
                    // Spans are kept sorted by start, so the new one goes at the insertion point.
                    val index = spans.binarySearch { it.start - paragraphPos }
                    // After shiftSpans no span starts at paragraphPos, because those spans moved
                    // by firstLine.length, which is at least one here, so the search must miss.
                    require(index < 0) { "binary search insert position must be <0" }
                    val insertIndex = -index - 1
                    spans.add(insertIndex, Span(paragraphPos, paragraphPos + firstLine.length, replacementStyle))
                }
                val replacedParagraphText = paragraphText.replaceRange(
                    paragraphPos,
                    paragraphPos,
                    firstLine,
                ).toString()
                result.add(
                    paragraph.copy(
                        text = replacedParagraphText,
                        spans = mergeSpans(spans),
                    ),
                )
                pos += replacedParagraphText.length + 1
                continue
            }

            // The head paragraph keeps text up to paragraphPos; spans crossing that point are cut
            // at it.
            var spans = removeSpanRange(paragraph.spans, paragraphPos, paragraph.text.length)
            if (replacementStyle != Style.plain && firstLine.isNotEmpty()) {
                // All kept spans end at or before paragraphPos, so appending keeps them in start
                // order.
                spans = spans + listOf(Span(paragraphPos, paragraphPos + firstLine.length, replacementStyle))
            }
            var replacedParagraphText = paragraphText.substring(0, paragraphPos) +
                firstLine
            result.add(
                paragraph.copy(
                    text = replacedParagraphText,
                    spans = spans,
                ),
            )
            pos += replacedParagraphText.length + 1

            for (i in 1 until replacementLines.size - 1) {
                val replacementMiddleLine = replacementLines[i]
                spans = if (replacementStyle != Style.plain && replacementMiddleLine.isNotEmpty()) {
                    listOf(Span(0, replacementMiddleLine.length, replacementStyle))
                } else {
                    emptyList()
                }
                result.add(Paragraph(replacementMiddleLine, spans, isBulleted))
                pos += replacementMiddleLine.length + 1
            }

            val replacementLastLine = replacementLines.last()
            spans = if (replacementStyle != Style.plain && replacementLastLine.isNotEmpty()) {
                listOf(Span(0, replacementLastLine.length, replacementStyle))
            } else {
                emptyList()
            }
            // Tail spans are moved to start at 0 by cutting the head, then past the last inserted
            // line, after its own style span.
            spans = spans + shiftSpans(
                removeSpanRange(paragraph.spans, 0, paragraphPos),
                0,
                replacementLastLine.length,
            )
            // Inserting "X\nY" at 2 into "abcd" gives paragraphs "abX" and "Ycd".
            replacedParagraphText = replacementLastLine + paragraphText.substring(paragraphPos)
            result.add(paragraph.copy(text = replacedParagraphText, spans = spans))
            pos += replacedParagraphText.length + 1
        }
        return ContentData(result)
    }

    /**
     * The newline joins match the length + 1 step each editing method uses, so positions from this
     * text line up with theirs.
     */
    fun toPlainText(): String =
        lines.joinToString("\n") { it.text }

    /**
     * Converts each paragraph's spans to global offsets using the same running pos as the editors.
     */
    fun getSpans(): List<Span> {
        val result = mutableListOf<Span>()
        var pos = 0
        for (paragraph in lines) {
            result.addAll(paragraph.spans.map { Span(it.start + pos, it.end + pos, it.style) })
            pos += paragraph.text.length + 1
        }
        return result
    }

    /**
     * One span per bulleted paragraph, covering its text without the trailing newline.
     */
    fun getBulletSpans(): List<Span> {
        val result = mutableListOf<Span>()
        var pos = 0
        for (paragraph in lines) {
            if (paragraph.bullet) {
                result.add(Span(pos, pos + paragraph.text.length, Style.bulleted))
            }
            pos += paragraph.text.length + 1
        }
        return result
    }

    /**
     * Each paragraph becomes a "listItem" or "paragraph" node whose children alternate unstyled
     * text and one fragment per span.
     */
    fun toContentNode(): ContentJson {
        val paragraphNodes = mutableListOf<ContentJson>()
        for (paragraph in lines) {
            val typeName = if (paragraph.bullet) "listItem" else "paragraph"
            val paragraphAttrs = if (paragraph.bullet) {
                Style.bulleted.toAttributes()
            } else {
                null
            }
            val children = mutableListOf<ContentJson>()
            var lastEnd = 0
            for (span in paragraph.spans) {
                // Spans must be sorted by start and must not overlap, or substring throws when
                // span.start is below lastEnd.
                val textBefore = paragraph.text.substring(lastEnd, span.start)
                if (textBefore.isNotEmpty()) {
                    children.add(ContentJson(data = textBefore))
                }
                val text = paragraph.text.substring(span.start, span.end)
                children.add(
                    ContentJson(
                        attributes = span.style.toAttributes(),
                        data = text,
                    ),
                )
                lastEnd = span.end
            }
            val text = paragraph.text.substring(lastEnd)
            if (text.isNotEmpty()) {
                children.add(ContentJson(data = text))
            }
            paragraphNodes.add(
                ContentJson(
                    attributes = paragraphAttrs,
                    name = typeName,
                    children = children,
                ),
            )
        }
        // The escaped dollar makes the root name the literal "$root".
        return ContentJson(name = "\$root", children = paragraphNodes)
    }

    companion object Parser {
        /**
         * Each root child becomes one paragraph. Fragment texts are concatenated, and each
         * fragment with attributes becomes a span at its offset in the buffer.
         */
        fun parse(contentJson: ContentJson): ContentData {
            val paragraphs = mutableListOf<Paragraph>()
            for (paragraphJson in contentJson.children) {
                val buffer = StringBuilder()
                val isBulleted = paragraphJson.name == "listItem"
                val spans = mutableListOf<Span>()
                for (textFragment in paragraphJson.children) {
                    // A fragment without data throws IllegalArgumentException.
                    val text = requireNotNull(textFragment.data)
                    // Any non-null attribute list, even an empty one, yields a span; a null list
                    // leaves the fragment unstyled.
                    if (textFragment.attributes != null) {
                        val style = Style.fromAttributes(textFragment.attributes)
                        spans.add(Span(buffer.length, buffer.length + text.length, style))
                    }
                    buffer.append(text)
                }
                paragraphs.add(Paragraph(buffer.toString(), spans, isBulleted))
            }
            return ContentData(paragraphs)
        }
    }
}
