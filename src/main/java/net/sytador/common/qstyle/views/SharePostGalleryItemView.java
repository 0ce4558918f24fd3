/*
 * Row view for a share-post list that shows one gallery entry: a profile image, the pen name and
 * the contents. It also has a radio button, which the caller manages through getCheckBox. The
 * inflated layout holds a theme image under the same ids as the theme row, and this view hides it.
 */
package net.sytador.common.qstyle.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.PostShareInfo;
import net.sytador.common.utils.Qoo10ImageLoader;

public class SharePostGalleryItemView extends RelativeLayout {

    private TextView mTitle;
    private TextView mContents;
    private ImageView mGalleryImageView;
    private ImageView mThemeImageView;
    private RadioButton mPostCheck;

    private Qoo10ImageLoader imageLoader = CommApplication.getUniversalImageLoader();

    public SharePostGalleryItemView(Context context) {
        super(context);
        init();
    }

    public SharePostGalleryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.item_share_post_gallery, this, true);

        mPostCheck = (RadioButton) findViewById(R.id.post_check);

        mThemeImageView = (ImageView) findViewById(R.id.share_post_theme_img);
        mGalleryImageView = (ImageView) findViewById(R.id.share_post_gallery_img);

        mTitle = (TextView) findViewById(R.id.share_post_item_title);
        mContents = (TextView) findViewById(R.id.share_post_item_text);
    }

    /**
     * A null entry changes nothing, so a reused row keeps its old content. Otherwise the gallery
     * image is shown and the theme image hidden, since the layout holds both.
     */
    public void bindGalleryData(PostShareInfo.GalleryInfo galleryData) {
        if (galleryData != null) {
            mGalleryImageView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(galleryData.getProfileImage(), mGalleryImageView, CommApplication.getUniversalDisplayImageOptions());
            mThemeImageView.setVisibility(View.GONE);

            mTitle.setText(galleryData.getPenName());
            mContents.setText(galleryData.getContents());
        }
    }

    /**
     * Selection is not tracked here; callers read or set the checked state on this button.
     */
    public RadioButton getCheckBox() {
        return mPostCheck;
    }
}
