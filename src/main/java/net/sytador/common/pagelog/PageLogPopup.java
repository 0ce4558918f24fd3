/*
 * Shows a full-screen popup with a horizontal strip of saved pages, each shown as a stored
 * thumbnail and a title, and opens a page when its item is tapped. The list comes from
 * PageLogPreference: loadData reads it on a worker thread, then on the UI thread swaps it into
 * dataList, drops the entry for the current URI and refreshes the adapter. The popup registers as
 * a contents observer, so each stored change reloads the list until destroyView unregisters it.
 * The Context must be an Activity, because results are posted back through runOnUiThread.
 */
package net.sytador.common.pagelog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sytador.common.R;
import net.sytador.common.pagelog.data.PageLogData;
import net.sytador.common.pagelog.data.PageLogPreference;
import net.sytador.common.utils.LocalImageTask;
import net.sytador.common.utils.QstyleUtils;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;

/**
 * Owns the list data that the adapter and the item click handler read, so both always see the same
 * positions.
 */
public class PageLogPopup extends PopupWindow {

    private View emptyView;
    private HorizontalListView mListView;
    private View closeBtn;
    private TextView emptyText;
    /**
     * loadData replaces this list as a whole rather than changing it in place, and the adapter
     * reads the field on every call.
     */
    private ArrayList<PageLogData> dataList;
    private PageLogAdapter mAdapter;
    private ImageView btnNext;
    private ImageView btnPrev;

    private Context mContext;
    /**
     * Used only to hide the entry for the page being viewed. A change through setUri takes effect
     * at the next loadData.
     */
    private String mCurrentUri;

    public PageLogPopup(Context context, String currentUri) {
        super(context);
        this.mContext = context;
        this.mCurrentUri = currentUri;
        // initView also starts the first load, so storage is read as soon as the popup is built.
        initView();

    }

    public void setUri(String currentUri) {
        this.mCurrentUri = currentUri;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // A non-null background lets the focusable popup react to outside touches and the back key
        // on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        setAnimationStyle(android.R.style.Animation_Toast);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.view_page_log, null);

        // Taps on the space around the strip close the popup.
        emptyView = popupView.findViewById(R.id.empty_space);
        emptyView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        emptyText = (TextView) popupView.findViewById(R.id.empty_text);
        closeBtn = popupView.findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnNext = (ImageView) popupView.findViewById(R.id.btn_next);
        btnPrev = (ImageView) popupView.findViewById(R.id.btn_prev);

        // From here on, every change to stored page logs calls loadData again, until destroyView
        // unregisters this popup.
        PageLogPreference.getInstance(mContext).registerContentsOpserver(this, mContentsOpserver);
        mListView = (HorizontalListView) popupView.findViewById(R.id.listView);
        dataList = new ArrayList<PageLogData>();
        mAdapter = new PageLogAdapter();
        mListView.setAdapter(mAdapter);
        mListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                // Show the arrows only when the list can still scroll in that direction
                int firstBorderPx = QstyleUtils.dipToPx(mContext, 150);
                if (mListView.mCurrentX > 0 + firstBorderPx) {
                    btnPrev.setVisibility(View.VISIBLE);
                } else {
                    btnPrev.setVisibility(View.GONE);
                }
                int secondBorderPx = QstyleUtils.dipToPx(mContext, 150);
                if (mListView.mCurrentX >= mListView.mMaxX - secondBorderPx) {
                    btnNext.setVisibility(View.GONE);
                } else {
                    btnNext.setVisibility(View.VISIBLE);
                }

                // Returning false leaves the event to the list so it still scrolls.
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View v, int position, long arg3) {
                // The adapter reads this same field, so position indexes dataList directly.
                String uri = dataList.get(position).getUri();
                if (!TextUtils.isEmpty(uri))
                    startRestoreActivity(uri);
            }

