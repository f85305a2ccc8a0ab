/*
 * Builds a Retrofit-backed DataSyncApi from a ClientConfig. createApi calls createService, which
 * derives an OkHttp client from the configured one, points Retrofit at the configured base URL and
 * installs a Moshi converter that knows the model's custom adapters. The resulting DataSyncService
 * proxy is wrapped in DataSyncApiImpl. Each createApi call builds a new client, converter and
 * service, so a change to the config reaches only APIs created after it.
 */
package com.yandex.datasync.internal.api.retrofit;

import com.squareup.moshi.Moshi;
import com.yandex.datasync.ClientConfig;
import com.yandex.datasync.NoOpConverterFactory;
import com.yandex.datasync.internal.api.DataSyncApi;
import com.yandex.datasync.internal.api.retrofit.adapters.DatatypeAdapter;
import com.yandex.datasync.internal.api.retrofit.adapters.FieldChangeAdapter;
import com.yandex.datasync.internal.api.retrofit.adapters.FieldChangeTypeAdapter;
import com.yandex.datasync.internal.api.retrofit.adapters.FieldValueAdapter;
import com.yandex.datasync.internal.api.retrofit.adapters.RecordChangeAdapter;
import com.yandex.datasync.internal.api.retrofit.adapters.RecordChangeTypeAdapter;
import com.yandex.datasync.internal.log.HttpLogger;
import com.yandex.datasync.internal.model.FieldChange;
import com.yandex.datasync.internal.model.FieldValue;
import com.yandex.datasync.internal.model.RecordChange;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class DataSyncApiFactory {

    private final ClientConfig config;

    public DataSyncApiFactory(ClientConfig config) {
        this.config = config;
    }

    /**
     * The converter decides how request bodies and successful response bodies are serialised;
     * ResponseHandler parses error bodies separately.
     */
    private DataSyncService createService(ClientConfig config) {
        OkHttpClient httpClient = createHttpClient(config);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(config.getBaseUrl());
        builder.client(httpClient);
        builder.addConverterFactory(createConverterFactory());
        return builder.build().create(DataSyncService.class);
    }

    private OkHttpClient createHttpClient(ClientConfig config) {
        // newBuilder starts from the configured client's settings, so its timeouts and pools carry
        // over while the added interceptors leave the original client unchanged.
        OkHttpClient.Builder httpBuilder = config.getHttpClient().newBuilder();
        HttpLogger httpLogger = new HttpLogger();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(httpLogger);
        // BODY level logs request and response lines, headers and full bodies.
        loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        httpBuilder.addInterceptor(loggingInterceptor);
        // The logging interceptor is an application interceptor and runs before this network
        // interceptor, so the headers added here do not appear in the logged request.
        httpBuilder.addNetworkInterceptor(createAuthInterceptor(config));
        return httpBuilder.build();
    }

    private Converter.Factory createConverterFactory() {
        try {
            // FieldChange, RecordChange and FieldValue get adapters keyed by their class; the
            // other three adapters are registered as objects with no type key.
            return MoshiConverterFactory.create(new Moshi.Builder()
                    .add(FieldChange.class,
                            new FieldChangeAdapter())
                    .add(RecordChange.class,
                            new RecordChangeAdapter())
                    .add(FieldValue.class,
                            new FieldValueAdapter())
                    .add(new DatatypeAdapter())
                    .add(new FieldChangeTypeAdapter())
                    .add(new RecordChangeTypeAdapter())
                    .build());
        } catch (IncompatibleClassChangeError error) {
            // An IncompatibleClassChangeError, a linkage failure with the Moshi classes present at
            // runtime, is reported instead of crashing API creation. The no-op factory is returned
            // in place of the Moshi one.
            config.getErrorReporter().reportError("Moshi init error", error);
            return new NoOpConverterFactory();
        }
    }

    private Interceptor createAuthInterceptor(ClientConfig config) {
        return new HeaderInterceptor(config);
    }

    /**
     * Uses the config captured in the constructor and builds a new service on every call.
     */
    public DataSyncApi createApi() {
        DataSyncService service = createService(config);
        return new DataSyncApiImpl(service);
    }

}
