/*
 * Holds a track id and state, with optional uid and login.
 */
package com.yandex.pass.auth.model

class TrackInfo(val trackId: String, val uid: String?, val login: String?, val state: String) {
    companion object
}
