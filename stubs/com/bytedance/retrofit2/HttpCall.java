// Stand-in for ByteDance's Retrofit fork (com.bytedance.retrofit2), which has no public artifact: a Call made over
// HttpURLConnection.
package com.bytedance.retrofit2;

import android.os.Handler;
import android.os.Looper;

import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.client.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

final class HttpCall<T> implements Call<T> {
    private static final int TIMEOUT_MS = 15000;
    private static final Executor BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "retrofit-call");
        thread.setDaemon(true);
        return thread;
    });

    private final String method;
    private final String baseUrl;
    private final String path;
    private final Map<String, String> query;
    private final List<Header> headers;
    private final String formBody;
    private final Type responseType;
    private final Gson gson;

    HttpCall(String method, String baseUrl, String path, Map<String, String> query, List<Header> headers,
             String formBody, Type responseType, Gson gson) {
        this.method = method;
        this.baseUrl = baseUrl;
        this.path = path;
        this.query = query;
        this.headers = headers;
        this.formBody = formBody;
        this.responseType = responseType;
        this.gson = gson;
    }

    @Override
    public SsResponse<T> execute() throws IOException {
        URL base = baseUrl == null || baseUrl.isEmpty() ? null : new URL(baseUrl);
        String target = new URL(base, path == null ? "" : path).toString();
        if (!query.isEmpty()) {
            target += (target.contains("?") ? "&" : "?") + encode(query);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            for (Header header : headers) {
                connection.addRequestProperty(header.getName(), header.getValue());
            }
            if (formBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(formBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            String text = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
            List<Header> responseHeaders = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                if (field.getKey() != null) {
                    for (String value : field.getValue()) {
                        responseHeaders.add(new Header(field.getKey(), value));
                    }
                }
            }
            Response raw = new Response(target, status, connection.getResponseMessage(), responseHeaders, text);
            return new SsResponse<>(raw, status >= 200 && status < 300 ? convert(text) : null);
        } finally {
            connection.disconnect();
        }
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        BACKGROUND.execute(() -> {
            try {
                SsResponse<T> response = execute();
                onMainThread(() -> callback.onResponse(this, response));
            } catch (Exception e) {
                onMainThread(() -> callback.onFailure(this, e));
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @SuppressWarnings("unchecked")
    private T convert(String text) throws IOException {
        if (responseType == String.class) {
            return (T) text;
        }
        try {
            return gson.fromJson(text, responseType);
        } catch (JsonParseException e) {
            throw new IOException("the body is not a " + responseType.getTypeName() + ": " + e.getMessage(), e);
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    static String encode(Map<String, String> params) {
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                encoded.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
        return encoded.toString();
    }
}
