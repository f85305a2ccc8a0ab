/*
 * Retrofit description of the photoslice endpoints plus the Moshi types that their JSON decodes
 * into. A caller first creates a photoslice with initPhotoslice, whose PhotosliceCreated yields an
 * id and revision. That id and revision then feed getIndex for moment groups, getMomentItems for
 * the items of chosen clusters, and getPhotosliceDeltas for changes since a base revision. The
 * response types share the generic ItemsPage wrapper. Index groups and delta pages are converted
 * into Change objects, through MomentGroup.toChange and PhotosliceDeltas.getChanges.
 */
package ru.yandex.blackwolf.remote;

import com.squareup.moshi.Json;
import com.yandex.disk.rest.exceptions.ServerIOException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import ru.yandex.blackwolf.photoslice.Change;
import ru.yandex.blackwolf.photoslice.IndexChange;
import ru.yandex.blackwolf.photoslice.ItemChange;
import ru.yandex.blackwolf.photoslice.LocalizedString;

public interface PhotosliceApi {

    /**
     * Creates a photoslice on the server from a caller-built request body; its PhotosliceCreated
     * response is the only source shown here of the photoslice id needed by the other three calls.
     */
    @retrofit2.http.POST("/v1/disk/photoslice")
    Call<PhotosliceCreated> initPhotoslice(
            @Body RequestBody body
    ) throws IOException, ServerIOException;

    /**
     * The fields query asks only for index.items, which PhotosliceIndexResponse reads as a list of
     * MomentGroup.
     */
    @GET("/v1/disk/photoslice/{photosliceId}?fields=index.items")
    Call<PhotosliceIndexResponse> getIndex(
            @Path("photosliceId") String photosliceId,
            @Query("revision") String revision
    ) throws IOException, ServerIOException;

    /**
     * Same resource as getIndex, but asks for clusters.items; clusterIds is sent as one query
     * value chosen by the caller.
     */
    @GET("/v1/disk/photoslice/{photosliceId}?fields=clusters.items")
    Call<PhotosliceClustersResponse> getMomentItems(
            @Path("photosliceId") String photosliceId,
            @Query("revision") String revision,
            @Query("cluster_ids") String clusterIds
    ) throws IOException, ServerIOException;

    /**
     * Fetches the changes made after baseRevision; the returned revision and total come back in
     * PhotosliceDeltas.
     */
    @GET("/v1/disk/photoslice/{photosliceId}/deltas")
    Call<PhotosliceDeltas> getPhotosliceDeltas(
            @Path("photosliceId") String photosliceId,
            @Query("base_revision") String baseRevision
    ) throws IOException, ServerIOException;

    /**
     * Unwraps the clusters page so callers never see the wrapper.
     */
    class PhotosliceClustersResponse {

        @Json(name = "clusters")
        private ItemsPage<PhotosliceClusterRef> clusters;

        /**
         * A response without a clusters object gives an empty list rather than null. If the object
         * is present, its items list is returned as decoded.
         */
        public List<PhotosliceClusterRef> getClusters() {
            if (clusters != null) {
                return clusters.getItems();
            } else {
                return Collections.emptyList();
            }
        }
    }

    /**
     * A cluster is itself a page of PhotosliceItem, with the cluster id added on top of the
     * inherited items list.
     */
    class PhotosliceClusterRef extends ItemsPage<PhotosliceItem> {

        @Json(name = "cluster_id")
        private String clusterId;

        public String getClusterId() {
            return clusterId;
        }
    }

    /**
     * One photo in a cluster. The numeric fields are boxed types, so each stays null when the JSON
     * omits it.
     */
    class PhotosliceItem {

        @Json(name = "item_id")
        private String itemId;

        @Json(name = "path")
        private String path;

        @Json(name = "beauty")
        private Double beauty;

        @Json(name = "width")
        private Integer width;

        @Json(name = "height")
        private Integer height;

        public String getItemId() {
            return itemId;
        }

        public String getPath() {
            return path;
        }

        public Double getBeauty() {
            return beauty;
        }

