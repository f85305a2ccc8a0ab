/*
 * Builds a GridConfig from the feed_block_grids.json asset. Each top-level key is an aspect-type
 * pattern mapped to an array of grids, each grid is an array of rectangles, and each rectangle is
 * four integers passed to Rectangle in order. The result maps every pattern to its list of grids.
 */
package ru.yandex.blackwolf.feed.grid

import android.content.res.Resources
import java.nio.charset.Charset
import javax.inject.Singleton
import okio.buffer
import okio.source
import org.json.JSONArray
import org.json.JSONObject

class GridConfigLoader {
    @Singleton
    fun loadGridConfig(resources: Resources): GridConfig {
        val assets = resources.assets
        val assetFile = assets.open("feed_block_grids.json");
        // use closes the stream, and the text is decoded with the platform default charset.
        val string = assetFile.source().buffer().use { it.readString(Charset.defaultCharset()) }
        val jsonObject = JSONObject(string)
        val stringJSONArrayMap: MutableMap<String, MutableList<Grid>> = HashMap()
        val iterator = jsonObject.keys()
        while (iterator.hasNext()) {
            val type = iterator.next()
            val jsonArray = jsonObject.getJSONArray(type)
            val gridsCount = jsonArray.length()
            val grids: MutableList<Grid> = ArrayList(gridsCount)
            for (i in 0 until gridsCount) {
                // An element that is not an array makes this cast throw, so one malformed entry
                // fails the whole load.
                val gridArray = jsonArray.opt(i) as JSONArray
                val rectCount = gridArray.length()
                val rectangles: MutableList<Rectangle> = ArrayList(rectCount)
                for (j in 0 until rectCount) {
                    val elementArray = gridArray[j] as JSONArray
                    // optInt yields 0 for a missing or non-numeric value, so short rectangle
                    // arrays are padded with zeros.
                    val rect = Rectangle(
                        elementArray.optInt(0),
                        elementArray.optInt(1),
                        elementArray.optInt(2),
                        elementArray.optInt(3)
                    )
                    rectangles.add(rect)
                }
                grids.add(Grid(rectangles))
            }
            stringJSONArrayMap[type] = grids
        }

        return GridConfig(stringJSONArrayMap)
    }
}
