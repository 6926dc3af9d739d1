/*
 * Part of the backend stand-in (see StubServer): request parameters, the {code, message, data}
 * reply that XRequestClient.parseRequestResult reads, and small JSON helpers.
 */
package stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns a request's query string and body, either URL-encoded form or multipart/form-data, into
 * text parameters and file uploads. It also builds replies that carry a code, a message and JSON
 * data, or raw bytes with a content type. The code "1000" marks success. obj and json turn plain
 * Java values into Gson trees, with null becoming "" and booleans becoming 1 or 0.
 */
final class Api {

    static final String OK = "1000";

    private Api() {
    }

    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    /** A failure reply with the given code, thrown from anywhere inside a handler. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    static final class Req {
        final String tail;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();

        private Req(String tail) {
            this.tail = tail;
        }

        /**
         * Query parameters are read first, so a body field with the same name replaces the one
         * from the URL.
         */
        static Req parse(HttpExchange ex, byte[] body, String tail) {
            Req req = new Req(tail);
            String query = ex.getRequestURI().getRawQuery();
            if (query != null) {
                req.parseForm(query);
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (body.length > 0) {
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    req.parseMultipart(body, boundary(type));
                } else {
                    req.parseForm(new String(body, StandardCharsets.UTF_8));
                }
            }
            return req;
        }

        private void parseForm(String form) {
            for (String pair : form.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                // A null value goes out as a bare name: it counts as empty.
                String name = StubServer.urlDecode(eq < 0 ? pair : pair.substring(0, eq));
                String value = eq < 0 ? "" : StubServer.urlDecode(pair.substring(eq + 1));
                params.put(name, value);
            }
        }

        private static String boundary(String type) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.startsWith("boundary=")) {
                    String b = part.substring("boundary=".length());
                    return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
                }
            }
            return "";
        }

        private void parseMultipart(byte[] body, String boundary) {
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the delimiter
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd > 0 && headerEnd < next) {
                    String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                    int dataStart = headerEnd + 4;
                    int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
                    byte[] data = new byte[dataEnd - dataStart];
                    System.arraycopy(body, dataStart, data, 0, data.length);
                    String name = attribute(headers, "name");
                    String fileName = attribute(headers, "filename");
                    if (name != null) {
                        if (fileName != null) {
                            files.put(name, new Upload(fileName, data));
                        } else {
                            params.put(name, new String(data, StandardCharsets.UTF_8));
                        }
                    }
                }
                pos = next;
            }
        }

        private static String attribute(String headers, String key) {
            for (String line : headers.split("\r\n")) {
                if (!line.toLowerCase().startsWith("content-disposition")) {
                    continue;
                }
                for (String part : line.split(";")) {
                    part = part.trim();
                    if (part.startsWith(key + "=")) {
                        String v = part.substring(key.length() + 1);
                        return v.startsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                    }
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = from; i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        /** The parameter, or "" when absent. */
        String str(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        /** A required text parameter. */
        String need(String name) {
            String v = str(name);
            if (v.isEmpty()) {
                throw new ApiError(1002, "缺少参数: " + name);
            }
            return v;
        }

        int num(String name) {
            String v = str(name);
            return v.isEmpty() ? 0 : Integer.parseInt(v);
        }
    }

    static final class Reply {
        int httpStatus = 200;
        String code;
        String message;
        JsonElement data;
        byte[] bytes;
        String contentType;

        static Reply ok(String message) {
            Reply r = new Reply();
            r.code = OK;
            r.message = message;
            return r;
        }

        static Reply ok(JsonElement data) {
            Reply r = ok("成功");
            r.data = data;
            return r;
        }

        static Reply fail(int code, String message) {
            Reply r = new Reply();
            r.code = String.valueOf(code);
            r.message = message;
            return r;
        }

        static Reply status(int httpStatus, String code, String message) {
            Reply r = fail(Integer.parseInt(code), message);
            r.httpStatus = httpStatus;
            return r;
        }

        static Reply raw(byte[] bytes, String contentType) {
            Reply r = new Reply();
            r.bytes = bytes;
            r.contentType = contentType;
            return r;
        }
    }

    /** A JSON object from name/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add((String) kv[i], json(kv[i + 1]));
        }
        return o;
    }

    static JsonArray arr(Collection<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static JsonElement json(Object v) {
        if (v == null) {
            return new JsonPrimitive("");
        }
        if (v instanceof JsonElement) {
            return (JsonElement) v;
        }
        if (v instanceof String) {
            return new JsonPrimitive((String) v);
        }
        if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        }
        if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v ? 1 : 0);
        }
        return StubServer.GSON.toJsonTree(v);
    }

    static double money(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
