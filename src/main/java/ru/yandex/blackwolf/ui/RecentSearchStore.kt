/*
 * Keeps recent search queries in LiveData and stores them in SharedPreferences as a JSON array
 * string. The list is read once at construction, and each addQuery rewrites it in full.
 */
package ru.yandex.blackwolf.ui

import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import org.json.JSONArray
import ru.yandex.blackwolf.utils.merge
import javax.inject.Inject

private const val PREF_RECENT_SEARCH_QUERIES = "recent_search_queries"
/**
 * At most this many queries are kept.
 */
private const val RECENT_SEARCH_QUERIES_LIMIT = 4

class RecentSearchStore @Inject constructor(private val preferences: SharedPreferences) {
    private val recentQueries = MutableLiveData<List<String>>()

    init {
        // A missing preference falls back to an empty array, giving an empty list.
        val array = JSONArray(preferences.getString(PREF_RECENT_SEARCH_QUERIES, "[]"))
        val queries = (0 until array.length()).map(array::getString)
        recentQueries.value = queries
    }

    fun getRecentQueries(): LiveData<List<String>> = recentQueries

    fun addQuery(query: String) {
        val recents = recentQueries.value
        // distinctBy keeps the first match ignoring case, then take cuts the list to four. A
        // merged list of [Cat, cat, dog, a, b] becomes [Cat, dog, a, b].
        val newList = (listOf(query.trim()) merge recents)!!.distinctBy(String::toLowerCase).take(RECENT_SEARCH_QUERIES_LIMIT)
        // setValue must run on the main thread, so addQuery must too.
        recentQueries.value = newList
        preferences.edit { putString(PREF_RECENT_SEARCH_QUERIES, JSONArray(recentQueries.value).toString()) }
    }

}
