/*
 * Volley request that turns an XML response into an object of the given class using the Simple XML
 * framework, then passes it to a listener. parseNetworkResponse decodes the bytes with the charset
 * named in the Content-Type header, falling back to UTF-8. It then removes a leading byte order
 * mark and deserializes through one Persister shared by all instances.
 */
package com.android.volley.toolbox;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class SimpleXmlRequest<T> extends Request<T> {
	public static String DEFAULT_CHARSET = "UTF-8";
	private static String UTF8_BOM = "\uFEFF";
	/**
	 * Static, so every request uses this single Persister.
	 */
	private static Serializer serializer = new Persister();

	private final Class<T> clazz;
	private final Map<String, String> headers;
	private final Listener<T> listener;

	public SimpleXmlRequest(int method, String url, Class<T> clazz,
			Listener<T> listener, ErrorListener errorListener) {
		this(method, url, clazz, null, listener, errorListener);
	}

	public SimpleXmlRequest(int method, String url, Class<T> clazz,
			Map<String, String> headers, Listener<T> listener,
			ErrorListener errorListener) {
		super(method, url, errorListener);
		this.clazz = clazz;
		this.headers = headers;
		this.listener = listener;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return (headers != null) ? headers : super.getHeaders();
	}

	@Override
	protected void deliverResponse(T response) {
		listener.onResponse(response);
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		try {
			final String charset = getCharsetToUseOrDefault(response);
			String xml = new String(response.data, charset);

			// Decoding a UTF-8 byte order mark leaves U+FEFF at the front of the text, and it is
			// removed before parsing.
			if (xml.startsWith(UTF8_BOM)) {
				xml = xml.replaceFirst(UTF8_BOM, "");
			}
			Object obj = serializer.read(clazz, xml);
			return Response.success((T) obj,
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (Exception e) {
			Log.e("volley", "Error while processing response", e);
			return Response.error(new VolleyError(e.getMessage()));
		}
	}

	/**
	 * For example, "text/xml; charset=ISO-8859-1" splits into "text/xml" and "
	 * charset=ISO-8859-1"; the second part, trimmed and split on "=", gives the charset
	 * ISO-8859-1. Parameters whose key is not exactly "charset" are ignored, and a missing header
	 * keeps UTF-8.
	 */
	private String getCharsetToUseOrDefault(NetworkResponse response) {
		String charset = DEFAULT_CHARSET;
		String contentType = response.headers.get("Content-Type");
		if (contentType != null) {
			String[] headerParts = contentType.split(";");
			for (int i = 1; i < headerParts.length; i++) {
				final String[] keyValueParts = headerParts[i].trim().split("=");
				if (keyValueParts.length == 2)
					if (keyValueParts[0].equals("charset")) {
						charset = keyValueParts[1];
					}
			}
		}
		return charset;
	}
}
