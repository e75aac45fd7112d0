/*
 * Builds a Volley POST request from its constructor arguments. When sending, Volley calls
 * getHeaders, getBodyContentType and getBody. It then calls parseNetworkResponse on its network
 * thread, and deliverResponse with the parsed object only if parsing succeeded.
 */
package com.ellafen.stampsdk.a;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ellafen.stampsdk.b.ApiConfig;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * POSTs a JSON body with the api key in a header and parses the JSON reply into T.
 */
public class ApiRequest<T> extends Request<T> {
    private final Class<T> resultClass;
    private final String appKey;
    private final String jsonBody;
    private final Response.Listener<T> listener;

    public ApiRequest(String url, Class<T> resultClass, String appKey, String jsonBody,
                      Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.resultClass = resultClass;
        this.appKey = appKey;
        this.jsonBody = jsonBody;
        this.listener = listener;

        // The body is logged once, when the request is built, not each time Volley sends or
        // retries it.
        ApiConfig.logJson(true, jsonBody);
    }

    @Override
    public Map<String, String> getHeaders() {
        // A new map on each call that holds only the api key header; a null appKey goes in as a
        // null value.
        Map<String, String> headers = new HashMap<>();
        headers.put("x-api-key", appKey);
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        return jsonBody.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Uses the charset named in the reply's Content-Type header, or utf-8 when none is
            // given.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            return Response.success(new Gson().fromJson(json, resultClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonParseException | UnsupportedEncodingException e) {
            // A parse failure goes to the error listener as a ParseError, so deliverResponse and
            // the listener are not called.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
