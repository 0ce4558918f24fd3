/*
 * Builds a row of tab buttons from a list of tab codes and keeps one lazily unused fragment per
 * code, created once in init and reused on every click. init fills two maps keyed by the same tab
 * code, one for buttons and one for fragments, and adds each button to this layout. A click looks
 * up the fragment by the button's tag, passes it to the registered listener, and then highlights
 * that button while resetting the rest. For "CV" it also launches system video capture or asks for
 * the missing permissions. init must run before any other method does anything, since every other
 * public method is a no-op while the maps are null.
 */
package net.sytador.common.camera.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

import net.sytador.common.R;
import net.sytador.common.camera.activity.CameraActivity;
import net.sytador.common.camera.data.CameraModuleData;
import net.sytador.common.camera.fragment.CameraFragment;
import net.sytador.common.camera.fragment.LinkFragment;
import net.sytador.common.camera.fragment.PhotoGalleryFragment;
import net.sytador.common.camera.fragment.VideoCameraFragment;
import net.sytador.common.camera.fragment.VideoGalleryFragment;
import net.sytador.common.qstyle.main.fragments.WebFragment;
import net.sytador.common.utils.permission.PermissionUtils;

public class TabMenuView extends LinearLayout implements View.OnClickListener {

    /**
     * Used when the data supplies no tab list; these four codes set both the button order and
     * which fragments get built.
     */
    private String[] defaultTabMenus = {"CP", "GP", "I", "P"};

    private TabMenuClickListener mListener;
    /**
     * Button and fragment maps share keys, so a tag read from a clicked button finds its fragment
     * directly.
     */
    private HashMap<String, TabMenuButton> mButtonMap;
    private HashMap<String, Fragment> mFragmentMap;
    private CameraModuleData mContentsData;

    public TabMenuView(Context context) {
        super(context);
    }

