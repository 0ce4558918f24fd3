/*
 * Turns a typed address into a link card and returns it to the page. loadLink reads the page's
 * head on a worker thread: the body is capped at 512 KB, the title comes from og:title or else
 * from the title tag, and an og:image is resolved against the page address and downloaded into a
 * cache file. The worker's result is passed to the UI thread, which stores mThumbData and
 * mThumbFile and enables register. registerLink uploads that file with the fragment's folder and
 * basePath arguments, and on an "OK" response replaces the remote image address with the server
 * path. The result always goes back through the host CameraActivity's finishWithResult, and
 * nothing is returned when another activity hosts the fragment.
 */
package net.sytador.common.camera.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sytador.common.R;
import net.sytador.common.camera.activity.CameraActivity;
import net.sytador.common.camera.data.LinkThumbData;
import net.sytador.common.camera.util.FileUploadTaskManager;
import net.sytador.common.camera.view.BigThumbNailView;
import net.sytador.common.jsonentity.qstyle.LinkUploadResultData;
import net.sytador.qlibrary.utils.FileUploadResultMap;

/**
 * Link tab: reads the typed page's title and image (og:title / og:image, else &lt;title&gt;),
 * shows them, and on register uploads the image into the page's folder and returns
 * LinkUploadResultData to the page's callback.
 */
public class LinkFragment extends Fragment {
    private static final String ARG_FOLDER = "imageFolder";
    private static final String ARG_BASE_PATH = "imageBasePath";
    private static final String ARG_CALLBACK = "linkCallbackData";
    /**
     * 524288 bytes. The limit is checked before each read, so the page data can exceed it by up to
     * one 8192-byte buffer.
     */
    private static final int MAX_PAGE_BYTES = 512 * 1024;

    private EditText mLinkEdit;
    private BigThumbNailView mThumbView;
    private View mRegisterButton;
    /**
     * mThumbData and mThumbFile are read and written on the UI thread; mLoadedThumbFile is written
     * by the worker thread while it holds the fragment's lock.
     */
    private LinkThumbData mThumbData;
    private File mThumbFile;
    private File mLoadedThumbFile;

