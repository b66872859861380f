// Stand-in for the product's cloud server (not part of the app): one HTTP request, already parsed.
package com.example.cem.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StubRequest {
    public final String method;
    /** Path without query, percent-decoded. */
    public final String path;
    /** Query params plus urlencoded or multipart text fields. */
    public final Map<String, String> params;
    /** Raw body text ("" when none or multipart). */
    public final String body;
    /** Multipart file parts by field name. */
    public final Map<String, byte[]> files;

    private StubRequest(String method, String path, Map<String, String> params, String body,
                        Map<String, byte[]> files) {
        this.method = method;
        this.path = path;
        this.params = Collections.unmodifiableMap(params);
        this.body = body;
        this.files = Collections.unmodifiableMap(files);
    }

    public String param(String name) {
        return params.get(name);
    }

    /** The body parsed as a JSON object; empty when the body is not one. */
    public JSONObject json() {
        String text = body.trim();
        if (text.startsWith("{")) {
            try {
                JSONObject obj = JSON.parseObject(text);
                if (obj != null) {
                    return obj;
                }
            } catch (RuntimeException ignored) {
                // not JSON: empty below
            }
        }
        return new JSONObject();
    }

    static StubRequest parse(HttpExchange ex) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        parseUrlEncoded(ex.getRequestURI().getRawQuery(), params);

        byte[] raw = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        String body;
        if (lower.startsWith("multipart/")) {
            parseMultipart(raw, boundaryOf(type), params, files);
            body = "";
        } else {
            body = new String(raw, StandardCharsets.UTF_8);
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(body, params);
            }
        }
        return new StubRequest(ex.getRequestMethod(), ex.getRequestURI().getPath(), params, body, files);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) throws UnsupportedEncodingException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static String boundaryOf(String contentType) {
        for (String part : contentType.split(";")) {
            String p = part.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.length() > 1 && b.startsWith("\"") && b.endsWith("\"")) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return null;
    }

    /** Splits a multipart/form-data body on its boundary; text parts go to params, file parts to files. */
    private static void parseMultipart(byte[] raw, String boundary, Map<String, String> params,
                                       Map<String, byte[]> files) {
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break; // closing delimiter
            }
            start = skipLineEnd(raw, start);
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && raw[end - 2] == '\r' && raw[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && raw[end - 1] == '\n') {
                end -= 1;
            }
            readPart(Arrays.copyOfRange(raw, start, Math.max(start, end)), params, files);
            pos = next;
        }
    }

    private static void readPart(byte[] part, Map<String, String> params, Map<String, byte[]> files) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int headEnd = indexOf(part, sep, 0);
        int bodyStart = headEnd + sep.length;
        if (headEnd < 0) {
            sep = "\n\n".getBytes(StandardCharsets.ISO_8859_1);
            headEnd = indexOf(part, sep, 0);
            bodyStart = headEnd + sep.length;
            if (headEnd < 0) {
                return;
            }
        }
        String head = new String(part, 0, headEnd, StandardCharsets.UTF_8);
        byte[] content = Arrays.copyOfRange(part, bodyStart, part.length);
        String name = null;
        boolean isFile = false;
        for (String line : head.split("\r?\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String attr : line.substring(line.indexOf(':') + 1).split(";")) {
                String a = attr.trim();
                int eq = a.indexOf('=');
                if (eq < 0) {
                    continue;
                }
                String key = a.substring(0, eq).trim().toLowerCase();
                String val = a.substring(eq + 1).trim();
                if (val.length() > 1 && val.startsWith("\"") && val.endsWith("\"")) {
                    val = val.substring(1, val.length() - 1);
                }
                if ("name".equals(key)) {
                    name = val;
                } else if ("filename".equals(key)) {
                    isFile = true;
                }
            }
        }
        if (name == null) {
            return;
        }
        if (isFile) {
            files.put(name, content);
        } else {
            params.put(name, new String(content, StandardCharsets.UTF_8));
        }
    }

    private static int skipLineEnd(byte[] raw, int i) {
        if (i < raw.length && raw[i] == '\r') {
            i++;
        }
        if (i < raw.length && raw[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
