package com.fenvato.smarthome.storage.szs;

import android.text.TextUtils;

import com.fenvato.common.utils.JsonUtil;
import com.fenvato.smarthome.config.Constant;
import com.fenvato.smarthome.storage.AppSp;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's HTTP wrapper over the shared OkHttpUtils client. POST sends its argument as a JSON
 * body (postFile as a multipart form); GET appends its arguments as path segments. Paths are joined to the base URL, which is
 * Constant.APP_URL unless the system property {@link #PROPERTY_BASE_URL} names another server.
 * Callbacks get their result or error on the main thread.
 */
public class HttpUtils {

    /**
     * System property holding a base URL (e.g. "http://127.0.0.1:8080") that replaces
     * Constant.APP_URL.
     */
    public static final String PROPERTY_BASE_URL = "smarthome.app.url";

    private static final String SP_FILE_API = "file_api";

    private static String fileApi;

    private HttpUtils() {
    }

    public static String getBaseUrl() {
        String url = System.getProperty(PROPERTY_BASE_URL);
        if (TextUtils.isEmpty(url)) {
            url = Constant.APP_URL;
        }
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /**
     * POST of params (a map or a value object) as JSON to path.
     */
    public static RequestBuilder post(String path, Object params) {
        String json = params == null ? "{}" : JsonUtil.toJson(params);
        Request.Builder builder = new Request.Builder()
                .url(getBaseUrl() + path)
                .post(RequestBody.create(Constant.JSON, json));
        return new RequestBuilder(builder);
    }

    /**
     * POST of one file as the multipart form part "file" to path on the file server that login
     * named (on the base URL while none is known).
     */
    public static RequestBuilder postFile(String path, File file) {
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(Constant.FILE, file))
                .build();
        String url = getFileApiByAbsoluteUrl(path);
        if (!url.startsWith("http")) {
            url = getBaseUrl() + path;
        }
        return new RequestBuilder(new Request.Builder().url(url).post(body));
    }

    /**
     * GET of path with each argument appended as one encoded path segment; a null argument
     * becomes an empty segment.
     */
    public static RequestBuilder get(String path, String... args) {
        HttpUrl.Builder url = HttpUrl.get(getBaseUrl() + path).newBuilder();
        for (String arg : args) {
            url.addPathSegment(arg == null ? "" : arg);
        }
        return new RequestBuilder(new Request.Builder().url(url.build()).get());
    }

    /**
     * Remembers the file server that relative image paths are resolved against.
     */
    public static void setFileApi(String url) {
        fileApi = url;
        AppSp.putString(SP_FILE_API, url);
    }

    /**
     * Turns a relative file path into a full URL on the file server; full URLs and empty values
     * come back unchanged.
     */
    public static String getFileApiByAbsoluteUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        String api = fileApi;
        if (TextUtils.isEmpty(api)) {
            api = AppSp.getString(SP_FILE_API);
        }
        if (TextUtils.isEmpty(api)) {
            return url;
        }
        if (api.endsWith("/") && url.startsWith("/")) {
            return api + url.substring(1);
        }
        if (!api.endsWith("/") && !url.startsWith("/")) {
            return api + "/" + url;
        }
        return api + url;
    }

    /**
     * Forgets the session token, in memory and in storage.
     */
    public static void logout() {
        HeadInterceptor.token = null;
        AppSp.remove("token");
    }

    /**
     * A request being set up; build() fixes it.
     */
    public static final class RequestBuilder {
        private final Request.Builder builder;

        RequestBuilder(Request.Builder builder) {
            this.builder = builder;
        }

        public RequestCall build() {
            return new RequestCall(builder.build());
        }
    }

    /**
     * A built request, run either asynchronously into a callback or synchronously.
     */
    public static final class RequestCall {
        private final Request request;

        RequestCall(Request request) {
            this.request = request;
        }

        /**
         * Runs the request asynchronously through OkHttpUtils: the body is parsed by the callback
         * on the network thread, and a non-2xx status, a network failure or a parse error goes to
         * onError.
         */
        public <T> void execute(Callback<T> callback) {
            OkHttpUtils.getInstance().execute(request, 0, callback);
        }

        /**
         * Runs the request on the calling thread; the caller closes the response.
         */
        public Response execute() throws IOException {
            return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
        }
    }
}
