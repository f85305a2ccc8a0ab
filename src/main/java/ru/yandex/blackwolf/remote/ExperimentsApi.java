/*
 * Fetches experiment assignments and exposes them as nested Moshi objects. A response holds a list
 * of contexts, each CONTEXT holds a DISK section, and that section holds two string lists: flags
 * and test ids. Callers walk getUasExpFlags, getContext, getDisk and then getFlags or getTestIds,
 * and every level but the outer list may be null.
 */
package ru.yandex.blackwolf.remote;

import com.squareup.moshi.Json;
import com.yandex.disk.rest.exceptions.ServerIOException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ExperimentsApi {

    public static class ContextExperiments {
        @Json(name = "CONTEXT")
        private DiskExperiments context;

        public DiskExperiments getContext() {
            return this.context;
        }
    }

    public static class DiskExperiments {
        @Json(name = "DISK")
        private ExperimentFlags disk;

        public ExperimentFlags getDisk() {
            return this.disk;
        }
    }

    public static class ExperimentFlags {
        @Json(name = "flags")
        private List<String> flags;
        /**
         * Filled from the JSON testid key.
         */
        @Json(name = "testid")
        private List<String> testIds;

        public List<String> getFlags() {
            return this.flags;
        }

        public List<String> getTestIds() {
            return this.testIds;
        }
    }

    public static class ExperimentsResponse {
        /**
         * Starts empty when created through the constructor, so an instance built that way has an
         * empty list, not null.
         */
        @Json(name = "uas_exp_flags")
        private final List<ContextExperiments> uasExpFlags = new ArrayList();

        public List<ContextExperiments> getUasExpFlags() {
            return this.uasExpFlags;
        }
    }

    @GET("/v1/disk/experiments")
    Call<ExperimentsResponse> listExperiments() throws IOException, ServerIOException;
}