        public Integer getWidth() {
            return width;
        }

        public Integer getHeight() {
            return height;
        }

    }

    class PhotosliceIndexResponse {

        @Json(name = "index")
        private ItemsPage<MomentGroup> index;

        /**
         * Like PhotosliceClustersResponse.getClusters, a missing index object yields an empty
         * list.
         */
        public List<MomentGroup> getGroups() {
            if (index != null) {
                return index.getItems();
            } else {
                return Collections.emptyList();
            }
        }
    }

    /**
     * One page of deltas: the inherited items hold per-page change sets, alongside the new
     * revision and the total and limit counters.
     */
    class PhotosliceDeltas extends ItemsPage<PhotosliceChanges> {

        @Json(name = "revision")
        private String revision;
        @Json(name = "total")
        private int total;
        @Json(name = "limit")
        private int limit;

        public String getRevision() {
            return revision;
        }

        public int getLimit() {
            return limit;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Flattens every change set into one array, in page order. For each set, its item changes
         * come before its index changes: a page of two sets gives items1, index1, items2, index2.
         */
        public Change[] getChanges() {
            ArrayList<Change> list = new ArrayList<>();
            for (PhotosliceChanges item : getItems()) {
                addAllChanges(list, item.itemsChanges);
                addIndexChanges(list, item.indexChanges);
            }
            return list.toArray(new Change[list.size()]);
        }

        /**
         * Each index change is marked inited before being added, which mutates the decoded objects
         * themselves. A null array adds nothing.
         */
        private void addIndexChanges(ArrayList<Change> list, IndexChange[] indexChanges) {
            if (indexChanges != null) {
                for (IndexChange change : indexChanges) {
                    change.setInited(true);
                    list.add(change);
                }
            }
        }

        /**
         * Arrays.asList keeps the array order, and a null array (field absent in JSON) is skipped.
         */
        private <T extends Change> void addAllChanges(ArrayList<Change> list, T[] changes) {
            if (changes != null) {
                list.addAll(Arrays.asList(changes));
            }
        }

    }

    /**
     * The two arrays map the items_changes and index_changes keys; either one stays null when the
     * server omits it.
     */
    class PhotosliceChanges {

        @Json(name = "items_changes")
        private ItemChange[] itemsChanges;

        @Json(name = "index_changes")
        private IndexChange[] indexChanges;

    }

    /**
     * Shared page wrapper. getItems returns whatever Moshi decoded, including null when the items
     * key is absent, so the callers above add their own null checks.
     */
    class ItemsPage<T> {
        @Json(name = "items")
        private List<T> items;

        public List<T> getItems() {
            return items;
        }
    }

    class MomentGroup extends ClusterInfo {

        @Json(name = "from")
        private String from;

        @Json(name = "to")
        private String to;

        @Json(name = "locality")
        private LocalizedString locality;

        @Json(name = "places")
        private LocalizedString[] places;

        /**
         * Turns a group read from a full index into an insert change: cluster id, item count, date
         * range, locality and places. An index snapshot can then travel the same Change path as
         * deltas.
         */
        public IndexChange toChange() {
            return IndexChange.insert(getClusterId(), getItemsCount(), from, to, locality, places);
        }

    }

    /**
     * Base for MomentGroup: itemsCount is a primitive, so a missing items_count decodes to 0.
     */
    class ClusterInfo {

        @Json(name = "cluster_id")
        private String clusterId;

        @Json(name = "items_count")
        private int itemsCount;

        public int getItemsCount() {
            return itemsCount;
        }

        public String getClusterId() {
            return clusterId;
        }

    }

    class PhotosliceCreated {

        @Json(name = "photoslice_id")
        private String photosliceId;

        @Json(name = "revision")
        private String revision;

        /**
         * Hands the id and revision from the creation response to RemoteState.TagFactory, which
         * builds the state used for later index and delta calls.
         */
        public RemoteState toPhotoslice() {
            return RemoteState.TagFactory.create(photosliceId, revision);
        }
    }

}