    public TabMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A null argument returns early and leaves both maps null, so later clicks, setCurrentTab and
     * showGalleryFragment all do nothing.
     */
    public void init(CameraModuleData contentsData) {
        if (contentsData == null) {
            return;
        }
        // Must be stored before the loop, because getMenuFragment reads it to build the "L", "I"
        // and "P" fragments.
        mContentsData = contentsData;
        mFragmentMap = new HashMap<>();
        mButtonMap = new HashMap<>();
        String[] menus = contentsData.getTabList();
        if (menus == null) {
            menus = defaultTabMenus;
        }
        // A code with no matching branch still gets a plain button, but its fragment is null, so
        // clicking it is ignored in onClick.
        for (String tabMenu : menus) {
            TabMenuButton menuButton = getMenuButton(tabMenu);
            Fragment menuFragment = getMenuFragment(tabMenu);
            mButtonMap.put(tabMenu, menuButton);
            mFragmentMap.put(tabMenu, menuFragment);
            addView(menuButton);
        }

        // The "I" button's images are swapped by user type; any type other than "S" or "B" keeps
        // the images set in getMenuButton.
        TabMenuButton reviewButton = mButtonMap.get("I");
        if (reviewButton != null) {
            if (("S".equals(contentsData.getUserType()))) {
                reviewButton.setImageResource(R.drawable.btn_tab_register);
                reviewButton.setSelectedImageResource(R.drawable.icon_tap_qsq_register_list_s);
            } else if (("B".equals(contentsData.getUserType()))) {
                reviewButton.setImageResource(R.drawable.btn_tab_review);
                reviewButton.setSelectedImageResource(R.drawable.icon_tap_qsq_register_review_s);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The tag check guards against views not built by getMenuButton, and the null check on v
        // covers setCurrentTab passing a code with no button.
        if (mListener != null && mFragmentMap != null && v != null && v.getTag() != null && v.getTag() instanceof String) {
            String tagName = (String) v.getTag();
            if (mFragmentMap.get(tagName) != null) {
                // The listener is told first and the highlight changes after, so for "CV" the
                // fragment is shown even when permissions are still missing.
                mListener.onClick(mFragmentMap.get(tagName));
                setTabBackgroundState((ImageButton) v);

                if ("CV".equals(tagName)) {
                    //video
                    if (PermissionUtils.permissionCheck(getContext(), Manifest.permission.CAMERA)
                            && PermissionUtils.permissionCheck(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, CameraActivity.VIDEO_CONTENTS_URI);
                        if (getContext() instanceof CameraActivity) {
                            ((CameraActivity) getContext()).startActivityForResult(intent, 80);
                        }
                    } else {
                        // Each missing permission is requested on its own, READ_EXTERNAL_STORAGE
                        // with code 102 and CAMERA with code 100, so a user without either gets
                        // two requests.
                        if (!PermissionUtils.permissionCheck(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            PermissionUtils.requestPermission(getContext(), 102, Manifest.permission.READ_EXTERNAL_STORAGE);
                        }
                        if (!PermissionUtils.permissionCheck(getContext(), Manifest.permission.CAMERA)) {
                            PermissionUtils.requestPermission(getContext(), 100, Manifest.permission.CAMERA);
                        }
                    }
                }
            }
        }
    }

    private void setTabBackgroundState(ImageButton activeButton) {
        // The buttons are matched by reference. The clicked one gets the selected background and
        // image, and every other button gets the default background and normal image.
        if (mButtonMap != null && mButtonMap.size() > 0) {
            for (Map.Entry<String, TabMenuButton> buttonEntry : mButtonMap.entrySet()) {
                if (buttonEntry.getValue() == activeButton) {
                    buttonEntry.getValue().setBackgroundResource(R.drawable.tap_qsq_register_camera_s);
                    buttonEntry.getValue().setSelected(true);
                } else {
                    buttonEntry.getValue().setBackgroundResource(R.drawable.btn_bg_qsq_tab);
                    buttonEntry.getValue().setSelected(false);
                }
            }
        }
    }

    public void setTabMenuClickListener(TabMenuClickListener listener) {
        mListener = listener;
    }

    public void showGalleryFragment(int imageFolderIndex) {
        // Only works if a "GP" tab exists; the stored fragment is cast to PhotoGalleryFragment and
        // given the folder index to start from.
        if (mFragmentMap != null && mFragmentMap.get("GP") != null) {
            ((PhotoGalleryFragment) mFragmentMap.get("GP")).setInitializeData(imageFolderIndex);
        }
    }

    /**
     * Selects a tab by simulating a click, so the listener fires and highlighting updates just as
     * for a user tap.
     */
    public void setCurrentTab(String locationCode) {
        if (mButtonMap != null && !mButtonMap.isEmpty()) {
            if (TextUtils.isEmpty(locationCode)) {
                // An empty code picks whichever key the HashMap iterator returns first, which is
                // not necessarily the first tab in the list.
                onClick(mButtonMap.get(mButtonMap.keySet().iterator().next()));
            }
            else {
                // The short codes "C" and "G" map to "CP" and "GP"; any other code is used as is,
                // and an unknown one yields null, which onClick ignores.
                if ("C".equals(locationCode)) {
                    locationCode = "CP";
                }
                else if ("G".equals(locationCode)) {
                    locationCode = "GP";
                }
                onClick(mButtonMap.get(locationCode));
            }
        }
    }


    //------------------------ Get MenuView -----------------------------//
    private TabMenuButton getMenuButton(String tabMenu) {
        TabMenuButton view = new TabMenuButton(getContext());
        view.setBackgroundResource(R.drawable.tap_qsq_register_camera_d);
        // The tag is the tab code, which onClick uses to find the fragment.
        view.setTag(tabMenu);
        view.setOnClickListener(this);

        if ("CP".equals(tabMenu)) {
            view.setImageResource(R.drawable.btn_tab_photo_camera);
            view.setSelectedImageResource(R.drawable.icon_tap_qsq_register_camera_s);
        } else if ("GP".equals(tabMenu)) {
            view.setImageResource(R.drawable.btn_tab_photo_gallery);
            view.setSelectedImageResource(R.drawable.icon_tap_qsq_register_album_s);
        } else if ("CV".equals(tabMenu)) {
            view.setImageResource(R.drawable.btn_tab_video_camera);
            view.setSelectedImageResource(R.drawable.icon_tap_qsq_register_video_s);
        } else if ("GV".equals(tabMenu)) {
            view.setImageResource(R.drawable.btn_tab_video_gallery);
            view.setSelectedImageResource(R.drawable.icon_tap_qsq_register_videoalbum_s);
        } else if ("L".equals(tabMenu)) {
            view.setImageResource(R.drawable.btn_tab_link);
            view.setSelectedImageResource(R.drawable.icon_tap_qsq_register_link_s);
        } else if ("I".equals(tabMenu)) {
            view.setImageResource(R.drawable.btn_tab_review);
            view.setSelectedImageResource(R.drawable.icon_tap_qsq_register_review_s);
        } else if ("P".equals(tabMenu)) {
            view.setImageResource(R.drawable.btn_tab_post);
            view.setSelectedImageResource(R.drawable.icon_tap_qsq_register_post_s);
        }

        view.setLayoutParams(getMenuLayoutParams());
        return view;
    }

    /**
     * Returns null for any unrecognised code, and also for "L", "I" and "P" when no contents data
     * has been stored.
     */
    private Fragment getMenuFragment(String tabMenu) {
        Fragment fragment = null;

        if ("CP".equals(tabMenu)) {
            fragment = new CameraFragment();
        } else if ("CV".equals(tabMenu)) {
            fragment = new VideoCameraFragment();
        } else if ("GP".equals(tabMenu)) {
            fragment = new PhotoGalleryFragment();
        } else if ("GV".equals(tabMenu)) {
            fragment = new VideoGalleryFragment();
        } else if ("L".equals(tabMenu)) {
            if (mContentsData != null) {
                fragment = LinkFragment.create(mContentsData.getImageForder(), mContentsData.getImageBasePath(), mContentsData.getLinkCallbackData());
            }
        } else if ("I".equals(tabMenu)) {
            if (mContentsData != null) {
                fragment = WebFragment.create(mContentsData.getItemUrl());
            }
        } else if ("P".equals(tabMenu)) {
            if (mContentsData != null) {
                fragment = WebFragment.create(mContentsData.getPostUrl());
            }
        }

        return fragment;
    }

    private LinearLayout.LayoutParams getMenuLayoutParams() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Every button gets weight 1, so the buttons share the row's leftover width equally.
        layoutParams.weight = 1;
        return layoutParams;
    }

    //------------------------- Custom Button ---------------------------//
    private class TabMenuButton extends ImageButton {

        /**
         * Normal and selected image resources are kept so that setSelected can switch between
         * them.
         */
        private int resSrcNormal;
        private int resSrcSelected;

        public TabMenuButton(Context context) {
            super(context);
        }

        public TabMenuButton(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setImageResource(int resId) {
            // Records the resource as the normal image, so setSelected(false) can restore it.
            resSrcNormal = resId;
            super.setImageResource(resId);
        }

        public void setSelectedImageResource(int resId) {
            // Only stored, not shown; it appears when setSelected(true) is called.
            resSrcSelected = resId;
        }

        @Override
        public void setSelected(boolean selected) {
            // Changes only the drawn image, swapping to the stored selected or normal resource.
            if (selected) {
                super.setImageResource(resSrcSelected);
            } else {
                super.setImageResource(resSrcNormal);
            }
        }
    }

    //---------------------- Custom Interface ---------------------------//
    public interface TabMenuClickListener {
        public void onClick(Fragment fragment);
    }
}
