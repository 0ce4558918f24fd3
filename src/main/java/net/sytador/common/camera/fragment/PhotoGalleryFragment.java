/*
 * Shows one photo folder in a grid and keeps which photos are chosen in the shared
 * UpLoadImageDataHelper singleton, so choices survive reloads and folder changes. onResume, which
 * onHiddenChanged also calls when the fragment is shown again, checks the storage permission and
 * then calls loadData. loadData rebuilds the folder spinner and asks GalleryDataHelper for the
 * list on a worker thread, then applies the result on the UI thread. A check box click goes
 * through toggleSelect, which updates the helper and the upload button count. Both the upload
 * button and the pager's RESULT_UPLOAD result end in CameraActivity.uploadFiles.
 */
package net.sytador.common.camera.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;

import net.sytador.common.R;
import net.sytador.common.camera.MainBaseRecyclerViewAdapter;
import net.sytador.common.camera.activity.CameraActivity;
import net.sytador.common.camera.activity.GalleryPagerActivity;
import net.sytador.common.camera.data.MediaData;
import net.sytador.common.camera.util.GalleryDataHelper;
import net.sytador.common.camera.util.UpLoadImageDataHelper;
import net.sytador.common.camera.view.UpLoadToastView;
import net.sytador.common.utils.permission.PermissionUtils;

/**
 * Three-column grid of the photos of one folder (0 = all). The check box of a cell chooses the
 * photo (at most CameraActivity.MAX_SELECT_COUNT, within the size limit), a tap on the photo opens
 * it in GalleryPagerActivity, and the upload button hands the chosen photos to CameraActivity.
 */
public class PhotoGalleryFragment extends Fragment {
    /**
     * Request code for the pager; onActivityResult ignores results that carry any other code.
     */
    private static final int REQUEST_GALLERY_PAGER = 70;
    private static final int GALLERY_ROW_SPAN_COUNT = 3;

    /**
     * Spinner position and folder index are the same number: 0 is every photo, and n is the
     * (n-1)th name from GalleryDataHelper.getPhotoFolderNames.
     */
    private int mImageFolderIndex = 0;
    /**
     * Kept by onHiddenChanged because hiding or showing a fragment does not run onResume; while it
     * is true, no load starts.
     */
    private boolean isHidden = false;

    /**
     * Limits the permission prompt to once per fragment instance, so a refusal does not bring the
     * prompt back on each later onResume.
     */
    private boolean mPermissionRequested = false;

    private RecyclerView mRecyclerView;
    private TextView mNoItemTextView;
    private TextView mUploadButton;
    private Spinner mFolderSpinner;
    /**
     * The list the adapter reads directly; each load replaces it as a whole instead of merging
     * into it.
     */
    private ArrayList<MediaData> mContentsList;
    private GalleryAdapter mAdapter;
    private UpLoadToastView mToast;

