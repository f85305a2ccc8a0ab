/*
 * Stand-in for com.yandex.disk.rest.RestClient of the maker's REST client library (not served).
 * Written from its callers (ru.yandex.blackwolf.remote.YandexRestClient, which extends it and adds its
 * own Retrofit interfaces to the protected builder, and RemoteRepo, which calls the members below):
 * real HTTP through Retrofit 2 + OkHttp 3 + Moshi against the server URL the app configures, with the
 * credentials' headers on every request. Error answers become HttpCodeException (ErrorHandlerImpl).
 */
package com.yandex.disk.rest;

import com.squareup.moshi.FromJson;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.ToJson;
import com.yandex.disk.rest.exceptions.ServerIOException;
import com.yandex.disk.rest.exceptions.WrongMethodException;
import com.yandex.disk.rest.exceptions.http.HttpCodeException;
import com.yandex.disk.rest.json.DiskInfo;
import com.yandex.disk.rest.json.Link;
import com.yandex.disk.rest.json.Operation;
import com.yandex.disk.rest.json.Resource;
import com.yandex.disk.rest.json.ResourceList;
import com.yandex.disk.rest.retrofit.CloudApi;
import com.yandex.disk.rest.retrofit.ErrorHandlerImpl;
import com.yandex.disk.rest.util.ISO8601;
import com.yandex.disk.rest.util.ResourcePath;

import java.io.IOException;
import java.util.Date;
import java.util.GregorianCalendar;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class RestClient {

    protected final Retrofit.Builder builder;
    private final CloudApi cloudApi;

    public RestClient(final Credentials credentials, OkHttpClient.Builder clientBuilder, String serverUrl) {
        clientBuilder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request.Builder request = chain.request().newBuilder();
                for (CustomHeader header : credentials.getHeaders()) {
                    request.header(header.getName(), header.getValue());
                }
                return chain.proceed(request.build());
            }
        });
        Moshi moshi = new Moshi.Builder().add(new JsonAdapters()).build();
        builder = new Retrofit.Builder()
                .baseUrl(serverUrl.endsWith("/") ? serverUrl : serverUrl + "/")
                .client(clientBuilder.build())
                .addConverterFactory(MoshiConverterFactory.create(moshi));
        cloudApi = builder.build().create(CloudApi.class);
    }

    /** Dates in ISO 8601 and "prefix:/path" strings as ResourcePath. */
    static final class JsonAdapters {
        @FromJson
        Date dateFromJson(String value) {
            return ISO8601.parse(value);
        }

        @ToJson
        String dateToJson(Date date) {
            GregorianCalendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            return ISO8601.fromCalendar(calendar);
        }

        @FromJson
        ResourcePath pathFromJson(String value) {
            return new ResourcePath(value);
        }

        @ToJson
        String pathToJson(ResourcePath path) {
            return path.toString();
        }
    }

    private static <T> T execute(Call<T> call) throws IOException, ServerIOException {
        Response<T> response = call.execute();
        if (!response.isSuccessful()) {
            throw error(response);
        }
        return response.body();
    }

    private static HttpCodeException error(Response<?> response) {
        ResponseBody body = response.errorBody();
        return ErrorHandlerImpl.createHttpCodeException(response.code(), body != null ? body.byteStream() : null);
    }

    /** 202: the server goes on in the background, the link is to the operation; else done. */
    private static Link executeLink(Call<Link> call) throws IOException, ServerIOException {
        Response<Link> response = call.execute();
        if (!response.isSuccessful()) {
            throw error(response);
        }
        Link link = response.body();
        if (link == null) {
            return Link.DONE;
        }
        link.setHttpStatus(response.code() == 202 ? Link.HttpStatus.inProgress : Link.HttpStatus.done);
        return link;
    }

    public DiskInfo getDiskInfo() throws IOException, ServerIOException {
        return execute(cloudApi.getDiskInfo());
    }

    public Resource getResources(ResourcesArgs args) throws IOException, ServerIOException {
        return handle(args, execute(cloudApi.getResources(args.getPath(), args.getLimit(), args.getOffset(), args.getSort())));
    }

    public Resource getTrashResources(ResourcesArgs args) throws IOException, ServerIOException {
        return handle(args, execute(cloudApi.getTrashResources(args.getPath(), args.getLimit(), args.getOffset(), args.getSort())));
    }

    /** Hands the page's items to the args' handler, then their count. */
    private static Resource handle(ResourcesArgs args, Resource resource) {
        ResourcesHandler handler = args.getParsingHandler();
        ResourceList list = resource != null ? resource.getResourceList() : null;
        if (handler != null && list != null) {
            for (Resource item : list.getItems()) {
                handler.handleItem(item);
            }
            handler.onFinished(list.getItems().size());
        }
        return resource;
    }

    public Link deleteFromTrash(String path) throws IOException, ServerIOException {
        return executeLink(cloudApi.deleteFromTrash(path));
    }

    public Link restoreFromTrash(String path, String name, Boolean overwrite) throws IOException, ServerIOException {
        return executeLink(cloudApi.restoreFromTrash(path, name, overwrite));
    }

    public Link makeFolder(String path) throws IOException, ServerIOException {
        return executeLink(cloudApi.makeFolder(path));
    }

    public Link delete(String path, boolean forceAsync, boolean permanently) throws IOException, ServerIOException {
        return executeLink(cloudApi.delete(path, forceAsync, permanently));
    }

    public Link copy(String from, String path, boolean forceAsync, boolean overwrite) throws IOException, ServerIOException {
        return executeLink(cloudApi.copy(from, path, forceAsync, overwrite));
    }

    public Link move(String from, String path, boolean forceAsync) throws IOException, ServerIOException {
        return move(from, path, forceAsync, false);
    }

    public Link move(String from, String path, boolean forceAsync, boolean overwrite) throws IOException, ServerIOException {
        return executeLink(cloudApi.move(from, path, forceAsync, overwrite));
    }

    public Operation getOperation(String operationId) throws IOException, ServerIOException {
        return execute(cloudApi.getOperation(operationId));
    }

    /** Fetches the operation a 202 link points at; only GET links are. */
    public Operation getOperation(Link link) throws IOException, WrongMethodException, HttpCodeException {
        if (!"GET".equalsIgnoreCase(link.getMethod())) {
            throw new WrongMethodException("operation link with method " + link.getMethod());
        }
        Response<Operation> response = cloudApi.getOperationByUrl(link.getHref()).execute();
        if (!response.isSuccessful()) {
            throw error(response);
        }
        return response.body();
    }
}
