package net.sytador.common.camera.util;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.Locale;

import net.sytador.common.utils.managers.VolleyRequestManager;

/**
 * Sends a photo or video to the upload server: a multipart POST to the open API's "UploadFile"
 * address, with the page's upload parameters ("key=value&..." such as folder, size, ext,
 * video_size, video_compress) as the query string and the file as the part "file". The server
 * answers with the text FileUploadResultMap reads (result, path, conv_width, conv_height,
 * conv_file_size, src_file_name, src_file_full_path, log_no and, for videos, video_duration,
 * thumbnail_path, vc_no).
 */
public class FileUploadTaskManager {
    public static final String UPLOAD_METHOD = "UploadFile";
    public static final String UPLOAD_FILE_PART = "file";

    private static final String[] VIDEO_EXTENSIONS = {"mp4", "3gp", "mov", "m4v"};

    private static FileUploadTaskManager sInstance;
    private final Context mContext;

    private FileUploadTaskManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized FileUploadTaskManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FileUploadTaskManager(context);
        }
        return sInstance;
    }

    public static boolean isSupportVideoFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        String name = file.getName().toLowerCase(Locale.US);
        for (String ext : VIDEO_EXTENSIONS) {
            if (name.endsWith("." + ext)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The value of key in "key=value&key2=value2", decoded; "" when absent.
     */
    public static String getValueString(String params, String key) {
        if (TextUtils.isEmpty(params) || TextUtils.isEmpty(key)) {
            return "";
        }
        for (String pair : params.split("&")) {
            int index = pair.indexOf('=');
            if (index > 0 && key.equals(pair.substring(0, index))) {
                try {
                    return URLDecoder.decode(pair.substring(index + 1), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    return pair.substring(index + 1);
                }
            }
        }
        return "";
    }

    /**
     * Starts the upload and returns its client, whose cancelRequests stops it. A missing file is
     * reported to the handler's onFailure.
     */
    public AsyncHttpClient requestUploadFile(String uploadParam, File file, AsyncHttpResponseHandler responseHandler) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            params.put(UPLOAD_FILE_PART, file, URLConnection.guessContentTypeFromName(file.getName()));
        } catch (FileNotFoundException e) {
            responseHandler.onFailure(e, e.getMessage());
            return client;
        }
        String url = VolleyRequestManager.getOpenAPIFullUrl(UPLOAD_METHOD);
        if (!TextUtils.isEmpty(uploadParam)) {
            url = url + "?" + uploadParam;
        }
        client.post(mContext, url, params, responseHandler);
        return client;
    }
}
