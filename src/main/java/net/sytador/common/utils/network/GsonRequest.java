/*
 * Sends a JSON body through Volley and turns the reply into an instance of the given class with
 * Gson. Replies are gunzipped when flagged and a payload wrapped under d is unwrapped. A reply
 * carrying PMNoticeInfo is parsed as NoticeInformation instead, so GsonResponseListener can tell
 * notices apart by type. Decoding and Gson failures come back as ParseErrors.
 */
package net.sytador.common.utils.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import net.sytador.common.jsonentity.qstyle.NoticeInformation;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonRequest<T> extends JsonRequest<T> {

    /**
     * Reassigned to NoticeInformation when a notice arrives, so the delivered object may then be a
     * NoticeInformation rather than the requested type.
     */
    private Class<T> mParsingClass;
    private Map<String, String> mHeaders = new HashMap<>();
    private Gson mGson = new Gson();

    private static final String DIVIDER_OBJECT = "{";
    private static final String DIVIDER_ARRAY = "[";
    private static final String D_OBJECT_NAME = "d";
    private static final String NOTICE_OBJECT_NAME = "PMNoticeInfo";

    /**
     * Takes an explicit HTTP method; a null jsonParams sends no body.
     */
    public GsonRequest(int method, Class<T> clazz, String url, JSONObject jsonParams,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonParams == null ? null : jsonParams.toString(), listener, errorListener);
        setRetryPolicy();
        mParsingClass = clazz;
    }

    /**
     * Chooses GET when jsonParams is null and POST otherwise, sending the params as the JSON body.
     */
    public GsonRequest(String url, Class<T> clazz, JSONObject jsonParams, Response.Listener<T> listener,
                       Response.ErrorListener errorListener) {
        super(jsonParams == null ? Method.GET : Method.POST, url, jsonParams == null ? null : jsonParams.toString(), listener, errorListener);
        setRetryPolicy();
        mParsingClass = clazz;
    }

    /**
     * 10000 ms initial timeout, one retry, default backoff multiplier.
     */
    private void setRetryPolicy() {
        setRetryPolicy(new DefaultRetryPolicy(10000, 1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    /**
     * Returns the map filled by addHeader as the full header set.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return mHeaders == null ? super.getHeaders() : mHeaders;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = "";
            // Decodes with the charset named in the response headers; for gzip replies this text
            // is replaced below.
            jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));

            String contentEncoding = response.headers.get("Content-Encoding");
            if (contentEncoding != null && contentEncoding.equals("gzip")) {
                GZIPInputStream gzipInputStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
                InputStreamReader inputStreamReader = new InputStreamReader(gzipInputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String line;
                jsonString = "";
                while ((line = bufferedReader.readLine()) != null) {
                    jsonString += line;
                }

                inputStreamReader.close();
                bufferedReader.close();
                gzipInputStream.close();
            }

            // Unwrap a JSON payload under "d", or switch to parsing a maintenance notice
            try {
                // Examples: {"d":{"a":1}} yields {"a":1}, while {"d":"OK"} keeps the whole body
                // because the value starts with neither { nor [. A top-level array such as [1,2]
                // throws here, is printed, and the original text is parsed as it is.
                JSONObject responseObject = new JSONObject(jsonString);
                if (responseObject.has(D_OBJECT_NAME)) {
                    String divide = responseObject.getString(D_OBJECT_NAME);
                    if (divide.startsWith(DIVIDER_OBJECT) || divide.startsWith(DIVIDER_ARRAY)) {
                        jsonString = divide;
                    }
                } else {
                    if (responseObject.has(NOTICE_OBJECT_NAME)) {
                        String divide = responseObject.getString(NOTICE_OBJECT_NAME);
                        jsonString = divide;
                        // Applies to this request object from here on, and the notice text is
                        // parsed into NoticeInformation instead of the requested class.
                        mParsingClass = (Class<T>) NoticeInformation.class;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Gson errors from a body that does not match the target class end up as a ParseError
            // through the JsonSyntaxException catch.
            return Response.success(mGson.fromJson(jsonString, mParsingClass),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            return Response.error(new ParseError(e));
        } catch (IOException e) {
            return Response.error(new ParseError(e));
        }
    }

}
