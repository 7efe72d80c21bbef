// Stand-in for Fast Android Networking (not served by a registry): a request sent through OkHttp,
// its answer handed to the listener on the main thread.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ANRequest {
    private final Request request;
    private OkHttpClient client = AndroidNetworking.getClient();

    /** Where a download writes the answer. */
    private File target;

    private ANRequest(Request request) {
        this.request = request;
    }

    private ANRequest(Request request, File target) {
        this(request);
        this.target = target;
    }

    public void getAsString(final StringRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new ANError(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                final String body = response.body().string();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code >= 200 && code < 300) {
                            listener.onResponse(body);
                        } else {
                            listener.onError(new ANError(code, body));
                        }
                    }
                });
            }
        });
    }

    /** Writes the answer into the request's file, making its folder; a failed request writes nothing. */
    public void startDownload(final DownloadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        AndroidNetworking.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new ANError(e));
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                // The whole body is read into memory before it is written, whereas the real
                // library streams a download into its file.
                byte[] body = response.body().bytes();
                ANError error = null;
                if (code >= 200 && code < 300) {
                    try {
                        target.getParentFile().mkdirs();
                        Files.write(target.toPath(), body);
                    } catch (IOException e) {
                        error = new ANError(e);
                    }
                } else {
                    error = new ANError(code, new String(body));
                }
                final ANError failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            listener.onDownloadComplete();
                        } else {
                            listener.onError(failure);
                        }
                    }
                });
            }
        });
    }

    public static class DownloadBuilder {
        private final String url;
        private final File target;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.target = new File(dirPath, fileName);
        }

        public ANRequest build() {
            return new ANRequest(new Request.Builder().url(url).build(), target);
        }
    }

    public static class PostRequestBuilder {
        private final String url;
        private String contentType;
        private byte[] body = new byte[0];
        private Object tag;
        private OkHttpClient okHttpClient;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] body) {
            this.body = body;
            return this;
        }

        public PostRequestBuilder addStringBody(String body) {
            this.body = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            return this;
        }

        /**
         * The tag only rides on the OkHttp request here, so no request can be cancelled by its tag
         * as in the real library.
         */
        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Priority is ignored here, whereas the real library orders its request queue by it.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        /** A client of the request's own, e.g. with other timeouts. */
        public PostRequestBuilder setOkHttpClient(OkHttpClient okHttpClient) {
            this.okHttpClient = okHttpClient;
            return this;
        }

        public ANRequest build() {
            MediaType type = contentType == null ? null : MediaType.parse(contentType);
            ANRequest built = new ANRequest(new Request.Builder().url(url).tag(tag)
                    .post(RequestBody.create(type, body)).build());
            if (okHttpClient != null) {
                built.client = okHttpClient;
            }
            return built;
        }
    }
}
