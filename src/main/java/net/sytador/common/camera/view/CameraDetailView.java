/*
 * Builds a bottom bar of equally weighted buttons for the camera, gallery and crop screens, and
 * reports taps to a listener by tag. Each of the three init methods appends a fixed row of three
 * cells through addButton and addImageButton. Every cell carries one of the TAG constants as its
 * view tag and this view as its click handler. onClick maps the tapped cell's tag back to the
 * listener's onClickView, and setImageCount updates the badge that exists only inside the upload
 * cell.
 */
package net.sytador.common.camera.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sytador.common.R;
import net.sytador.common.utils.QstyleUtils;

public class CameraDetailView extends LinearLayout implements View.OnClickListener {
    private CameraDetailBottomViewListener mListener;
    /**
     * These exact String instances are stored as view tags, and onClick compares them with ==, so
     * only views tagged with these same fields match.
     */
    public final String TAG_RETRY = "RETRY";
    public final String TAG_UPLOAD = "UPLOAD";
    public final String TAG_CROP = "CROP";
    public final String TAG_GALLERY = "GALLERY";
    public final String TAG_CANCEL = "CANCEl";
    public final String TAG_COMPLETION = "COMPLETION";
    /**
     * Badge shown in front of the upload label; it stays null until a TAG_UPLOAD cell has been
     * built.
     */
    private TextView countTxt;

    public CameraDetailView(Context context) {
        super(context);
    }

