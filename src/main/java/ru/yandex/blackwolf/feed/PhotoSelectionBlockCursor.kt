/*
 * Reads photo-selection blocks out of an Android Cursor. createFieldAccessor resolves the column
 * indexes and returns a view object whose getters read the cursor only when called, so its values
 * follow whatever row the cursor is on at that moment. readRow and buildBlock turn that view into
 * an immutable copy of the current row, while resolveItem returns the view itself. Localized texts
 * are kept raw per language; choosing one is left to the defaults inherited from
 * PhotoSelectionBlock.
 */
package ru.yandex.blackwolf.feed

import android.database.Cursor

import com.google.common.base.Optional

import ru.yandex.blackwolf.sql.SqlTableHelper
import ru.yandex.blackwolf.util.CursorRow

class PhotoSelectionBlockCursor(cursor: Cursor) : CursorRow<PhotoSelectionBlock>(cursor) {
    /**
     * Each call looks up every column index again; the returned object captures those indexes and
     * reads no value yet.
     */
    protected fun createFieldAccessor(): PhotoSelectionBlock {
        val idIndex: Int = getColumnIndex("_id")
        val remoteIdIndex: Int = getColumnIndex("remote_id")
        val remoteCollectionIdIndex: Int = getColumnIndex("remote_collection_id")
        val dateIndex: Int = getColumnIndex("date")
        // The block_order column backs getOrder; no column is named order.
        val blockOrderIndex: Int = getColumnIndex("block_order")
        val statusIndex: Int = getColumnIndex("status")
        val pathIndex: Int = getColumnIndex("path")
        val modifierUidIndex: Int = getColumnIndex("modifier_uid")
        val modifierLoginIndex: Int = getColumnIndex("modifier_login")
        val revisionIndex: Int = getColumnIndex("revision")
        // type holds the record's own type string from the mapper, not the fixed block-kind string
        // that toJson writes.
        val typeIndex: Int = getColumnIndex("type")
        val dataSourceIndex: Int = getColumnIndex("data_source")
        val dateFromIndex: Int = getColumnIndex("date_from")
        val dateTillIndex: Int = getColumnIndex("date_till")
        val filesCountIndex: Int = getColumnIndex("files_count")
        val mediaTypeIndex: Int = getColumnIndex("media_type")
        // resource_ids holds the whole id list in one column; getPaths splits it with
        // SqlTableHelper.splitList on every call.
        val resourceIdsIndex: Int = getColumnIndex("resource_ids")
        val titleRuIndex: Int = getColumnIndex("title_ru")
        val titleEnIndex: Int = getColumnIndex("title_en")
        val titleUkIndex: Int = getColumnIndex("title_uk")
        val titleTrIndex: Int = getColumnIndex("title_tr")
        val coverTitleRuIndex: Int = getColumnIndex("cover_title_ru")
        val coverTitleEnIndex: Int = getColumnIndex("cover_title_en")
        val coverTitleUkIndex: Int = getColumnIndex("cover_title_uk")
        val coverTitleTrIndex: Int = getColumnIndex("cover_title_tr")
        val coverSubtitleRuIndex: Int = getColumnIndex("cover_subtitle_ru")
        val coverSubtitleEnIndex: Int = getColumnIndex("cover_subtitle_en")
        val coverSubtitleUkIndex: Int = getColumnIndex("cover_subtitle_uk")
        val coverSubtitleTrIndex: Int = getColumnIndex("cover_subtitle_tr")
        val buttonTextRuIndex: Int = getColumnIndex("button_text_ru")
        val buttonTextEnIndex: Int = getColumnIndex("button_text_en")
        val buttonTextUkIndex: Int = getColumnIndex("button_text_uk")
        val buttonTextTrIndex: Int = getColumnIndex("button_text_tr")
        val bestResourceIdIndex: Int = getColumnIndex("best_resource_id")
        val subtypeIndex: Int = getColumnIndex("subtype")
        val iconTypeIndex: Int = getColumnIndex("icon_type")
        val photosliceDateIndex: Int = getColumnIndex("photoslice_date")
        // The anonymous object stores only indexes, so a getter called after the cursor moves
        // returns the new row's value, not this row's.
        return object : PhotoSelectionBlock {
            override fun getId(): Long {
                return getLong(idIndex)
            }

            override fun getRemoteId(): String {
                return getString(remoteIdIndex)
            }

            override fun getDate(): Long {
                return getLong(dateIndex)
            }

            override fun getOrder(): Int {
                return getInt(blockOrderIndex)
            }

            override fun getStatus(): Int {
                return getInt(statusIndex)
            }

            // A null path column becomes Optional.absent() instead of null.
            override fun getPath(): Optional<String> {
                return Optional.fromNullable(getString(pathIndex))
            }

            override fun getModifierUid(): String? {
                return getString(modifierUidIndex)
            }

            override fun getModifierLogin(): String? {
                return getString(modifierLoginIndex)
            }

            override fun getRevision(): Long {
                return getLong(revisionIndex)
            }

            override fun getDataSource(): Int {
                return getInt(dataSourceIndex)
            }

            // remote_collection_id holds the collection id, which the mapper takes from
            // FeedRecord.id, while remote_id holds the record id.
            override fun getRemoteCollectionId(): String {
                return getString(remoteCollectionIdIndex)
            }

            override fun getType(): String {
                return getString(typeIndex)
            }

            override fun getMediaType(): String {
                return getString(mediaTypeIndex)
            }

            override fun getDateFrom(): Long {
                return getLong(dateFromIndex)
            }

            override fun getDateTill(): Long {
                return getLong(dateTillIndex)
            }

            override fun getFilesCount(): Int {
                return getInt(filesCountIndex)
            }

            // paths come from resource_ids, not from the path column read by getPath; the mapper
            // stores the same list as resourceIds and toJson writes it back from paths.
            override fun getPaths(): List<String> {
                return SqlTableHelper.splitList(getString(resourceIdsIndex))
            }

            // Each language variant is returned as stored; title, coverTitle and the other derived
            // getters are not overridden, so the interface defaults choose among these.
            override val titleRu: String?
                get() {
                    return getString(titleRuIndex)
                }
            override val titleEn: String?
                get() {
                    return getString(titleEnIndex)
                }
            override val titleUk: String?
                get() {
                    return getString(titleUkIndex)
                }
            override val titleTr: String?
                get() {
                    return getString(titleTrIndex)
                }
            override val coverTitleRu: String?
                get() {
                    return getString(coverTitleRuIndex)
                }
            override val coverTitleEn: String?
                get() {
                    return getString(coverTitleEnIndex)
                }
            override val coverTitleUk: String?
                get() {
                    return getString(coverTitleUkIndex)
                }
            override val coverTitleTr: String?
                get() {
                    return getString(coverTitleTrIndex)
                }
            override val coverSubtitleRu: String?
                get() {
                    return getString(coverSubtitleRuIndex)
                }
            override val coverSubtitleEn: String?
                get() {
                    return getString(coverSubtitleEnIndex)
                }
            override val coverSubtitleUk: String?
                get() {
                    return getString(coverSubtitleUkIndex)
                }
            override val coverSubtitleTr: String?
                get() {
                    return getString(coverSubtitleTrIndex)
                }
            override val buttonTextRu: String?
                get() {
                    return getString(buttonTextRuIndex)
                }
            override val buttonTextEn: String?
                get() {
                    return getString(buttonTextEnIndex)
                }
            override val buttonTextUk: String?
                get() {
                    return getString(buttonTextUkIndex)
                }
            override val buttonTextTr: String?
                get() {
                    return getString(buttonTextTrIndex)
                }
            override val bestResourceId: String?
                get() {
                    return getString(bestResourceIdIndex)
                }
            override val subtype: String
                get() {
                    return getString(subtypeIndex)
                }
            override val iconType: String?
                get() {
                    return getString(iconTypeIndex)
                }
            // A stored 0 means no photoslice date: 0 reads back as null, while 5000 reads back as
            // 5000. PhotoSelectionBlockMapper turns a 0 timestamp into null on the way in,
            // matching this.
            override val photosliceDate: Long?
                get() {
                    val dateTimestamp: Long = getLong(photosliceDateIndex)
                    return if (dateTimestamp == 0L) null else dateTimestamp
                }
        }
    }

    /**
     * readRow gives an immutable snapshot, so the result stays valid after the cursor moves.
     */
    override fun readRow(): PhotoSelectionBlock = buildBlock()

    /**
     * from reads every getter right away, while the cursor is still on this row.
     */
    fun buildBlock(): PhotoSelectionBlock = ImmutablePhotoSelectionBlock.from(createFieldAccessor())

    /**
     * resolveItem returns the live view without copying; read what is needed before moving the
     * cursor, since every getter reads the current row.
     */
    override fun resolveItem(): PhotoSelectionBlock = createFieldAccessor()
}
