/*
 * Maps between server feed records and PhotoSelectionBlock. toItem reads a FeedRecord into an
 * ImmutablePhotoSelectionBlock, filling local-only fields with fixed defaults, and toJson writes a
 * block back out as a JSONObject under the same field names. The localized variants pass through
 * unchanged in both directions.
 */
package ru.yandex.blackwolf.feed

import org.json.JSONArray
import org.json.JSONObject

class PhotoSelectionBlockMapper : JsonConverter<PhotoSelectionBlock> {
    /**
     * remoteId comes from recordId, remoteCollectionId from record.id and revision from
     * record.version.
     */
    override fun toItem(record: FeedRecord): PhotoSelectionBlock {
        // A record without resource_ids leaves this null, and the !! at setFilesCount then throws
        // NullPointerException; type and subtype are required the same way.
        val resourceIdsEncoded: List<String>? = record.getStrings("resource_ids")
        // Local defaults are id 0, status 0, data source 0 and media type "image"; filesCount is
        // the number of resource ids, so three ids give 3, and a photoslice_date of 0 is stored as
        // null.
        return ImmutablePhotoSelectionBlock.builder()
            .setRemoteId(record.recordId)
            .setRemoteCollectionId(record.id)
            .setOrder(record.getInt("order"))
            .setType(record.getString("type")!!)
            .setDate(record.getTimestamp("mtime"))
            .setFilesCount(resourceIdsEncoded!!.size)
            .setMediaType("image")
            .setDataSource(0)
            .setStatus(0)
            .setRevision(record.version)
            .setResourceIds(resourceIdsEncoded)
            .setTitleRu(record.getString("title_ru"))
            .setTitleEn(record.getString("title_en"))
            .setTitleUk(record.getString("title_uk"))
            .setTitleTr(record.getString("title_tr"))
            .setCoverTitleRu(record.getString("cover_title_ru"))
            .setCoverTitleEn(record.getString("cover_title_en"))
            .setCoverTitleUk(record.getString("cover_title_uk"))
            .setCoverTitleTr(record.getString("cover_title_tr"))
            .setCoverSubtitleRu(record.getString("cover_subtitle_ru"))
            .setCoverSubtitleEn(record.getString("cover_subtitle_en"))
            .setCoverSubtitleUk(record.getString("cover_subtitle_uk"))
            .setCoverSubtitleTr(record.getString("cover_subtitle_tr"))
            .setButtonTextRu(record.getString("button_text_ru"))
            .setButtonTextEn(record.getString("button_text_en"))
            .setButtonTextTr(record.getString("button_text_tr"))
            .setButtonTextUk(record.getString("button_text_uk"))
            .setBestResourceId(record.getString("best_resource_id"))
            .setSubtype(record.getString("subtype")!!)
            .setIconType(record.getString("icon_type"))
            .setPhotosliceDate(
                record.getTimestamp("photoslice_date").takeIf { v: Long -> v != 0L })
            .setDateFrom(record.getTimestamp("interval_start"))
            .setDateTill(record.getTimestamp("interval_end"))
            .setId(0L)
            .build()
    }

    /**
     * This writes fewer fields than parseBlock reads: order, mtime and photoslice_date
     * are not written. "type" is the fixed block-kind string, not block.type.
     */
    override fun toJson(block: PhotoSelectionBlock): JSONObject {
        val json: MutableMap<String, Any?> = LinkedHashMap()
        // The remote id goes out as "id", the key whose value toItem stores as remoteCollectionId,
        // while toItem fills remoteId from recordId.
        json["id"] = block.remoteId
        json["type"] = "photo_selection_block"
        // JSONArray.put returns the same array, so the reassignment keeps a single array; ids keep
        // the order of block.paths.
        var resourceIds: JSONArray = JSONArray()
        for (resourceId: String in block.paths) {
            resourceIds = resourceIds.put(resourceId)
        }
        json["resource_ids"] = resourceIds
        // The raw Ru/En/Uk/Tr variants are written rather than the locale-resolved values, so the
        // output does not depend on the device locale.
        json["title_ru"] = block.titleRu
        json["title_en"] = block.titleEn
        json["title_uk"] = block.titleUk
        json["title_tr"] = block.titleTr
        json["cover_title_ru"] = block.coverTitleRu
        json["cover_title_en"] = block.coverTitleEn
        json["cover_title_uk"] = block.coverTitleUk
        json["cover_title_tr"] = block.coverTitleTr
        json["cover_subtitle_ru"] = block.coverSubtitleRu
        json["cover_subtitle_en"] = block.coverSubtitleEn
        json["cover_subtitle_uk"] = block.coverSubtitleUk
        json["cover_subtitle_tr"] = block.coverSubtitleTr
        json["button_text_ru"] = block.buttonTextRu
        json["button_text_en"] = block.buttonTextEn
        json["button_text_uk"] = block.buttonTextUk
        json["button_text_tr"] = block.buttonTextTr
        json["best_resource_id"] = block.bestResourceId
        json["subtype"] = block.subtype
        json["icon_type"] = block.iconType
        // dateFrom and dateTill go out under interval_start and interval_end, the keys toItem
        // reads them from.
        json["interval_start"] = block.dateFrom
        json["interval_end"] = block.dateTill
        return JSONObject(json)
    }

    companion object {
    }
}
