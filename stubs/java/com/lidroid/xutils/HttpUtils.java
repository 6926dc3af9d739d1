// Stand-in for xUtils 2 (com.lidroid.xutils.HttpUtils), which no registry here serves: real HTTP over
// HttpURLConnection on a background thread, with the callbacks delivered on the main looper. A POST
// body is form-urlencoded (UTF-8), or multipart/form-data when a field is a file. A successful GET
// body is kept in memory for the cache expiry and served again within it.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    private static final String CHARSET = "UTF-8";

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtils");
            thread.setDaemon(true);
            return thread;
        }
    });

    private static long defaultCacheExpiry = 60 * 1000;

    /** GET bodies by URL: {body, expiry time in ms}. */
    private final Map<String, Object[]> getCache = new ConcurrentHashMap<String, Object[]>();
    private long currentCacheExpiry = defaultCacheExpiry;
    private int timeout = 15 * 1000;

    public HttpUtils() {
    }

    public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
        defaultCacheExpiry = expiry;
        currentCacheExpiry = expiry;
        return this;
    }

    public HttpUtils configCurrentHttpCacheExpiry(long expiry) {
        currentCacheExpiry = expiry;
        return this;
    }

    /** Connect and read timeout in milliseconds. */
    public HttpUtils configTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Unlike xUtils, whose send returns an HttpHandler that can cancel the request and which also
     * calls onStart and onLoading, this returns nothing, cannot be cancelled and reports only
     * onSuccess or onFailure.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final ResponseInfo<T> info = execute(method, url, params);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess(info);
                            }
                        }
                    });
                } catch (final HttpException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onFailure(e, e.getMessage());
                            }
                        }
                    });
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private <T> ResponseInfo<T> execute(HttpRequest.HttpMethod method, String url, RequestParams params)
            throws HttpException {
        boolean get = method == HttpRequest.HttpMethod.GET;
        if (get && params != null && !params.getParts().isEmpty()) {
            url += (url.contains("?") ? "&" : "?") + formBody(params);
        }
        if (get) {
            Object[] cached = getCache.get(url);
            if (cached != null && (Long) cached[1] > System.currentTimeMillis()) {
                return new ResponseInfo<T>((T) cached[0]);
            }
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setRequestMethod(method.name());
            if (!get) {
                connection.setDoOutput(true);
                byte[] body;
                if (params != null && params.hasFile()) {
                    String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                    body = multipartBody(params, boundary);
                } else {
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded; charset=" + CHARSET);
                    body = params == null ? new byte[0] : formBody(params).getBytes(CHARSET);
                }
                connection.setFixedLengthStreamingMode(body.length);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = in == null ? "" : new String(readAll(in), CHARSET);
            if (status >= 300) {
                String reason = connection.getResponseMessage();
                throw new HttpException(status, text.isEmpty() ? reason : text);
            }
            if (get && currentCacheExpiry > 0) {
                getCache.put(url, new Object[]{text, System.currentTimeMillis() + currentCacheExpiry});
            }
            return new ResponseInfo<T>((T) text);
        } catch (IOException e) {
            throw new HttpException(0, String.valueOf(e.getMessage()), e);
        } catch (RuntimeException e) {
            throw new HttpException(0, String.valueOf(e), e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String formBody(RequestParams params) throws HttpException {
        StringBuilder body = new StringBuilder();
        try {
            for (RequestParams.Part part : params.getParts()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                String value = part.value == null ? "" : part.value.toString();
                body.append(URLEncoder.encode(part.name, CHARSET)).append('=').append(URLEncoder.encode(value, CHARSET));
            }
        } catch (IOException e) {
            throw new HttpException(0, e.getMessage(), e);
        }
        return body.toString();
    }

    private static byte[] multipartBody(RequestParams params, String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (RequestParams.Part part : params.getParts()) {
            out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
            if (part.value instanceof File) {
                File file = (File) part.value;
                String type = URLConnection.guessContentTypeFromName(file.getName());
                out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"; filename=\""
                        + file.getName() + "\"\r\n").getBytes(CHARSET));
                out.write(("Content-Type: " + (type == null ? "application/octet-stream" : type)
                        + "\r\n\r\n").getBytes(CHARSET));
                out.write(readAll(new FileInputStream(file)));
            } else {
                out.write(("Content-Disposition: form-data; name=\"" + part.name + "\"\r\n").getBytes(CHARSET));
                out.write("Content-Type: text/plain; charset=UTF-8\r\n\r\n".getBytes(CHARSET));
                out.write((part.value == null ? "" : part.value.toString()).getBytes(CHARSET));
            }
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
