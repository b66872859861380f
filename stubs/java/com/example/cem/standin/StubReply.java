// Stand-in for the product's cloud server (not part of the app): one reply of the in-memory server.
package com.example.cem.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.nio.charset.StandardCharsets;

/** One reply: always sent with HTTP 200; a JSON object {"code","msg","data"} or raw bytes (the PDF). */
public final class StubReply {
    static final String SUCCESS = "E_0000_0000";
    static final String FAIL = "E_0001_9999";
    static final String TOKEN_INVALID = "E_0000_0800";

    final byte[] bytes;
    final String contentType;

    private StubReply(byte[] bytes, String contentType) {
        this.bytes = bytes;
        this.contentType = contentType;
    }

    private static StubReply json(JSONObject obj) {
        // No "$ref" back-references: the app's parsers do not resolve them.
        String text = JSON.toJSONString(obj, SerializerFeature.DisableCircularReferenceDetect);
        return new StubReply(text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    public static StubReply ok(Object data) {
        JSONObject obj = new JSONObject(true);
        obj.put("code", SUCCESS);
        obj.put("msg", "ok");
        obj.put("data", data);
        return json(obj);
    }

    public static StubReply fail(String code, String msg) {
        JSONObject obj = new JSONObject(true);
        obj.put("code", code);
        obj.put("msg", msg);
        return json(obj);
    }

    public static StubReply tokenInvalid() {
        return fail(TOKEN_INVALID, "token invalid");
    }

    public static StubReply raw(byte[] bytes, String contentType) {
        return new StubReply(bytes, contentType);
    }
}
