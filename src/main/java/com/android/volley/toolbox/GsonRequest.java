/*
 * Sends a Volley request whose body is either a JSON string or a multipart entity, and turns the
 * JSON response into an object of the class given at construction using Gson. Every shorter
 * constructor forwards to the ten-argument one, which stores the listeners, headers, body and
 * target class and fills in a default retry policy and Gson. The multipart constructors then also
 * build an HttpEntity, which getBody and getBodyContentType use in place of the string body. A
 * RequestObjectClassValidator must be set before the response is parsed, because
 * parseNetworkResponse throws without one. Response headers copied during parsing stay in a field
 * until deliverResponse passes them to the headers listener and drops them.
 */
package com.android.volley.toolbox;

import android.util.Pair;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Make a request and return a parsed object from JSON.
 *
 * @param <T> JSON type of response expected
 */
public class GsonRequest<T> extends Request<T> {

    protected static final String PROTOCOL_CHARSET = "UTF-8";
    protected static final String JSON_PAYLOAD = "jsonPayload";
    protected static final String MULTIPART_PAYLOAD = "multipartPayload";
    /**
     * Resolves to "application/json; charset=UTF-8" and is sent as the body content type whenever
     * no multipart entity was built.
     */
    private static final String PROTOCOL_CONTENT_TYPE_FOR_JSON = String.format("application/json; charset=%s", new Object[]{PROTOCOL_CHARSET});
    protected NetworkResponseHeadersListener mHttpHeadersListener;
    /**
     * Filled by parseNetworkResponse only when a headers listener exists, then emptied and nulled
     * by deliverResponse, so it holds headers just between those two steps.
     */
    protected Map<String, String> mResponseHttpHeaders;
    /**
     * Request headers; when non-null they replace the base class headers entirely rather than
     * being merged with them.
     */
    protected Map<String, String> mHttpHeaders;
    protected Listener<T> mResponseListener;
    /**
     * String body, sent as UTF-8 bytes when there is no multipart entity; the multipart
     * constructors also store their JSON text here.
     */
    protected String mRequestBody;
    /**
     * The class Gson fills from the response, and also the class the validator is asked about
     * before any parsing.
     */
    protected Class mRequestObjectClass;
    protected Gson mGson;
    /**
     * Non-null only after a multipart constructor has run; its presence switches getBody and
     * getBodyContentType to the multipart form.
     */
    protected HttpEntity mHttpEntity;

    /**
     * interface used to add a callback method that is executed
     * after a network request has been parsed to access the response headers
     */
    public interface NetworkResponseHeadersListener {
        /**
         * Receives a copy of the response headers and is called just before the main listener on a
         * successful response.
         */
        void onResponse(Map<String, String> networkResponseHeaders);
    }

    protected RequestObjectClassValidator mRequestObjectClassValidator;

    /**
     * Consulted by parseNetworkResponse: the first method decides whether the target class may be
     * parsed at all, and the second names the top-level JSON key that every accepted response must
     * contain.
     */
    public interface RequestObjectClassValidator {
        boolean isRequestObjectClassAssignableFromBaseRequestClass(Class requestObjectClass);
        String getBodyWrapperObjectName();
    }

