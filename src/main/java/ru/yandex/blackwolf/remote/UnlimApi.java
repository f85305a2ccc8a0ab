/*
 * Retrofit calls for reading and changing the unlimited-autoupload settings. getUnlimState returns
 * three nullable flags, and each getter turns one flag into a state code through stateOf.
 * setUnlimState sends one combined activate flag. setUnlimStates sends separate photo and video
 * flags under the same JSON names that UnlimState reads.
 */
package ru.yandex.blackwolf.remote;

import com.squareup.moshi.Json;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;

import rx.Single;

public interface UnlimApi {

    // ********** GET STATE *********
    @GET("v1/disk")
    Single<UnlimState> getUnlimState();

    class UnlimState {

        public int getPhotoState() {
            return stateOf(photoAutoupload);
        }

        public int getVideoState() {
            return stateOf(videoAutoupload);
        }

        @Deprecated
        public int getAutoupload() {
            return stateOf(autouploadEnabled);
        }

        /**
         * Three outcomes: a missing flag gives -1, true gives 2, false gives 3.
         */
        private int stateOf(Boolean enabled) {
            if (enabled == null) {
                return -1;
            } else {
                return enabled ? 2 : 3;
            }
        }

        /**
         * Boxed Boolean so that an absent key stays null and reaches the -1 case in stateOf.
         */
        @Json(name = "unlimited_autoupload_enabled")
        Boolean autouploadEnabled;

        @Json(name = "unlimited_photo_autoupload_enabled")
        Boolean photoAutoupload;

        @Json(name = "unlimited_video_autoupload_enabled")
        Boolean videoAutoupload;
    }

    // ********** SET STATE ********
    @retrofit2.http.PUT("v1/case/disk/unlimited-autoupload/set-state")
    Single<Response<Void>> setUnlimState(@Body UnlimStateRequest request);

    /**
     * The path differs from setUnlimState by the plural autouploads, and the response body is
     * decoded back into the request type.
     */
    @retrofit2.http.PUT("v1/case/disk/unlimited-autouploads/set-state")
    Single<Response<UnlimStatesRequest>> setUnlimStates(@Body UnlimStatesRequest request);

    class UnlimStateRequest {

        public UnlimStateRequest(boolean activate) {
            this.activate = activate;
        }

        @Json(name = "activate")
        final boolean activate;
    }

    class UnlimStatesRequest {
        public UnlimStatesRequest(boolean photoAutoUpload, boolean videoAutoUpload) {
            this.photoAutoupload = photoAutoUpload;
            this.videoAutoupload = videoAutoUpload;
        }

        @Json(name = "unlimited_photo_autoupload_enabled")
        final boolean photoAutoupload;

        @Json(name = "unlimited_video_autoupload_enabled")
        final boolean videoAutoupload;
    }

}
