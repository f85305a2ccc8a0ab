/*
 * Builds SQL WHERE text for one slice album's items within a time range and an optional media
 * type. buildSelection uses lowercase column names. buildExcludingMomentSelection uses uppercase
 * ones for the outer rows and adds two NOT EXISTS subqueries.
 */
package ru.yandex.blackwolf.gallery.data.database

import ru.yandex.blackwolf.gallery.data.provider.MediaTypeAnnotation
import ru.yandex.blackwolf.model.SliceAlbumId

data class SliceItemsCondition(
    val albumId: SliceAlbumId,
    val start: Long,
    val end: Long,
    @MediaTypeAnnotation val mediaType: String? = null
) {

    private fun buildInClause(column: String): String {
        return "$column BETWEEN $start AND $end"
    }

    private fun andJoin(vararg parts: String?): String {
        return parts.asSequence().filterNotNull().joinToString(" AND ")
    }

    private fun sliceTimeRange(): String = buildInClause("photosliceTime")

    /**
     * In SQLite & binds tighter than >, so this tests whether the album's bit is set.
     */
    private fun bitMaskMatchCondition(fieldName: String): String =
        "$fieldName & ${albumId.bitMask} > 0"

    private fun sliceTimeRangeUpper(): String = buildInClause("PHOTOSLICE_TIME")

    private fun albumsMaskCondition(): String {
        return bitMaskMatchCondition("albumsMask")
    }

    /**
     * With bitMask 4, start 100, end 200 and mediaType "image" this gives: albumsMask & 4 > 0 AND
     * photosliceTime BETWEEN 100 AND 200 AND mimeType LIKE 'image/%'. A null mediaType drops the
     * last part.
     */
    fun buildSelection(): String {
        val sliceTypeFilter = mediaType?.let { "mimeType LIKE '$it/%'" }
        return andJoin(albumsMaskCondition(), sliceTimeRange(), sliceTypeFilter)
    }

    private fun albumsMaskUpperCondition(): String {
        return bitMaskMatchCondition("ALBUMS_MASK")
    }

    /**
     * Drops outer rows whose ETAG already appears as serverETag on an in-album MediaItems row. It
     * also drops rows with an in-album match of the same ETAG and a higher syncId in
     * momentItemsTable. momentAlias must be the outer alias these subqueries correlate on.
     */
    fun buildExcludingMomentSelection(momentItemsTable: String, momentAlias: String): String {
        val mediaItemsCondition = andJoin(
            albumsMaskCondition(),
            "serverETag = $momentAlias.ETAG"
        )

        val momentCondition = andJoin(
            albumsMaskUpperCondition(),
            "ETAG = $momentAlias.ETAG",
            "syncId > $momentAlias.syncId"
        )

        return buildString {
            val whereClause = andJoin(
                albumsMaskUpperCondition(),
                sliceTimeRangeUpper(),
                mediaType?.let { "MEDIA_TYPE = '$it'" }
            )
            append(whereClause)
            append(" AND NOT EXISTS (SELECT 1 FROM MediaItems WHERE ").append(mediaItemsCondition).append(" LIMIT 1)")
            append(" AND NOT EXISTS (SELECT 1 FROM ").append(momentItemsTable).append(" WHERE ")
                .append(momentCondition).append(" LIMIT 1)")
        }
    }
}