    /**
     * The shorter constructors pass null for whatever they omit, and the ten-argument constructor
     * then replaces a null retry policy or Gson with defaults.
     */
    public GsonRequest(int method, String url, Class clazz, Listener<T> listener, ErrorListener errorListener) {
        this(method, url, null, clazz, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class clazz, Listener<T> listener, ErrorListener errorListener, NetworkResponseHeadersListener headersListener) {
        this(method, url, null, clazz, null, null, listener, errorListener, headersListener);
    }

    public GsonRequest(int method, String url, Class clazz, Listener<T> listener, ErrorListener errorListener, Gson gson) {
        this(method, url, null, clazz, null, null, listener, errorListener, gson);
    }

    public GsonRequest(int method, String url, Class clazz, Listener<T> listener, ErrorListener errorListener, NetworkResponseHeadersListener headersListener, Gson gson) {
        this(method, url, null, clazz, null, null, listener, errorListener, headersListener, gson);
    }

    public GsonRequest(int method, String url, Map<String, String> httpHeaders, Class clazz, Listener<T> listener, ErrorListener errorListener) {
        this(method, url, httpHeaders, clazz, null, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Map<String, String> httpHeaders, Class clazz, Listener<T> listener, ErrorListener errorListener, NetworkResponseHeadersListener headersListener) {
        this(method, url, httpHeaders, clazz, null, null, listener, errorListener, headersListener);
    }

    public GsonRequest(int method, String url, Map<String, String> httpHeaders, Class clazz, Listener<T> listener, ErrorListener errorListener, Gson gson) {
        this(method, url, httpHeaders, clazz, null, null, listener, errorListener, gson);
    }

    public GsonRequest(int method, String url, Class clazz, RetryPolicy retryPolicy, Listener<T> listener, ErrorListener errorListener) {
        this(method, url, null, clazz, null, retryPolicy, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class clazz, RetryPolicy retryPolicy, Listener<T> listener, ErrorListener errorListener, NetworkResponseHeadersListener headersListener) {
        this(method, url, null, clazz, null, retryPolicy, listener, errorListener, headersListener);
    }

    public GsonRequest(int method, String url, Class clazz, RetryPolicy retryPolicy, Listener<T> listener, ErrorListener errorListener, Gson gson) {
        this(method, url, null, clazz, null, retryPolicy, listener, errorListener, gson);
    }

    public GsonRequest(int method, String url, Map<String, String> httpHeaders, Class clazz, RetryPolicy retryPolicy, Listener<T> listener, ErrorListener errorListener) {
        this(method, url, httpHeaders, clazz, null, retryPolicy, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class clazz, String requestBody, Listener<T> listener, ErrorListener errorListener) {
        this(method, url, null, clazz, requestBody, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Class clazz, String requestBody, Listener<T> listener, ErrorListener errorListener, NetworkResponseHeadersListener headersListener) {
        this(method, url, null, clazz, requestBody, null, listener, errorListener, headersListener);
    }

    public GsonRequest(int method, String url, Class clazz, String requestBody, Listener<T> listener, ErrorListener errorListener, Gson gson) {
        this(method, url, null, clazz, requestBody, null, listener, errorListener, gson);
    }

    public GsonRequest(int method, String url, Class clazz, String requestBody, RetryPolicy retryPolicy, Listener<T> listener, ErrorListener errorListener) {
        this(method, url, null, clazz, requestBody, retryPolicy, listener, errorListener);
    }

    public GsonRequest(int method, String url, Map<String, String> httpHeaders, Class clazz, String requestBody, Listener<T> listener, ErrorListener errorListener) {
        this(method, url, httpHeaders, clazz, requestBody, null, listener, errorListener);
    }

    public GsonRequest(int method, String url, Map<String, String> httpHeaders, Class clazz, String requestBody, RetryPolicy retryPolicy, Listener<T> listener, ErrorListener errorListener) {
        this(method, url, httpHeaders, clazz, requestBody, retryPolicy, listener, errorListener, null, null);
    }

    public GsonRequest(int method, String url, Map<String, String> headers, Class clazz, String requestBody, RetryPolicy retryPolicy, Listener<T> listener, ErrorListener errorListener, NetworkResponseHeadersListener mHttpHeadersListener) {
        this(method, url, headers, clazz, requestBody, retryPolicy, listener, errorListener, mHttpHeadersListener, null);
    }

    public GsonRequest(int method, String url, Map<String, String> httpHeaders, Class clazz, String requestBody, RetryPolicy retryPolicy, Listener<T> listener, ErrorListener errorListener, Gson gson) {
        this(method, url, httpHeaders, clazz, requestBody, retryPolicy, listener, errorListener, null, gson);
    }

    /**
     * @param method request method
     * @param url URL of the request to make
     * @param httpHeaders Map of request headers
     * @param clazz Relevant class object, for Gson's reflection
     * @param requestBody request body
     * @param retryPolicy retry policy, a default one is used when null
     * @param listener listener notified with the parsed response on success
     * @param errorListener listener notified when the request fails
     * @param headersListener listener notified with the response headers on success
     * @param gson Gson instance used for parsing, a new one is created when null
     */
    public GsonRequest(int method, String url, Map<String, String> httpHeaders, Class clazz, String requestBody, RetryPolicy retryPolicy, Listener<T> listener, ErrorListener errorListener, NetworkResponseHeadersListener headersListener, Gson gson) {
        // Every other constructor ends here. A null retry policy becomes a DefaultRetryPolicy with
        // the default timeout, one retry and the default backoff multiplier.
        super(method, url, errorListener);
        mResponseListener = listener;
        mHttpHeadersListener = headersListener;
        mRequestObjectClass = clazz;
        mRequestBody = requestBody;
        mHttpHeaders = httpHeaders;
        setRetryPolicy(retryPolicy == null ? new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT) : retryPolicy);
        mGson = gson == null ? new Gson() : gson;
    }

    @SuppressWarnings("unused")
    public GsonRequest(int method, String url, Map<String, String> headers, Class<T> clazz, String requestObject, List<Pair<String, File>> filePartList, RetryPolicy retryPolicy, Listener<T> listener, ErrorListener errorListener, NetworkResponseHeadersListener mHttpHeadersListener) {
        this(method, url, headers, clazz, requestObject, filePartList, retryPolicy, listener, errorListener, mHttpHeadersListener, null);
    }

    /**
     * Runs the plain constructor first, so requestObject also lands in mRequestBody, and then
     * builds the multipart entity that getBody serializes instead.
     */
    public GsonRequest(int method, String url, Map<String, String> headers, Class<T> clazz, String requestObject, List<Pair<String, File>> filePartList, RetryPolicy retryPolicy, Listener<T> listener, ErrorListener errorListener, NetworkResponseHeadersListener mHttpHeadersListener, Gson gson) {
        this(method, url, headers, clazz, requestObject, retryPolicy, listener, errorListener, mHttpHeadersListener, gson);
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
        builder.setCharset(Charset.forName(PROTOCOL_CHARSET));
        // The JSON text becomes a text/plain UTF-8 part named jsonPayload only when it is non-null
        // and non-empty; with an empty string the entity carries just the files.
        if (requestObject != null && !requestObject.isEmpty()) {
            StringBody jsonBody = new StringBody(requestObject, ContentType.TEXT_PLAIN.withCharset(Charset.forName(PROTOCOL_CHARSET)));
            builder.addPart(JSON_PAYLOAD, jsonBody);
        }
        // Each file becomes a binary part under the same name, multipartPayload, with the pair's
        // first element as its MIME type and the file's own name as the filename, so two files
        // give two parts sharing that name.
        for (Pair<String, File> part : filePartList) {
            builder.addBinaryBody(MULTIPART_PAYLOAD, part.second, ContentType.create(part.first), part.second.getName());
        }

        mHttpEntity = builder.build();
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The body is always decoded as UTF-8, whatever charset the response headers declare.
            String json = new String(response.data, PROTOCOL_CHARSET);

            HttpHeaderParser.parseCharset(response.headers);
            if (mHttpHeadersListener != null) {
                // Headers are copied here so that deliverResponse can hand them to the headers
                // listener later; without a listener nothing is kept.
                mResponseHttpHeaders = new LinkedHashMap<>(response.headers);
            }
            // A missing validator is treated as a setup error and surfaces as a thrown exception
            // rather than a ParseError.
            if (mRequestObjectClassValidator == null) {
                throw new RuntimeException("Request class validator not found. Use setRequestObjectClassValidator() before adding new request to the queue.");
            }
            // A class the validator rejects yields a ParseError before the body is read as JSON at
            // all.
            if (!mRequestObjectClassValidator.isRequestObjectClassAssignableFromBaseRequestClass(mRequestObjectClass)) {
                return Response.error(new ParseError(response));
            }
            // This first pass reads the body as a generic map only to inspect its top-level keys;
            // malformed JSON throws JsonSyntaxException and ends as a ParseError.
            Map<String, Object> fromJson = mGson.fromJson(json, Map.class);

            String bodyWrapperObjectName = mRequestObjectClassValidator.getBodyWrapperObjectName();
            // For example, with a wrapper name of "data", the body {"data":{...}} passes on to
            // full parsing, while {"error":"x"} or a null result from Gson gives a ParseError.
            if (fromJson == null || !fromJson.containsKey(bodyWrapperObjectName)) {
                return Response.error(new ParseError(response));
            }
            // This second pass parses the same text into the target class, and the cache entry is
            // derived from the response headers.
            return Response.success(mGson.fromJson(json, (Class<T>) mRequestObjectClass), HttpHeaderParser.parseCacheHeaders(response));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Headers go out first as a fresh copy; the stored map is then cleared and released, so
        // each parsed response's headers are delivered once.
        if (mHttpHeadersListener != null) {
            mHttpHeadersListener.onResponse(new LinkedHashMap<>(mResponseHttpHeaders));
            mResponseHttpHeaders.clear();
            mResponseHttpHeaders = null;
        }
        mResponseListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Returns the caller's map as it is when one was given, so base class headers are not
        // added.
        return mHttpHeaders == null ? super.getHeaders() : mHttpHeaders;
    }

    @Override
    public byte[] getBody() {
        // Without a multipart entity, the body is the string's UTF-8 bytes, or null when no body
        // was given.
        if (mHttpEntity == null) {
            try {
                return mRequestBody == null ? null : mRequestBody.getBytes(PROTOCOL_CHARSET);
            } catch (UnsupportedEncodingException uee) {
                VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, PROTOCOL_CHARSET);
                return null;
            }
        }

        // The multipart entity is written entirely into memory; any failure is logged and yields a
        // null body.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            mHttpEntity.writeTo(byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            VolleyLog.e("IOException writing to ByteArrayOutputStream");
            return null;
        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String getBodyContentType() {
        // The entity's content type carries the multipart boundary, which matches the bytes
        // getBody writes from the same entity.
        return mHttpEntity != null ? mHttpEntity.getContentType().getValue() : PROTOCOL_CONTENT_TYPE_FOR_JSON;
    }

    public Listener<T> getListener() {
        return mResponseListener;
    }

    public Class getRequestObjectClass() {
        return mRequestObjectClass;
    }

    public String getRequestBody() {
        return mRequestBody;
    }

    protected RequestObjectClassValidator getRequestObjectClassValidator() {
        return mRequestObjectClassValidator;
    }

    /**
     * Must be called before the response is parsed, because parseNetworkResponse throws when no
     * validator is set.
     */
    protected void setRequestObjectClassValidator(RequestObjectClassValidator mRequestObjectClassValidator) {
        this.mRequestObjectClassValidator = mRequestObjectClassValidator;
    }
}
