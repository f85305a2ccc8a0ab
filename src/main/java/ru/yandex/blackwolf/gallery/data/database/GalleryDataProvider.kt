/*
 * Reads and updates gallery media data for three album kinds: slice, bucket and geo. Each query is
 * routed by album id type to one of the two DAOs or to the geo repository. Display sections are
 * built from album moments, which may be merged within each calendar month and are then capped by
 * item limits in an immutable fold; the month view regroups these moment sections. Item updates go
 * through the merge handler's statuses before rows are written. Header rows hold per-interval
 * counts and are recounted over the affected interval, being deleted once their total drops to
 * zero.
 */
package ru.yandex.blackwolf.gallery.data.database

import com.google.common.collect.Iterators
import ru.yandex.blackwolf.AppLog
import ru.yandex.blackwolf.DebugFlags
import ru.yandex.blackwolf.domain.gallery.ItemId
import ru.yandex.blackwolf.gallery.data.command.RecountHeadersCommandRequest
import ru.yandex.blackwolf.gallery.data.model.MediaItem
import ru.yandex.blackwolf.gallery.data.model.MediaItemFactory
import ru.yandex.blackwolf.gallery.data.model.Section
import ru.yandex.blackwolf.gallery.data.model.SectionGeo
import ru.yandex.blackwolf.gallery.data.provider.AlbumItemsFilter
import ru.yandex.blackwolf.gallery.data.provider.MediaTypeAnnotation
import ru.yandex.blackwolf.gallery.data.provider.SectionMerger
import ru.yandex.blackwolf.gallery.data.provider.SectionsRequest
import ru.yandex.blackwolf.gallery.data.sync.MediaIdCache
import ru.yandex.blackwolf.gallery.data.sync.PhotosliceMergeHandler
import ru.yandex.blackwolf.gallery.utils.BinarySearchUtils
import ru.yandex.blackwolf.model.AlbumId
import ru.yandex.blackwolf.model.BucketAlbumId
import ru.yandex.blackwolf.model.GeoAlbumId
import ru.yandex.blackwolf.model.InnerAlbumId
import ru.yandex.blackwolf.model.PhotosliceAlbumId
import ru.yandex.blackwolf.model.SliceAlbumId
import ru.yandex.blackwolf.model.sliceAlbumIds
import ru.yandex.blackwolf.provider.TransactionHelper
import ru.yandex.blackwolf.service.RequestListener
import ru.yandex.blackwolf.util.MediaTypes
import ru.yandex.blackwolf.utils.Intervals
import ru.yandex.blackwolf.utils.LongInterval
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.concurrent.Callable
import javax.inject.Inject

