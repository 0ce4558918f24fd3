/*
 * Sends a JSON request through Volley and parses the reply body into a JSONObject, inflating gzip
 * bodies first. Both constructors apply the same retry policy. Headers collected with addHeader
 * are returned as the complete header set, and parse failures become Volley ParseErrors delivered
 * to the error listener.
 */
package net.sytador.common.utils.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class CommJsonObjectRequest extends JsonObjectRequest {

	/**
	 * Returned as-is by getHeaders, so only headers added here are sent; add them before the
	 * request is queued.
	 */
	private Map<String, String> mHeaders = new HashMap<String, String>();
	/**
	 * Optional override of the reply charset; when it is empty, the first parse fills it from the
	 * response headers and keeps it for later parses.
	 */
	private String charset;

	public CommJsonObjectRequest(int method, String url, JSONObject jsonRequest,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, jsonRequest, listener, errorListener);
		setRetryPolicy();
	}

	public CommJsonObjectRequest(String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(url, jsonRequest, listener, errorListener);
		setRetryPolicy();
	}

	/**
	 * 10000 ms initial timeout with one retry at the default backoff multiplier.
	 */
	private void setRetryPolicy() {
		setRetryPolicy(new DefaultRetryPolicy(10000, 1,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}
	
	public void setCharset(String charset) {
		this.charset = charset;
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		return mHeaders;
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			if (TextUtils.isEmpty(charset)) {
				charset = HttpHeaderParser.parseCharset(response.headers);
			}
			// Decodes the raw bytes first; for gzip replies this text is discarded and replaced
			// below.
			String jsonString = new String(response.data, charset);
			
			String contentEncoding = response.headers.get("Content-Encoding");
			if(contentEncoding!=null && contentEncoding.equals("gzip")){
				GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
				InputStreamReader inputStreamReader=new InputStreamReader(gzipInputStream);
				BufferedReader bufferedReader=new BufferedReader(inputStreamReader);
				
				String line;
				jsonString ="";
				// readLine strips line terminators, so the joined text has no line breaks.
				while ((line = bufferedReader.readLine()) != null) {
					jsonString += line;
				}
		            
				inputStreamReader.close();
				bufferedReader.close();
				gzipInputStream.close();
			}

			// Any encoding, JSON or stream error is returned as a ParseError rather than thrown.
			return Response.success(new JSONObject(jsonString),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));

		} catch (JSONException je) {
			return Response.error(new ParseError(je));

		} catch (IOException e) {
			return Response.error(new ParseError(e));
		}
	}

	public void addHeader(String key, String value) {
		mHeaders.put(key, value);
	}

}
