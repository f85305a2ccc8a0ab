/*
 * Holds experiment values and test ids keyed by flag name, plus an optional version; empty() gives
 * no flags and a null version.
 */
package com.yandex.pass.auth.experiments

class ExperimentsData(val experiments: Map<String, String>,
    val testIds: Map<String, Int>,
    val version: String?) {

    override fun toString(): String {
        return "$experiments $testIds $version"
    }

    companion object {

        fun empty(): ExperimentsData {
            return ExperimentsData(emptyMap(), emptyMap(), null)
        }

        fun create(experiments: Map<String, String>, testIds: Map<String, Int>, version: String?): ExperimentsData {
            return ExperimentsData(experiments, testIds, version)
        }
    }
}
