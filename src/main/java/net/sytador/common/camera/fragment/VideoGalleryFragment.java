/*
 * Lists the device's videos in a three-column grid. onResume loads the list through
 * GalleryDataHelper when the storage read permission is held, and onHiddenChanged calls it again
 * when the fragment is shown. Without the permission, it asks once under code 102, and a grant
 * then loads the list. Load results are applied on the UI thread into mContentsList, which the
 * adapter reads directly. Each cell shows a thumbnail, found from a stored path or looked up by id
 * in the background, along with the duration. Tapping a cell opens VideoPlayActivity when a
 * thumbnail exists, and shows an error dialog otherwise.
 */
package net.sytador.common.camera.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import net.sytador.common.R;
import net.sytador.common.camera.MainBaseRecyclerViewAdapter;
import net.sytador.common.camera.activity.VideoPlayActivity;
import net.sytador.common.camera.data.MediaData;
import net.sytador.common.camera.util.GalleryDataHelper;
import net.sytador.common.utils.Qoo10ImageLoader;
import net.sytador.common.utils.permission.PermissionUtils;
import net.sytador.common.qstyle.views.SquareImageView;

public class VideoGalleryFragment extends Fragment {
    /**
     * Extra key that carries the tapped video's uri to VideoPlayActivity.
     */
    public static final String VIDEO_URI_KEY = "videoUri";

    private final int GALLERY_ROW_SPAN_COUNT = 3;

    private RecyclerView mRecyclerView;
    private StaggeredGridLayoutManager mLayoutManager;
    /**
     * Written by loadData and read by the adapter. It stays null until the first non-empty load,
     * and each later non-empty load replaces it whole.
     */
    private ArrayList<MediaData> mContentsList;
    private GalleryAdapter mAdapter;

    /**
     * Tracks onHiddenChanged; while it is true, onResume loads nothing.
     */
    private boolean isHidden = false;

    /**
     * Limits the permission prompt to one per fragment instance, so a denial does not prompt again
     * on every resume.
     */
    private boolean mPermissionRequested = false;