    /**
     * Only stores the index while the fragment is paused or hidden; the next onResume or
     * onHiddenChanged(false) then loads that folder.
     */
    public void setInitializeData(int imageFolderIndex) {
        mImageFolderIndex = imageFolderIndex;
        if (isResumed() && !isHidden) {
            loadData();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.fragment_layout_photo_gallery, container, false);
        mRecyclerView = (RecyclerView) mainView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), GALLERY_ROW_SPAN_COUNT));
        mNoItemTextView = (TextView) mainView.findViewById(R.id.noItemTextView);
        mFolderSpinner = (Spinner) mainView.findViewById(R.id.folder_spinner);
        mUploadButton = (TextView) mainView.findViewById(R.id.upload_button);
        mUploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The helper holds the choices from every folder, so the upload can include photos
                // that are not in the folder shown now.
                ArrayList<String> paths = UpLoadImageDataHelper.getInstance(getContext()).getUploadPathList();
                if (paths.isEmpty()) {
                    showToast(getString(R.string.no_selected_photo_text));
                } else {
                    ((CameraActivity) getActivity()).uploadFiles(paths);
                }
            }
        });
        return mainView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing loads while hidden; onHiddenChanged runs this method again when the fragment is
        // shown.
        if (!isHidden) {
            if (PermissionUtils.permissionCheck(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                loadData();
            } else if (!mPermissionRequested) {
                mPermissionRequested = true;
                // The code 102 must match the check in onRequestPermissionsResult, or a granted
                // permission never triggers the first load.
                PermissionUtils.requestPermission(getContext(), 102, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        isHidden = hidden;
        if (!hidden) {
            // Reuses onResume so that showing the fragment again repeats the permission check and
            // reloads the list.
            onResume();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result is ignored when it is refused; the list stays empty, and mPermissionRequested
        // stops onResume from asking again.
        if (requestCode == 102 && PermissionUtils.verifyPermissions(grantResults)) {
            loadData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns early for other request codes and when the pager closes without an Intent, such
        // as after a back press.
        if (requestCode != REQUEST_GALLERY_PAGER || data == null) {
            return;
        }
        // RESULT_UPLOAD carries the paths under "uploadList" to upload directly, while
        // RESULT_GALLERY only carries the position the pager stopped at.
        if (resultCode == GalleryPagerActivity.RESULT_UPLOAD) {
            ((CameraActivity) getActivity()).uploadFiles(data.getStringArrayListExtra("uploadList"));
        } else if (resultCode == GalleryPagerActivity.RESULT_GALLERY) {
            // Brings the grid to the photo last shown in the pager; when the extra is missing it
            // falls back to 0, the top.
            mRecyclerView.scrollToPosition(data.getIntExtra(GalleryPagerActivity.EXTRA_POSITION, 0));
        }
    }

    private void loadData() {
        // The spinner is rebuilt on each load, so folders added since the last load appear in it.
        bindFolders();
        GalleryDataHelper.getInstance(getActivity()).loadPhotoList(mImageFolderIndex, new GalleryDataHelper.ImageLoadedListener() {
            @Override
            public void onComplete(final ArrayList<MediaData> list) {
                // The callback arrives on GalleryDataHelper's worker thread, possibly after the
                // fragment has been detached; the result is then dropped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        UpLoadImageDataHelper helper = UpLoadImageDataHelper.getInstance(getContext());
                        // Each load makes new MediaData objects, so their selected flag is set
                        // again from the helper by id; otherwise chosen photos would show
                        // unchecked.
                        for (MediaData data : list) {
                            data.setSelected(helper.isCheckImageUri(data.getId()));
                        }
                        mContentsList = list;
                        mNoItemTextView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        // The adapter is made only on the first load; later loads reuse it and
                        // refresh it against the replaced mContentsList.
                        if (mAdapter == null) {
                            mAdapter = new GalleryAdapter();
                            mRecyclerView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        updateUploadButton();
                    }
                });
            }
        });
    }

    private void bindFolders() {
        ArrayList<String> folders = new ArrayList<>();
        // The "all photos" entry at position 0 shifts every name by one, which matches how
        // loadPhotoList reads the index.
        folders.add(getString(R.string.camera_all_photos));
        folders.addAll(GalleryDataHelper.getInstance(getActivity()).getPhotoFolderNames());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, folders);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Removes the listener while the adapter and selection are replaced, so setting the
        // selection from code does not start a second load.
        mFolderSpinner.setOnItemSelectedListener(null);
        mFolderSpinner.setAdapter(adapter);
        // Keeps the spinner position in range when the folder list has shrunk; for example, a
        // stored index 5 with 4 entries selects position 3.
        mFolderSpinner.setSelection(Math.min(mImageFolderIndex, folders.size() - 1), false);
        mFolderSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Picking the folder already shown does nothing; this also stops the selection set
                // from code from reloading it.
                if (position != mImageFolderIndex) {
                    setInitializeData(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    private void updateUploadButton() {
        // The count covers every chosen photo across all folders. It is not limited to the folder
        // shown.
        int count = UpLoadImageDataHelper.getInstance(getContext()).getCheckImageMap().size();
        String title = getString(R.string.upload_photo_register);
        // For example, three chosen photos give the title followed by " (3)", and none gives the
        // bare title.
        mUploadButton.setText(count > 0 ? title + " (" + count + ")" : title);
    }

    private void showToast(String message) {
        // One toast view is made on first use and reused for later messages.
        if (mToast == null) {
            mToast = new UpLoadToastView(getContext());
        }
        mToast.makeToast(message, 0);
        mToast.show();
    }

    /**
     * Chooses or drops the photo; false when the limit or the file size refuses it.
     */
    private boolean toggleSelect(MediaData data) {
        UpLoadImageDataHelper helper = UpLoadImageDataHelper.getInstance(getContext());
        // The choice is keyed by the MediaStore id, so the same photo reached from another folder
        // counts as already chosen.
        if (helper.isCheckImageUri(data.getId())) {
            helper.removeCheckImage(data.getId());
            data.setSelected(false);
        } else {
            Uri uri = Uri.parse(data.getUri());
            // The limit is checked before the size. At the limit, the message is formatted with
            // MAX_SELECT_COUNT and the photo is not chosen.
            if (helper.getCheckImageMap().size() >= CameraActivity.MAX_SELECT_COUNT) {
                showToast(String.format(getString(R.string.guide_can_not_select_anymore), CameraActivity.MAX_SELECT_COUNT));
                return false;
            }
            // A photo over the size limit gets a dialog that must be closed with OK, and it is not
            // added.
            if (!helper.checkImageSizeLimit(uri)) {
                new AlertDialog.Builder(getActivity()).setMessage(R.string.upload_file_size_limit)
                        .setPositiveButton(android.R.string.ok, null).setCancelable(false).create().show();
                // The click handler ignores the return value and reads data.isSelected() again
                // instead, so a refused photo's box goes back to unchecked.
                return false;
            }
            helper.putCheckImageMap(data.getId(), uri);
            data.setSelected(true);
        }
        updateUploadButton();
        return true;
    }

    private class GalleryAdapter extends RecyclerView.Adapter<GalleryItemViewHolder> {
        /**
         * Built once per adapter and shared by every holder: bitmaps are cached in memory and
         * turned by their EXIF orientation.
         */
        private final DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .build();

        @Override
        public GalleryItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GalleryItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_view_gallery, parent, false), displayImageOptions);
        }

        @Override
        public void onBindViewHolder(GalleryItemViewHolder holder, int position) {
            holder.bindData(mContentsList.get(position));
        }

        @Override
        public int getItemCount() {
            // Returns 0 before the first load finishes, while mContentsList is still null.
            return mContentsList == null ? 0 : mContentsList.size();
        }
    }

    private class GalleryItemViewHolder extends MainBaseRecyclerViewAdapter<MediaData> {
        private final DisplayImageOptions mOptions;
        private final View mMaskView;
        private final CheckBox mCheckBox;

        GalleryItemViewHolder(View itemView, DisplayImageOptions options) {
            super(itemView);
            mOptions = options;
            mMaskView = itemView.findViewById(R.id.viewMask);
            mCheckBox = (CheckBox) itemView.findViewById(R.id.viewCheckBox);
            // The cell layout has a duration label that photos do not use, so it is hidden once
            // when the holder is made.
            itemView.findViewById(R.id.textDuration).setVisibility(View.GONE);
        }

        @Override
        public void bindData(final MediaData data) {
            displayImage("file://" + data.getUri(), (ImageView) findViewById(R.id.imageView), mOptions);
            mCheckBox.setChecked(data.isSelected());
            mMaskView.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
            // Listeners are set again on each bind because holders are recycled; each click must
            // act on the MediaData bound at that time.
            mCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSelect(data);
                    // A CheckBox flips itself on a click, so the box and the mask are reset from
                    // data.isSelected() after toggleSelect has run.
                    mCheckBox.setChecked(data.isSelected());
                    mMaskView.setVisibility(data.isSelected() ? View.VISIBLE : View.GONE);
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), GalleryPagerActivity.class);
                    intent.putExtra(GalleryPagerActivity.EXTRA_FOLDER_INDEX, mImageFolderIndex);
                    // getAdapterPosition gives the cell's current index in mContentsList, which
                    // the pager opens within the same folder index.
                    intent.putExtra(GalleryPagerActivity.EXTRA_POSITION, getAdapterPosition());
                    // Passes the current number of chosen photos to the pager together with the
                    // folder and position.
                    intent.putExtra(GalleryPagerActivity.EXTRA_SELECTED_COUNT, UpLoadImageDataHelper.getInstance(getContext()).getCheckImageMap().size());
                    startActivityForResult(intent, REQUEST_GALLERY_PAGER);
                }
            });
        }
    }
}