class GalleryDataProvider @Inject constructor(
        private val databaseTransactions: TransactionHelper,
        private val galleryDao: MediaItemDao,
        private val photosliceDao: MediaItemsQueries,
        private val photosliceMergeHandler: PhotosliceMergeHandler,
        private val geoAlbumsProvider: GeoAlbumsRepository,
        private val commandStarter: RequestListener,
) {

  fun countMediaItems() = galleryDao.countAll()

  /**
   * Runs inside one transaction and returns how many items had a stored row changed. Any
   * additional time not equal to a changed item's eTime triggers a header recount in every slice
   * album, but only for headers whose span holds such a time. Example: additionalTimes [30, 10,
   * 20] with changed eTimes [20] gives diff [10, 30], so headers within 10..30 are visited and a
   * header spanning 25..28 keeps its counts.
   */
  fun countUpdates(additionalTimes: List<Long> = emptyList(), updatesSupplier: () -> List<ItemUpdate>): Int {
    return databaseTransactions.runInTransaction(Callable {
      // The supplier is invoked inside the transaction, so the updates it builds are read and
      // applied in the same transaction.
      val updated = applyAlbumUpdates(updatesSupplier()).mapNotNull { it.changed?.eTime }
      val diff = additionalTimes.filter { it !in updated }.sorted()
      if (diff.isNotEmpty()) {
        sliceAlbumIds.forEach {
          updateSliceHeaders(it, Intervals.intervalOf(diff.first(), diff.last())) { header ->
            header.isIn(diff)
          }
        }
      }
      updated.size
    })
  }

  /**
   * Counts times within startTime..endTime by binary search, so the list must be sorted ascending;
   * countUpdates sorts it before use.
   */
  private fun Header.isIn(times: List<Long>): Boolean {
    return BinarySearchUtils.countInRange(times, LongRange(this.startTime, this.endTime)) > 0
  }

  fun getTimestamps(time: Long, count: Int): List<Long> {
    return photosliceDao.getTimesBefore(time, count)
  }

  /**
   * Returns one value per key, in key order. Rows found by mediaStoreId come first; keys with no
   * row, or whose row has a null beauty, fall back to the photoslice rows matched by server eTag.
   * A key gets null when neither source has a value.
   */
  fun lookupValues(keys: List<ItemId>): List<Double?> {
    // поиск по идентификатору
    val idLookup = galleryDao.getSummaryRows(keys.mapNotNull(ItemId::mediaStoreId))
        .associate { it.mediaStoreId to it.beauty }

    // поиск по ключу кеша для ненайденных по идентификатору
    val toLookupByKeys = keys.filter { it.mediaStoreId?.let(idLookup::get) == null }
    // The set drops duplicate eTags before the query.
    val cacheKeys = toLookupByKeys.mapNotNull(ItemId::serverETag).toSet()
    val cacheLookup = photosliceDao.getItemsByETags(cacheKeys)
        .filter { it.beauty != null }
        .associate { it.eTag to it.beauty }

    return keys.map { galleryId -> galleryId.mediaStoreId?.let(idLookup::get) ?: galleryId.serverETag?.let(cacheLookup::get) }
  }

  /**
   * View type 1 groups sections by month; every other view type gets plain moment sections.
   */
  fun getSections(request: SectionsRequest): List<Section> {
    return when (request.viewType) {
      1 -> buildSectionsByMonth(request)
      else -> buildSections(request)
    }
  }

  private fun buildSections(request: SectionsRequest): List<Section> {
    val mergeParams = request.mergeParams
    // Moments are merged only when the view type is not 2 and merge parameters are present;
    // otherwise raw moments are used as sections.
    val moments = if (request.viewType != 2 && mergeParams != null) {
      val maxLineHeight = mergeParams.maxLineHeight
      val albumId = request.filter.albumId
      val mediaType = request.filter.mediaType
      // The fetch cap is min(maxLineHeight, 31) per wanted section. For example, maxLineHeight 4
      // with 10 sections fetches 40 moments; with no section limit, -1 is passed.
      val maxInMonth = request.limits.sections
          ?.let { minOf(maxLineHeight, 31) * it }
      val momentsWithMonthAndYear = getAlbumMoments(albumId, mediaType, when (maxInMonth) {
        null -> -1
        else -> maxInMonth
      })

      // One Calendar is reused across the grouping lambda; keys are (month, year) of middleTime in
      // the default time zone, and groupBy keeps months in order of first appearance.
      val dateTime = Calendar.getInstance()
      val momentsByMonth = momentsWithMonthAndYear.groupBy {
        dateTime.timeInMillis = it.middleTime
        dateTime[Calendar.MONTH] to dateTime[Calendar.YEAR]
      }

      val merger = SectionMerger(mergeParams)

      // Merging runs per month, so a merged section never spans two months; the result is then cut
      // to the section limit.
      val merged = momentsByMonth.values.flatMap { merger.mergeSections(it) }
      merged.take(request.limits.sections ?: merged.size)
    } else {
      getAlbumMoments(request.filter.albumId, request.filter.mediaType, request.limits.sections ?: -1)
    }

    // общий лимит элементов
    val limit = request.limits.itemsTotal

    // The fold carries the remaining item budget, where null means unlimited. Once the budget
    // reaches zero, later moments are skipped unchanged. Each section shows min(moment count,
    // remaining budget, per-section cap) items. Example: budget 10 with moment counts 6, 8, 3
    // gives sections of 6 and 4, and the third is dropped.
    return moments
        .foldIndexed(LoopState(limit)) { index, state, moment ->
          val count = state.limit
          when {
            count != null && count <= 0 -> state

            else -> {
              val itemsInSection = minOf(
                  moment.count,
                  count ?: moment.count,
                  request.limits.itemsInSection ?: moment.count
              )
              state.addMomentSection(moment, request, itemsInSection, index)
            }
          }
        }.sections
  }

  /**
   * Fetches moment sections with room for (months + 1) * 31 sections and no per-section cap, so 2
   * months allows 93. It groups them by the month of their midpoint and builds one Section per
   * month.
   */
  private fun buildSectionsByMonth(request: SectionsRequest): List<Section> {
    // секции по моментам, затем группировка по месяцам
    val momentLimits = request.limits.copy(
        sections = request.limits.sections?.let { (it + 1) * 31 },
        itemsInSection = null
    )
    val mergeRequest = SectionsRequest(1, request.filter, momentLimits)
    val moments = buildSections(mergeRequest)

    val dateTime = Calendar.getInstance()
    val groups = moments.groupBy {
      dateTime.timeInMillis = it.midpoint
      dateTime[Calendar.MONTH] to dateTime[Calendar.YEAR]
    }.values

    // лимиты
    val months = request.limits.sections
    val itemsLimit = request.limits.itemsInSection ?: Int.MAX_VALUE

    // The running offset of shown items across months is advanced in also, after each month's
    // Section is built.
    var itemsOffset = 0
    return groups.take(months ?: groups.size).mapIndexed { index, group ->
      var sectionItems = 0
      // секция, на которой набран лимит элементов, иначе последняя в месяце
      val lastSection = group.firstOrNull {
        sectionItems = minOf(sectionItems + it.count, itemsLimit)
        sectionItems >= itemsLimit
      } ?: group.last()
      // The span runs from the cut-off section's start to the first section's end. Total count and
      // limitlessStartTime cover the whole month, and the month index fills both index slots.
      Section(
          lastSection.startTime,
          group.first().endTime,
          sectionItems,
          itemsOffset,
          group.sumBy { it.limitlessCount },
          group.first().limitlessCountBefore,
          index,
          index,
          group.last().startTime
      ).also { itemsOffset += sectionItems }
    }
  }

  /**
   * Immutable fold accumulator. itemsOffset sums the item counts shown so far, and totalOffset
   * sums full moment counts, so each new section knows its position in both numberings.
   */
  private data class LoopState(
      val limit: Int?,
      val itemsOffset: Int = 0,
      val totalOffset: Int = 0,
      val sections: List<Section> = emptyList(),
  ) {
    /**
     * Copies the section list, then appends a Section for the moment. The first index is -1 for
     * view type 2. The returned state has the budget reduced by the shown count.
     */
    fun addMomentSection(moment: AlbumItemRef, request: SectionsRequest, itemsInSection: Int,
        index: Int
    ): LoopState {
      val updatedSections = sections.toMutableList<Section>().apply {
        add(
            Section(
                moment.startTime, moment.endTime,
                itemsInSection,
                itemsOffset,
                moment.count,
                totalOffset,
                if (request.viewType != 2) index else -1,
                index
            )
        )
      }
      return copy(
          limit = limit?.let { count -> count - itemsInSection },
          itemsOffset = itemsOffset + itemsInSection,
          totalOffset = totalOffset + moment.count,
          sections = updatedSections
      )
    }
  }

  /**
   * Each item's eTime is recorded under its bucket album, and its photosliceTime (or eTime when
   * that is null) under each secondary album. Both are kept per media type category, so later
   * recounts know which times each album lost.
   */
  private fun groupUpdatesByAlbum(items: List<MediaItemModel>): Map<InnerAlbumId, MediaIdCache> {
    val updates = HashMap<InnerAlbumId, MediaIdCache>()
    items.forEach {
      val albumId = BucketAlbumId(it.bucketId)
      val mediaType = MediaTypes.getTypeCategory(it.mimeType)
      updates.getOrPut(albumId) { MediaIdCache() }.getIds(mediaType).add(it.eTime)
      for (secondaryAlbum in it.albums) {
        updates.getOrPut(secondaryAlbum) { MediaIdCache() }.getIds(mediaType).add(it.photosliceTime ?: it.eTime)
      }
    }
    return updates
  }

  /**
   * Uses the same album dispatch as queryAlbumMediaItems but pairs each item with its time:
   * photosliceTime for photoslice rows, eTime for bucket rows. Any id that is neither slice nor
   * geo is cast to BucketAlbumId. Note that the gallery DAO takes limit before offset, while the
   * other sources take offset before limit.
   */
  fun getAlbumItemsWithTimes(filter: AlbumItemsFilter, timeFrom: Long, timeTo: Long,
      limit: Int, offset: Int
  ): List<TimedMediaItem> {
    val itemFn = MediaItemFactory::createFromPhotosliceItem
    val bucketFn = MediaItemFactory::createFromBucketItem
    val timeFn = { item: PhotosliceItemData -> item.photosliceTime }
    val bucketTimeFn = { item: MediaItemModel -> item.eTime }

    return when (val albumId = filter.albumId) {
      is SliceAlbumId -> photosliceDao
          .getAlbumItems(albumId, timeFrom, timeTo, filter.mediaType, offset, limit)
          .map { TimedMediaItem(itemFn(it), timeFn(it)) }

      is GeoAlbumId -> geoAlbumsProvider.getAlbumItems(albumId, timeFrom, timeTo, offset, limit)
          .map { TimedMediaItem(itemFn(it), timeFn(it)) }

      else -> {
        val bucketId = (albumId as BucketAlbumId).bucketId
        val mediaType = filter.mediaType
        if (filter.includeServerInfoForBucketAlbums) {
          photosliceDao.getBucketItems(bucketId, timeFrom, timeTo, mediaType, offset, limit)
              .map { TimedMediaItem(itemFn(it), timeFn(it)) }
        } else {
          galleryDao.getBucketItemsWithType(bucketId, timeFrom, timeTo, mediaType, limit, offset)
              .map { TimedMediaItem(bucketFn(it), bucketTimeFn(it)) }
        }
      }
    }
  }

  fun getAlbumItemsForSection(filter: AlbumItemsFilter, section: Section, limit: Int, offset: Int
  ): List<MediaItem> {
    return queryAlbumMediaItems(filter, section.startTime, section.endTime, limit, offset)
  }

  /**
   * Only a slice or geo id is tested; every other id is cast to BucketAlbumId. The flag on the
   * filter picks between photoslice rows with server data and local bucket rows.
   */
  private fun queryAlbumMediaItems(filter: AlbumItemsFilter, timeFrom: Long, timeTo: Long,
      limit: Int, offset: Int
  ): List<MediaItem> = when (val albumId = filter.albumId) {
    is SliceAlbumId -> photosliceDao
        .getAlbumItems(albumId, timeFrom, timeTo, filter.mediaType, offset, limit)
        .map(MediaItemFactory::createFromPhotosliceItem)

    is GeoAlbumId -> geoAlbumsProvider.getAlbumItems(albumId, timeFrom, timeTo, offset, limit)
        .map(MediaItemFactory::createFromPhotosliceItem)

    else -> {
      val bucketId = (albumId as BucketAlbumId).bucketId
      val mediaType = filter.mediaType
      if (filter.includeServerInfoForBucketAlbums) {
        photosliceDao.getBucketItems(bucketId, timeFrom, timeTo, mediaType, offset, limit)
            .map(MediaItemFactory::createFromPhotosliceItem)
      } else {
        galleryDao.getBucketItemsWithType(bucketId, timeFrom, timeTo, mediaType, limit, offset)
            .map(MediaItemFactory::createFromBucketItem)
      }
    }
  }

  fun getAlbumMoments(albumId: AlbumId, @MediaTypeAnnotation type: String?, limit: Int): List<AlbumItemRef> = when (albumId) {
    is InnerAlbumId -> galleryDao.getAlbumItemRefsByType(albumId, type, limit)

    is GeoAlbumId -> geoAlbumsProvider.getAlbumHeaders(albumId, limit)
  }

  fun getSliceAlbumItems(albumId: SliceAlbumId, from: Long, to: Long, offset: Int): List<HeaderStartAndCounts> {
    return photosliceDao.getDayCounts(albumId, from, to, offset)
  }

  fun getSliceAlbumIntervalTimes(interval: LongInterval): List<Long> {
    return photosliceDao.getTimesInInterval(interval)
  }

  fun getMediaItemsByIds(ids: LongArray): List<MediaItem> {
    return photosliceDao.getItemsByMediaStoreIds(ids)
        .map(MediaItemFactory::createFromPhotosliceItem)
  }

  fun getAlbumInfo(albumId: InnerAlbumId): MediaCounts = when (albumId) {
    is SliceAlbumId -> galleryDao.getMediaCounts(albumId.bitMask, 1)
    is BucketAlbumId -> galleryDao.getBucketMediaCounts(albumId.bucketId, 1)
  }

  /**
   * The offset is the zone plus DST offset in milliseconds at the given time, or at the current
   * time when time is null; a null time also queries with no upper time bound.
   */
  fun getDateHeader(time: Long?, limit: Int): AlbumRecord {
    val calendar = Calendar.getInstance()
    if (time != null) {
      calendar.timeInMillis = time
    }
    val offset = calendar[Calendar.ZONE_OFFSET] + calendar[Calendar.DST_OFFSET]
    return photosliceDao.getRecentDaysCount(time ?: Long.MAX_VALUE, offset, limit)
  }

  fun getAlbumTimeInterval(albumId: AlbumId, from: Long, to: Long): HeaderCounts = when (albumId) {
    is SliceAlbumId -> getSliceAlbumInterval(albumId, from, to)

    is BucketAlbumId -> galleryDao.getBucketSummary(albumId.bucketId, from, to)

    is GeoAlbumId -> geoAlbumsProvider.getHeaderCounts(albumId, from, to)
  }

  /**
   * A missing slice summary becomes empty counts, so callers can always read totals.
   */
  fun getInnerAlbumInterval(albumId: InnerAlbumId, from: Long, to: Long): HeaderCounts = when (albumId) {
    is SliceAlbumId -> galleryDao.getAlbumSummary(albumId.bitMask, from, to) ?: HeaderCounts.getEmpty()

    else -> galleryDao.getBucketSummary((albumId as BucketAlbumId).bucketId, from, to)
  }

  fun getSliceAlbumInterval(albumId: SliceAlbumId, from: Long, to: Long): HeaderCounts {
    return photosliceDao.countAlbumItemsBetween(albumId, from, to)
  }

  /**
   * Queries the whole time range with limit 1 and offset 0, so the first item in the source's
   * order is returned.
   */
  fun getFirstAlbumItem(filter: AlbumItemsFilter): MediaItem? {
    return queryAlbumMediaItems(filter, Long.MIN_VALUE, Long.MAX_VALUE, 1, 0).firstOrNull()
  }

  /**
   * Hands the recount to the request listener as a command instead of recounting here.
   */
  fun recountHeaders(albumId: AlbumId, interval: LongInterval) {
    commandStarter.onRequest(RecountHeadersCommandRequest(albumId, interval))
  }

  /**
   * Each item serves as both the current and the updated value, so a row is written only when its
   * merge status alters the item.
   */
  fun processUpdates(items: List<MediaItemModel>) = run {
    val updates = items.map { ItemUpdate(it, it) }
    applyAlbumUpdates(updates)
  }

  /**
   * Geo data is attached only for the photoslice album (an identity check), for images or all
   * media types, outside view type 2 and when sections exist. Moments are fetched once, from the
   * last section's limitlessStartTime to the first section's endTime, with names in the device
   * language.
   */
  fun getSectionsWithGeo(request: SectionsRequest): List<Section> {
    val measureStart = if (DebugFlags.ENABLED) System.currentTimeMillis() else null
    val sections = getSections(request)
    return sections
        .takeIf { request.viewType != 2 }
        ?.takeIf { it.isNotEmpty() }
        ?.takeIf {
          (request.filter.albumId === PhotosliceAlbumId &&
              request.filter.mediaType.let { it == null || it == "image" })
        }
        ?.let {
          val sectionsMeasure = if (DebugFlags.ENABLED) System.currentTimeMillis() else null
          val locale = Locale.getDefault().language
          val moments = photosliceDao.getMomentsInRange(
              sections.last().limitlessStartTime, sections.first().endTime, locale)
          if (moments.isEmpty()) {
            sections
          } else {
            val mergeMeasure = if (DebugFlags.ENABLED) System.currentTimeMillis() else null
            // One peeking iterator walks the moments once for all sections, relying on both lists
            // running from newest to oldest. For each section, moments ending after the section
            // end are skipped, then moments starting at or after limitlessStartTime are consumed,
            // so no moment is shared between sections.
            val iterator = Iterators.peekingIterator(moments.iterator())
            sections
                .map { section ->
                  val placesNames = mutableSetOf<String>()
                  val placesIds = mutableSetOf<String>()
                  while (iterator.hasNext() && iterator.peek().toDate > section.endTime) iterator.next()
                  while (iterator.hasNext() && iterator.peek().fromDate >= section.limitlessStartTime) {
                    iterator.next().run {
                      locality?.let(placesNames::add)
                      if (places.isNotEmpty()) placesIds.addAll(places)
                    }
                  }
                  section.copy(
                      geo = SectionGeo(placesNames, placesIds)
                  )
                }
                .also {
                  if (DebugFlags.ENABLED) {
                    val mergeEnd = System.currentTimeMillis()
                    // The non-null assertions hold because every measurement is taken under the
                    // same debug flag.
                    AppLog.debug(TAG,
                        "createSectionsWithGeo:" +
                            " sections (${sections.size}) created in ${sectionsMeasure!! - measureStart!!} msec," +
                            " moments (${moments.size}) taken in ${mergeMeasure!! - sectionsMeasure} msec," +
                            " composed within ${mergeEnd - mergeMeasure} msec," +
                            " total ${mergeEnd - measureStart} msec")
                  }
                }
          }
        }
        ?: sections
  }

  /**
   * Slice and bucket recounts are deferred until after the current transaction; a geo album is
   * only marked dirty. Slice albums recount every header in the interval.
   */
  fun updateHeaders(albumId: AlbumId, interval: LongInterval) {
    when (albumId) {
      is SliceAlbumId -> {
        databaseTransactions.runAfterTransaction {
          updateSliceHeaders(albumId, interval) { true }
        }
      }

      is BucketAlbumId -> {
        databaseTransactions.runAfterTransaction {
          updateHeaderCounts(albumId, interval) { getInnerAlbumInterval(albumId, it.startTime, it.endTime) }
        }
      }

      is GeoAlbumId -> geoAlbumsProvider.markAlbumDirty(albumId, interval)
    }
  }

  /**
   * Headers the predicate accepts are recounted from photoslice rows; the rest keep their own
   * counts, which updateHeaderCounts then skips as unchanged.
   */
  private fun updateSliceHeaders(albumId: SliceAlbumId, interval: LongInterval, update: (Header) -> Boolean) {
    updateHeaderCounts(albumId, interval) { header ->
      when {
        update(header) -> getSliceAlbumInterval(albumId, header.startTime, header.endTime)
        else -> HeaderCounts.fromHeader(header)
      }
    }
  }

  /**
   * Headers in the interval whose new total is zero or less are deleted, those with unchanged
   * counts are left alone, and the rest are written back in one batch; deletion runs before the
   * update.
   */
  private fun updateHeaderCounts(albumId: InnerAlbumId, interval: LongInterval, update: (Header) -> HeaderCounts) {
    val itemIds = ArrayList<Header>()
    val purgeHeaders = ArrayList<Header>()

    queryTimes(albumId, interval.start, interval.end).forEach {
      val counts = update(it)
      when {
        counts.total <= 0 -> purgeHeaders.add(it)
        counts == HeaderCounts.fromHeader(it) -> {}
        else -> itemIds.add(counts.applyTo(it))
      }
    }

    val deleteAlbumItems = purgeHeaders.takeIf { it.isNotEmpty() }
    deleteAlbumItems?.let(galleryDao::removeHeaderRows)

    itemIds.takeIf { it.isNotEmpty() }
        ?.also { galleryDao.updateHeaderRows(it) }
  }

  private fun queryTimes(albumId: InnerAlbumId, from: Long, to: Long): List<Header> {
    return galleryDao.getAlbumMediaRows(setOf(albumId), from, to)
  }

  /**
   * An empty list returns at once without consulting the merge handler. Statuses are resolved in
   * one batch and paired with the updates by position. A change has a null changed value when the
   * merged item equals the current one, and only non-null changes are written.
   */
  fun applyAlbumUpdates(updates: List<ItemUpdate>): List<ItemChange> {
    return updates
        .ifEmpty { return emptyList() }
        .zip(photosliceMergeHandler.resolveStatuses(updates.map { it.update }))
        .map { (item, status) ->
          (status?.applyTo(item.update) ?: item.update).let {
            ItemChange(item.current, if (it == item.current) null else it)
          }
        }
        .also { changes ->
          changes.mapNotNull(ItemChange::changed)
              .takeIf { it.isNotEmpty() }
              ?.let(galleryDao::updateItemRows)
        }
  }

  /**
   * Server eTags are de-duplicated through the set before being passed to the photoslice DAO.
   */
  fun deleteByKeys(items: List<MediaItemModel>) {
    items.mapNotNullTo(HashSet()) { it.serverETag }
        .also(photosliceDao::updatePhotosliceTimes)
  }

  /**
   * Once the current transaction ends, rows for the items' ids are reloaded and removed through
   * syncAlbumTimes.
   */
  fun removeMediaItems(items: List<MediaItem>) {
    databaseTransactions.runAfterTransaction {
      val updates = items.mapNotNull { it.itemId }.let(galleryDao::getItemsForIds)
      syncAlbumTimes(updates)
    }
  }

  /**
   * Clears photoslice data by eTag, deletes the rows, then recounts headers per affected album
   * between the smallest and largest recorded times. Slice albums requery headers that contain a
   * removed time; other albums adjust their stored counts from the bundle without a requery.
   */
  fun syncAlbumTimes(items: List<MediaItemModel>) {
    items.ifEmpty { return }
    deleteByKeys(items)
    galleryDao.deleteItemRows(items)
    // пачечное обновление статистики по дням в разрезе альбомов
    // в интервале от минимального до максимального времени
    groupUpdatesByAlbum(items).forEach { (albumId, updates) ->
      val bundle = updates.toBundle()
      val interval = Intervals.intervalOf(
          bundle.sliceCounter.getMinKey()!!,
          bundle.sliceCounter.getMaxKey()!!
      )
      when (albumId) {
        is SliceAlbumId -> updateSliceHeaders(albumId, interval) {
          bundle.sliceCounter.measure(Intervals.intervalOf(it.startTime, it.endTime)) > 0
        }
        else -> updateHeaderCounts(albumId, interval) {
          bundle.applyInterval(HeaderCounts.fromHeader(it), Intervals.intervalOf(it.startTime, it.endTime))
        }
      }
    }
  }

  companion object {
    private const val TAG = "GalleryDataProvider"
  }

}
