/*
 * Turns a server JSON response into ExperimentsData. It checks the status, then walks each
 * experiment's PASSPORT flags, splitting every "name=value" string into the experiments map and
 * recording that experiment's test id under the same name. Parse problems are sent to the
 * reporter.
 */
package com.yandex.pass.auth.experiments

import android.text.TextUtils
import com.yandex.pass.account.Logger2
import com.yandex.pass.analytics.ExperimentsReporter
import com.yandex.pass.auth.model.JsonResponse
import java.io.IOException
import org.json.JSONException

class ExperimentsParser(private val reporter: ExperimentsReporter) {

    @Throws(IOException::class, JSONException::class)
    fun parse(experimentsJsonContainer: JsonResponse): ExperimentsData {
        val experimentsJson = experimentsJsonContainer.rootObject
        // A status other than "ok" gives empty data, not an exception; a missing "status" key
        // makes getString throw JSONException.
        if (!TextUtils.equals(experimentsJson.getString("status"), "ok")) {
            reporter.onParseError("status")
            return ExperimentsData.empty()
        }
        val experiments = LinkedHashMap<String, String>()
        val testIds = LinkedHashMap<String, Int>()
        // A missing "experiments" array fails checkNotNull with an IllegalStateException that
        // escapes this method.
        val array = checkNotNull(experimentsJson.optJSONArray("experiments"))
        val length = array.length()
        for (i in 0 until length) {
            try {
                val jsonExp = array.getJSONObject(i)
                val jsonPass = jsonExp.getJSONObject("PASSPORT")
                // An experiment without "test_id" records 0 for its flags.
                val testId = jsonExp.optInt("test_id", 0)
                val flags = jsonPass.getJSONArray("flags")
                val flagsLength = flags.length()
                for (j in 0 until flagsLength) {
                    val flag = flags.getString(j)
                    // A flag without "=" yields one element, so arr[1] throws; the catch keeps
                    // flags already added from that experiment and skips its rest.
                    val arr = flag.split("=".toRegex(), limit = 2).toTypedArray()
                    // Later experiments overwrite earlier ones: x=1 with test 5, then x=2 with
                    // test 7, leaves 2 and 7.
                    experiments[arr[0]] = arr[1]
                    testIds[arr[0]] = testId
                }
            } catch (e: Exception) {
                reporter.onParseError("flags")
                Logger2.logError("parseExperimentsResponse()", e)
            }

        }
        return ExperimentsData.create(experiments, testIds, experimentsJsonContainer.status)
    }
}