    public CameraDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored until a listener is set. Cells whose tag is none of the constants, such
        // as the blank crop-screen cell, produce no callback.
        if (mListener != null) {
            if (v.getTag() == TAG_RETRY) {
                mListener.onClickView(TAG_RETRY);
            } else if (v.getTag() == TAG_CROP) {
                mListener.onClickView(TAG_CROP);
            } else if (v.getTag() == TAG_UPLOAD) {
                mListener.onClickView(TAG_UPLOAD);
            } else if (v.getTag() == TAG_GALLERY) {
                mListener.onClickView(TAG_GALLERY);
            } else if (v.getTag() == TAG_COMPLETION) {
                mListener.onClickView(TAG_COMPLETION);
            } else if (v.getTag() == TAG_CANCEL) {
                mListener.onClickView(TAG_CANCEL);
            }
        }
    }

    public void setCameraDetailBottomListener(CameraDetailBottomViewListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Each init call appends cells without clearing the old ones, so a second call on the same
     * view gives six cells.
     */
    public void initPreviewFragment() {
        addButton(TAG_RETRY);
        addImageButton(TAG_CROP);
        addButton(TAG_UPLOAD);
    }

    public void initGalleryPagerFragment() {
        addImageButton(TAG_GALLERY);
        addImageButton(TAG_CROP);
        addButton(TAG_UPLOAD);
    }

    public void initUpLoadImageCrop() {
        addButton(TAG_CANCEL);
        // Blank middle cell that keeps the cancel and completion buttons in the outer thirds; its
        // empty tag matches nothing in onClick.
        addButton("");
        addButton(TAG_COMPLETION);
    }

    /**
     * Wraps the content view in a weighted FrameLayout that holds the tag, listener and
     * background, so the whole cell responds to taps. The upload tag gets the badge-and-label
     * view, each known text tag gets its string resource, and any other tag gets an empty label.
     */
    private void addButton(String tag) {
        FrameLayout layout = new FrameLayout(getContext());
        View view = new View(getContext());
        if(tag.equals(TAG_UPLOAD)) {
            view = addRegisterButton();
        } else if(tag.equals(TAG_RETRY)) {
            view = addTextButton(getContext().getResources().getString(R.string.photo_retry));
        } else if(tag.equals(TAG_CANCEL)) {
            view = addTextButton(getContext().getResources().getString(R.string.cancel_text));
        } else if(tag.equals(TAG_COMPLETION)) {
            view = addTextButton(getContext().getResources().getString(R.string.crop_completion));
        }else {
            view = addTextButton("");
        }
        layout.setTag(tag);
        layout.setOnClickListener(this);
        layout.setBackgroundResource(R.drawable.tap_qsq_register_camera_d);
        layout.setLayoutParams(getViewLayoutParams());
        layout.addView(view);
        addView(layout);
    }

    private View addTextButton(String title) {
        TextView textView = new TextView(getContext());
        textView.setText(title);
        textView.setTextColor(getContext().getResources().getColorStateList(R.color.btn_upload_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.upload_image_bottom_text_size));
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(getItemLayoutParams());
        textView.setPadding(dpToPx(10), 0, dpToPx(10), 0);
        return textView;
    }

    private int dpToPx(int dp) {
        return QstyleUtils.dipToPx(getContext(), dp);
    }
    
    /**
     * Upload cell content is a horizontal row with the count badge first and the register label
     * after it; the row is centred in its cell by getItemLayoutParams.
     */
    private View addRegisterButton(){
        TextView textView = new TextView(getContext());
        LinearLayout linearlayout = new LinearLayout(getContext());
        LayoutParams layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        textView.setLayoutParams(layoutParam);
        textView.setText(R.string.upload_photo_register);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getContext().getResources().getColorStateList(R.color.btn_upload_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.upload_image_bottom_text_size));
        textView.setPadding(dpToPx(3), 0, dpToPx(10), 0);
        linearlayout.addView(addCountView());
        linearlayout.addView(textView);
        linearlayout.setLayoutParams(getItemLayoutParams());
        return linearlayout;
    }
    
    /**
     * Stores the new badge in countTxt as a side effect, so setImageCount acts on the most
     * recently built upload cell.
     */
    private TextView addCountView() {
        countTxt = new TextView(getContext());
        countTxt.setBackgroundResource(R.drawable.bg_qsq_register_selected_red);
        countTxt.setGravity(Gravity.CENTER);
        countTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().getResources().getDimensionPixelSize(R.dimen.upload_image_count_text_size));
        countTxt.setTextColor(Color.parseColor("#ffffff"));
        LayoutParams layoutParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParam.gravity = Gravity.CENTER;
        countTxt.setLayoutParams(layoutParam);
        return countTxt;
    }

    private void addImageButton(String tag) {
        ImageButton imageBtn = new ImageButton(getContext());
        if (tag.equals(TAG_CROP))
            imageBtn.setImageResource(R.drawable.btn_tab_crop);
        else if (tag.equals(TAG_GALLERY))
            imageBtn.setImageResource(R.drawable.btn_tab_gallery);
        imageBtn.setTag(tag);
        imageBtn.setBackgroundResource(R.drawable.tap_qsq_register_camera_d);
        imageBtn.setOnClickListener(this);
        imageBtn.setLayoutParams(getViewLayoutParams());
        addView(imageBtn);
    }

    /**
     * An upload cell must exist first, since countTxt is assigned only while building it. A
     * positive count shows the badge (3 shows "3"), and zero or a negative count removes the badge
     * from the layout.
     */
    public void setImageCount(int count){
        if(count>0){
            countTxt.setVisibility(VISIBLE);        
            countTxt.setText(count + "");
        } else{
            countTxt.setVisibility(GONE);
        }
    }

    /**
     * Every cell has MATCH_PARENT width and weight 1, so the three cells in a row split the bar's
     * width equally.
     */
    private LinearLayout.LayoutParams getViewLayoutParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.weight = 1.f;
        return params;
    }

    private ViewGroup.LayoutParams getItemLayoutParams() {
        // The value -2 is WRAP_CONTENT; the content is a fixed 33dp tall and centred within its
        // FrameLayout cell.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, dpToPx(33));
        params.gravity = Gravity.CENTER;
        return params;
    }

    public interface CameraDetailBottomViewListener {
        public void onClickView(String tag);
    }
}