    public static LinkFragment create(String imageFolder, String imageBasePath, String linkCallbackData) {
        LinkFragment fragment = new LinkFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FOLDER, imageFolder);
        args.putString(ARG_BASE_PATH, imageBasePath);
        args.putString(ARG_CALLBACK, linkCallbackData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_layout_link, container, false);
        mLinkEdit = (EditText) mainView.findViewById(R.id.link_edit);
        mThumbView = (BigThumbNailView) mainView.findViewById(R.id.link_thumb_view);
        mRegisterButton = mainView.findViewById(R.id.link_register_button);
        mainView.findViewById(R.id.link_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadLink(mLinkEdit.getText().toString().trim());
            }
        });
        mRegisterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registerLink();
            }
        });
        // Hidden and disabled until a load completes, so register cannot run before any link has
        // been read.
        mThumbView.setVisibility(View.GONE);
        mRegisterButton.setEnabled(false);
        return mainView;
    }

    private void loadLink(String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        if (!link.startsWith("http://") && !link.startsWith("https://")) {
            link = "http://" + link;
        }
        final String url = link;
        // Disabled while the load is in flight, so register does not send the previous link's data
        // in the middle of a load.
        mRegisterButton.setEnabled(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final LinkThumbData data;
                final File thumbFile;
                // The lock makes a second load wait for the first, so each worker reads back the
                // mLoadedThumbFile value that its own readLink set.
                synchronized (LinkFragment.this) {
                    data = readLink(url);
                    thumbFile = mLoadedThumbFile;
                }
                // A fragment that is no longer attached drops the result.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mThumbData = data;
                        mThumbFile = thumbFile;
                        mThumbView.setVisibility(View.VISIBLE);
                        // readLink never returns null, so data is always safe to read here.
                        if (data.isThumbImageUrl()) {
                            mThumbView.bindData(data);
                        } else {
                            mThumbView.noThumbBindData(data);
                        }
                        mRegisterButton.setEnabled(true);
                    }
                });
            }
        }).start();
    }

    /**
     * Reads the page's head; a page that can't be read gives its address as the title.
     */
    private LinkThumbData readLink(String url) {
        String domain = Uri.parse(url).getHost();
        String title = null;
        String image = null;
        // Cleared first, so a link whose image fails to download cannot reuse the file left by an
        // earlier link.
        mLoadedThumbFile = null;
        try {
            // The page is decoded as UTF-8 whatever charset it declares.
            String html = new String(read(url, MAX_PAGE_BYTES), "UTF-8");
            title = findMeta(html, "og:title");
            if (TextUtils.isEmpty(title)) {
                // Example: "<title lang=en> Shop </title>" yields "Shop".
                Matcher matcher = Pattern.compile("<title[^>]*>([^<]*)</title>", Pattern.CASE_INSENSITIVE).matcher(html);
                title = matcher.find() ? matcher.group(1).trim() : null;
            }
            image = findMeta(html, "og:image");
            if (!TextUtils.isEmpty(image)) {
                // A relative og:image such as "/img/p.jpg" is resolved against the page's own
                // address.
                image = new URL(new URL(url), image).toString();
                // One fixed cache file, overwritten on every load.
                File file = new File(getContext().getCacheDir(), "link_thumb.jpg");
                try (OutputStream out = new FileOutputStream(file)) {
                    out.write(read(image, Integer.MAX_VALUE));
                    // Set only after the whole image has been written, so a failed download leaves
                    // it null.
                    mLoadedThumbFile = file;
                }
            }
        } catch (IOException e) {
            // When the image download fails, the title and the resolved image address found so far
            // are still used, so registerLink returns that remote address.
            e.printStackTrace();
        }
        // A page with no title, or one that could not be read, uses its own address as the title.
        return new LinkThumbData(url, domain, TextUtils.isEmpty(title) ? url : title, image);
    }

    private static String findMeta(String html, String property) {
        Matcher tags = Pattern.compile("<meta[^>]+>", Pattern.CASE_INSENSITIVE).matcher(html);
        while (tags.find()) {
            String tag = tags.group();
            // The first meta tag that contains the property name in single or double quotes wins;
            // its content is returned even if it is empty after trimming.
            if (tag.contains("\"" + property + "\"") || tag.contains("'" + property + "'")) {
                // The \1 backreference makes the closing quote match the opening one, so
                // content="it's" is read whole.
                Matcher content = Pattern.compile("content\\s*=\\s*([\"'])(.*?)\\1", Pattern.CASE_INSENSITIVE).matcher(tag);
                if (content.find()) {
                    return content.group(2).trim();
                }
            }
        }
        return null;
    }

    private static byte[] read(String url, int maxBytes) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Each connect and each read wait at most 10 seconds.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            // The loop ends when the limit is reached or a read returns 0 or -1.
            while (out.size() < maxBytes && (read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } finally {
            // The connection is released even when opening the stream or reading throws.
            connection.disconnect();
        }
    }

    /**
     * The image goes to the page's folder first; without it (or when that fails) the image's own
     * address is returned.
     */
    private void registerLink() {
        if (mThumbData == null) {
            return;
        }
        final LinkUploadResultData result = new LinkUploadResultData();
        result.setLink_title(mThumbData.getThumbTitle());
        result.setLink_url(mThumbData.getThumbUrl());
        result.setLink_domain(mThumbData.getThumbDomain());
        // Starts as the page's remote image address, which is null when the page had no og:image.
        result.setLink_thumb(mThumbData.getThumbImageUrl());
        // Without a downloaded image the result returns at once, with no upload.
        if (mThumbFile == null) {
            finishWithResult(result);
            return;
        }
        // Disabled so that a second tap cannot start a second upload.
        mRegisterButton.setEnabled(false);
        // Unlike CameraActivity's query, both keys are always sent (empty when their arguments are
        // missing) and no width or height is added.
        String param = "folder=" + Uri.encode(getArguments().getString(ARG_FOLDER, ""))
                + "&basePath=" + Uri.encode(getArguments().getString(ARG_BASE_PATH, ""));
        FileUploadTaskManager.getInstance(getContext()).requestUploadFile(param, mThumbFile, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                if (content != null) {
                    FileUploadResultMap map = new FileUploadResultMap(content);
                    // Only an "OK" response swaps in the server path; any other response keeps the
                    // remote address.
                    if ("OK".equals(map.get("result"))) {
                        result.setLink_thumb(map.get("path"));
                    }
                }
                finishWithResult(result);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // A failed upload still finishes, returning the remote image address.
                finishWithResult(result);
            }
        });
    }

    private void finishWithResult(LinkUploadResultData result) {
        // Any other host activity gets no result, and the fragment stays open.
        if (getActivity() instanceof CameraActivity) {
            ((CameraActivity) getActivity()).finishWithResult(getArguments().getString(ARG_CALLBACK), result);
        }
    }
}
