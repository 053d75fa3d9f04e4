/*
 * Builds a Volley request whose JSON body is turned into a string once, at construction. When the
 * reply comes, its bytes are decoded and parsed as a JSONArray, with cache data taken from the
 * reply headers.
 */
package com.prinotro.drgts.manager;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;

/**
 * A request that sends a JSON object as its body and reads a JSON array back.
 */
public class CustomRequest extends JsonRequest<JSONArray> {

	public CustomRequest(int method, String url, JSONObject body, Response.Listener<JSONArray> listener,
			Response.ErrorListener errorListener) {
		// A null body sends the request with no body.
		super(method, url, body == null ? null : body.toString(), listener, errorListener);
	}

	@Override
	protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
		try {
			// Decodes with the charset named in the Content-Type header, falling back to
			// PROTOCOL_CHARSET when none is given.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
			return Response.success(new JSONArray(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			// An unknown charset and a body that is not a JSON array both reach the error listener
			// as a ParseError.
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}
}