            private void startRestoreActivity(String decodedUri) {
                HashMap<String, String> resultDatas = getParsedDatas(decodedUri);
                // Web entries carry the real address in a url query parameter, which is passed
                // through Uri.decode before launch. Any other entry URI is launched whole.
                if (decodedUri.startsWith(PageWritable.STYLE_WEB_HEADER)) {
                    String url = resultDatas.get("url");
                    url = Uri.decode(url);
                    QstyleUtils.startActivityWithUrl(mContext, url);
                } else {
                    QstyleUtils.startActivityWithUrl(mContext, decodedUri);
                }

                // The popup closes after each launch.
                dismiss();
            }
        });

        setContentView(popupView);
        loadData();
    }

    public void loadData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Storage is read off the UI thread, and only the finished list is handed back.
                final ArrayList<PageLogData> list = PageLogPreference.getInstance(mContext).getPageLogList();
                ((Activity) mContext).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Assigned on the UI thread, where the adapter reads it, and before
                        // filtering, so the adapter sees only the filtered list.
                        dataList = list;
                        removeCurrentPageLog();
                        // Checked after filtering, so a log that holds only the current page shows
                        // the empty text.
                        if (dataList.size() > 0) {
                            emptyText.setVisibility(View.GONE);
                        } else {
                            emptyText.setVisibility(View.VISIBLE);
                        }

                        if (mAdapter != null)
                            mAdapter.notifyDataSetChanged();
                    }
                });

            }
        }).start();

    }

    /**
     * Removes at most one entry: the last one whose URI contains mCurrentUri as a substring,
     * located through indexOf. A null current URI stops the loop at once and removes nothing.
     */
    private void removeCurrentPageLog() {
        if (dataList != null && dataList.size() != 0) {
            int deleteIndex = -1;
            for (PageLogData pageLogData : dataList) {
                if (mCurrentUri == null) {
                    break;
                }

                String pageLogUri = pageLogData.getUri();
                if (pageLogUri != null && pageLogUri.contains(mCurrentUri)) {
                    deleteIndex = dataList.indexOf(pageLogData);
                }
            }

            if (deleteIndex != -1) {
                dataList.remove(deleteIndex);
            }
        } else {
            return;
        }
    }

    /**
     * Needed once the popup is no longer used. Otherwise the registration keeps calling loadData
     * on every storage change.
     */
    public void destroyView() {
        PageLogPreference.getInstance(mContext).unregisterContentsOpserver(this);
    }

    /**
     * Reloads on every change, whether or not the popup is showing.
     */
    private PageLogPreference.ContentsOpserver mContentsOpserver = new PageLogPreference.ContentsOpserver() {

        @Override
        public void onDataChanged() {
            loadData();

        }

    };

    /**
     * Reads dataList live on each call, so a swapped list shows after notifyDataSetChanged.
     */
    private class PageLogAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Guards against a null list.
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public Object getItem(int index) {
            return dataList.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {

            // Inflates a row only when none is recycled, and caches its two child views in a
            // ViewHolder tag.
            ViewHolder holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.view_item_page_log, null);
                holder.imageView = (ImageView) view.findViewById(R.id.imageView);
                holder.textView = (TextView) view.findViewById(R.id.textView);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Binds each row with a new LocalImageTask that loads the stored thumbnail path into
            // the possibly recycled ImageView.
            LocalImageTask localImageTask = new LocalImageTask(holder.imageView);
            localImageTask.display(dataList.get(position).getImagePath());
            holder.textView.setText(dataList.get(position).getTitle());
            return view;
        }

        public class ViewHolder {
            public ImageView imageView;
            public TextView textView;
        }

    }

    public HashMap<String, String> getParsedDatas(String url) {
        URI uri = getURI(url);
        List<NameValuePair> params = null;
        HashMap<String, String> resultDatas = null;
        if (uri != null) {
            try {
                params = URLEncodedUtils.parse(uri, HTTP.UTF_8);
            } catch (Exception e) {
                e.printStackTrace();
            }
            resultDatas = new HashMap<String, String>();
            for (NameValuePair nameValuePair : params) {
                resultDatas.put(nameValuePair.getName(), nameValuePair.getValue());
            }
        }

        return resultDatas;
    }

    /**
     * Returns null on a syntax error, after printing the stack trace.
     */
    private URI getURI(String url) {
        URI uri = null;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return uri;
    }

    /**
     * Maps an empty string, null or the literal text "null" to an empty string, and returns any
     * other string unchanged.
     */
    private String safety(String string) {
        return TextUtils.isEmpty(string) || "null".equals(string) ? "" : string;
    }
}