    public VideoGalleryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_layout_gallery, container, false);

        mRecyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView);
        mLayoutManager = new StaggeredGridLayoutManager(GALLERY_ROW_SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        // GAP_HANDLING_NONE stops the layout manager from moving items around to fill gaps in
        // columns.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setBackgroundColor(Color.WHITE);

        TextView noItemTextView = (TextView) mainView.findViewById(R.id.noItemTextView);
        // The gallery layout is shared, so the empty-state text is set here to the video wording.
        noItemTextView.setText(R.string.no_video_text);

        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden == false) {
            //갤러리 데이터 요청
            if (PermissionUtils.permissionCheck(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadData();
            } else if (!mPermissionRequested) {
                mPermissionRequested = true;
                PermissionUtils.requestPermission(getContext(), 102, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        isHidden = hidden;

        // Show and hide do not run the lifecycle onResume, so it is called directly here to reload
        // the list when the fragment becomes visible.
        if (isHidden == false) {
            onResume();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 102 matches the request made in onResume.
        if (requestCode == 102) {
            if (PermissionUtils.verifyPermissions(grantResults)) {
                loadData();
            }
        }
    }


    private void loadData() {
        GalleryDataHelper.getInstance(getActivity()).loadVideoList(new GalleryDataHelper.ImageLoadedListener() {
            @Override
            public void onComplete(final ArrayList<MediaData> list) {
                final Activity activity = getActivity();
                // The callback can arrive after the fragment has left its activity; in that case
                // the result is dropped.
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty list only hides the grid; mContentsList and the adapter
                        // keep their earlier contents.
                        if (list == null || list.size() <= 0) {
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            mRecyclerView.setVisibility(View.VISIBLE);
                            mContentsList = list;
                            // The first non-empty load creates the adapter. Later loads only
                            // notify it, because it reads the replaced mContentsList.
                            if (mAdapter == null) {
                                mAdapter = new GalleryAdapter();
                                mRecyclerView.setAdapter(mAdapter);
                            } else {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }
        });
    }

    private class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Thumbnails are cached in memory and on disk. The view is not cleared before a new load,
         * and EXIF orientation is ignored.
         */
        private DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .build();

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getInflatedView(parent, R.layout.item_view_gallery);

            return new GalleryItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // getItemViewType always returns 0, so this branch runs for every position.
            if (holder.getItemViewType() == 0) {
                GalleryItemViewHolder itemViewHolder = (GalleryItemViewHolder) holder;
                itemViewHolder.bindData(mContentsList.get(position));
            }
        }

        @Override
        public int getItemCount() {
            return mContentsList == null ? 0 : mContentsList.size();
        }

        private View getInflatedView(ViewGroup parent, int layoutId) {
            return LayoutInflater.from(getActivity()).inflate(layoutId, parent, false);
        }

        @Override
        public int getItemViewType(int position) {
            return 0;
        }

        private class GalleryItemViewHolder extends MainBaseRecyclerViewAdapter<MediaData> {
            private SquareImageView mContentsImageView;
            private View mMaskView;
            private TextView mDurationText;
            private Qoo10ImageLoader imageLoader = Qoo10ImageLoader.getInstance();
            /**
             * Identifies the item this holder currently shows, so background thumbnail callbacks
             * can tell whether the holder has since been rebound.
             */
            private MediaData mBoundData;

            public GalleryItemViewHolder(View itemView) {
                super(itemView);
                mContentsImageView = (SquareImageView) itemView.findViewById(R.id.imageView);
                mContentsImageView.changeBorder(Color.parseColor("#dddddd"));
                mMaskView = itemView.findViewById(R.id.viewMask);
                mDurationText = (TextView) itemView.findViewById(R.id.textDuration);
                // This grid offers no selection checkbox; selection shows only through the mask in
                // bindData.
                itemView.findViewById(R.id.viewCheckBox).setVisibility(View.GONE);
            }

            private void showUnsupportedVideoAlert() {
                // Uses the platform's generic video error text. Because the dialog cannot be
                // cancelled, the user has to press OK.
                AlertDialog dialog = new AlertDialog.Builder(getActivity())
                        .setMessage(android.R.string.VideoView_error_text_unknown)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setCancelable(false)
                        .create();
                dialog.show();
            }

            @Override
            public void bindData(final MediaData data) {
                // Assigned before the null check, so even a null bind makes pending callbacks for
                // the previous item discard their result.
                mBoundData = data;
                if (data == null) {
                    return;
                }

                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The thumbnail is checked at click time, so a thumbnail found by the
                        // background lookup after binding makes the item playable.
                        if (!TextUtils.isEmpty(data.getThumbnailUri())) {
                            Intent intent = new Intent(getActivity(), VideoPlayActivity.class);
                            intent.putExtra(VIDEO_URI_KEY, data.getUri());
                            getActivity().startActivityForResult(intent, 80);
                        } else {
                            //썸네일 이미지가 없으면 동영상에러나 재생가능 동영상이 아닌경우임
                            showUnsupportedVideoAlert();
                        }
                    }
                });

                // There are three paths. A stored path whose file exists with non-zero length is
                // displayed. A stored path whose file is missing or empty gets the placeholder. No
                // stored path starts a lookup by id.
                String imageThumbnailUri = data.getThumbnailUri();
                if (!TextUtils.isEmpty(imageThumbnailUri)) {
                    File file = new File(imageThumbnailUri);
                    if (file.exists() && file.length() > 0) {
                        imageLoader.displayImage("file:///" + imageThumbnailUri, mContentsImageView, displayImageOptions);
                    } else {
                        mContentsImageView.setImageResource(R.drawable.qsq_mameimg);
                    }
                } else {
                    GalleryDataHelper.getInstance(getContext()).loadVideoThumbNailUri(data.getId(), new GalleryDataHelper.ThumbNailUriLoadedListener() {
                        @Override
                        public void onComplete(final String uri) {
                            if (!TextUtils.isEmpty(uri)) {
                                // Storing the uri on the data lets the next bind and a tap use it
                                // without another lookup.
                                data.setThumbnailUri(uri);

                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The holder may have been recycled for another item
                                            // while the lookup ran; comparing identity with
                                            // mBoundData drops the stale image.
                                            if (mBoundData != data) {
                                                return;
                                            }
                                            File file = new File(uri);
                                            if (file.exists() && file.length() > 0) {
                                                imageLoader.displayImage("file:///" + uri, mContentsImageView, displayImageOptions);
                                            } else {
                                                mContentsImageView.setImageResource(R.drawable.qsq_mameimg);
                                            }
                                        }
                                    });
                                }
                            } else {
                                // An empty lookup result shows the placeholder, under the same
                                // staleness check.
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mBoundData != data) {
                                                return;
                                            }
                                            mContentsImageView.setImageResource(R.drawable.qsq_mameimg);
                                        }
                                    });
                                }
                            }
                        }
                    });
                }


                // Duration is always shown, and the mask shows whether the item is selected.
                mDurationText.setVisibility(View.VISIBLE);
                mDurationText.setText(getTimeString(data.getDuration()));
                mMaskView.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
            }

            private String getTimeString(long ms) {
                // The pattern "##00" pads each part to at least two digits.
                NumberFormat f = new DecimalFormat("##00");
                long totalSeconds = TimeUnit.MILLISECONDS.toSeconds(ms);
                int minutes = (int) (totalSeconds / 60);
                // Minutes have no upper limit and seconds are truncated. For example, 125000 ms
                // gives 125 s and "02:05", 3725000 ms gives "62:05", and 59999 ms gives "00:59".
                long seconds = totalSeconds - (minutes * 60);

                return String.format("%s:%s", f.format(minutes), f.format(seconds));
            }
        }
    }
}
