/*
 * Merges local and remote previews with 1 as the limit, which selects the pages and tags every
 * preview.
 */
package ru.yandex.blackwolf.photoslice

import javax.inject.Inject

class DefaultPhotosliceIterator @Inject constructor(localIteratorFactory: PreviewsPageLoaderFactory,
                                                    remoteIteratorFactory: PhotosliceReader
): MergedPhotosliceIterator(localIteratorFactory, remoteIteratorFactory, 1)
