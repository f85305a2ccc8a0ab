/*
 * Holds two strings that can only be built through create, because the constructor is private;
 * create passes each nullable input through StringUtils2.normalize.
 */
package com.yandex.pass.analytics

import com.yandex.pass.app.util.StringUtils2

class TextPair private constructor(val first: String, val second: String) {

    companion object {

        fun create(left: String?, right: String?): TextPair {
            return TextPair(StringUtils2.normalize(left), StringUtils2.normalize(right))
        }

    }

}
