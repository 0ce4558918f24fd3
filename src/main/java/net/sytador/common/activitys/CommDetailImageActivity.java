/*
 * Full-screen image viewer for a product's images or a premium review's images, shown in a
 * zoomable main pager above a thumbnail strip. onCreate binds the views and calls initType, which
 * either fetches the image list from the server or parses it from intent extras; both paths end in
 * initContent, which builds both pagers. The thumbnail pager shows five images per page, and a red
 * box is slid over the thumbnail of the current image. Page changes in either pager drive the
 * other one through the shared fields prePage, preItem and preBoxLocation.
 */
package net.sytador.common.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.DetailImageData;
import net.sytador.common.qstyle.adapter.AllImagesPagerAdapter;
import net.sytador.common.qstyle.adapter.MainPagerAdapter;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.CommNetWorkErrorListener;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;
import net.sytador.common.views.ZoomInViewPager;
import net.sytador.common.views.gestureimageview.GestureData;
import net.sytador.common.views.gestureimageview.GestureImageViewListener;

import org.json.JSONObject;

public class CommDetailImageActivity extends QBaseActivity {

    /**
     * Index of the thumbnail page currently shown (five images per page); the arrow buttons and
     * both page listeners read and update it.
     */
    private int prePage = 0;
    /**
     * Last horizontal offset of the red box in pixels, used as the start point of the next slide
     * animation.
     */
    public float preBoxLocation = 0f;
    /**
     * Index of the image currently selected in the main pager; the thumbnail listener checks it to
     * decide whether to ignore a page change.
     */
    public int preItem = 0;

    /**
     * Number of loaded images; it bounds the right arrow, selects the 6-to-10-image case in the
     * thumbnail listener and fills the count label.
     */
    private int imageCount = 0;
    private ArrayList<DetailImageData.ImageData> mImageList = new ArrayList();
    ZoomInViewPager mGallery;
    RelativeLayout headerLayout;
    ViewPager smallImageLayout;
    FrameLayout bottomLayout;
    ImageView rBox;
    ImageButton goLeftButton, goRightButton, backButton;
    TextView imageCountText;

    /**
     * Set in initType; onLeftButtonOnClick reads it to decide whether to return RESULT_OK before
     * leaving.
     */
    private final int ITEM_DETAIL = 0;
    private final int PREMIUM_REVIEW = 1;
    private int viewType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qstyle_activity_detailimage);

        mGallery = (ZoomInViewPager) findViewById(R.id.productviewpager);
        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        smallImageLayout = (ViewPager) findViewById(R.id.small_image_pager);
        bottomLayout = (FrameLayout) findViewById(R.id.bottom_layout);
        rBox = (ImageView) findViewById(R.id.redbox_imageview);
        goLeftButton = (ImageButton) findViewById(R.id.go_left_button);
        goRightButton = (ImageButton) findViewById(R.id.go_right_button);
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        imageCountText = (TextView) findViewById(R.id.imagecount_textview);

        // The pagers are built only after the image list exists, so initContent runs from the data
        // paths rather than here.
        initType();
    }

    private void initContent() {
        // Both adapters receive the same list instance, so the thumbnail and main pagers index the
        // same images.
        AllImagesPagerAdapter smallImageAdapter = new AllImagesPagerAdapter(this, mImageList);
        smallImageLayout.setAdapter(smallImageAdapter);

        goLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves back one thumbnail page; the thumbnail pager's own listener then moves the
                // main pager and the red box to match.
                if (prePage != 0) {
                    smallImageLayout.setCurrentItem(prePage - 1);
                }
            }
        });

        goRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves forward one thumbnail page unless prePage equals imageCount - 1, and again
                // relies on the thumbnail listener to move the main pager.
                if (prePage != imageCount - 1) {
                    smallImageLayout.setCurrentItem(prePage + 1);
                }
            }
        });

        MainPagerAdapter mainImageAdapter = new MainPagerAdapter(this, mImageList);
        mainImageAdapter.setGestureImageListener(new GestureImageViewListener() {
            @Override
            public void onPosition(float posX, float posY) {
            }

            @Override
            public void onScale(float scaleX, float scaleY) {
                // Hides the header and bottom overlays when scaleX is larger than scaleY and shows
                // them otherwise.
                if (scaleX > scaleY) {
                    changeVisibleStateLayout(View.GONE);
                } else {
                    changeVisibleStateLayout(View.VISIBLE);
                }
            }

            @Override
            public void onTouch(GestureData accelData) {
            }

            @Override
            public void onSingleClicked() {
                // A single tap toggles the header and bottom overlays together.
                if (isInfolayoutVisible()) {
                    changeVisibleStateLayout(View.GONE);
                } else {
                    changeVisibleStateLayout(View.VISIBLE);
                }
            }
        });

        mGallery.setAdapter(mainImageAdapter);

        // Starting and ending at -116 dp puts the box over the first of the five thumbnail slots
        // without any visible slide.
        setRedboxLocation(-dipToPx(getApplicationContext(), 116), -dipToPx(getApplicationContext(), 116));

        mGallery.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float pageOffset, int i2) {
            }

            @Override
            public void onPageSelected(int position) {
                // Any new main page brings both overlays back, even if a tap or zoom had hidden
                // them.
                if (headerLayout.getVisibility() != View.VISIBLE) {
                    headerLayout.setVisibility(View.VISIBLE);
                }

                if (bottomLayout.getVisibility() != View.VISIBLE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                }

                preItem = position;
                // Each thumbnail page holds five images, so image 7 gives page 1 and slot 2, and
                // the box lands at -116 + 58 * 2 = 0 dp, the middle slot; slots 0 to 4 map to
                // -116, -58, 0, 58 and 116 dp.
                int selectedPage = position / 5;
                smallImageLayout.setCurrentItem(selectedPage);
                setRedboxLocation(preBoxLocation, -dipToPx(getApplicationContext(), 116) + dipToPx(getApplicationContext(), 58) * (position % 5));
                prePage = selectedPage;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        smallImageLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The first image of thumbnail page n has index n * 5, so page 2 maps to image 10.
                int setPosition = position * 5;

                if (imageCount > 5 && imageCount <= 10 && (preItem == 0 || preItem == imageCount - 1)) {
                    // 5~10장의 이미지이고 preItem이 0번째 또는 마지막 슬라이스 상태에 있을경우
                    // 좌우 pager에서 이벤트를 타지 않도록 막는다.
                } else {
                    // Paging forward selects the first image of the new page and parks the box on
                    // the leftmost slot; paging backward adds 4, so moving back to page 1 selects
                    // image 9 and parks the box on the rightmost slot at +116 dp.
                    if (prePage + 1 == position) {
                        setMainCurrentItem(setPosition);
                        preBoxLocation = -dipToPx(getApplicationContext(), 116);
                        setRedboxLocation(preBoxLocation, preBoxLocation);
                    } else if (prePage - 1 == position) {
                        setPosition += 4;
                        setMainCurrentItem(setPosition);
                        preBoxLocation = dipToPx(getApplicationContext(), 116);
                        setRedboxLocation(preBoxLocation, preBoxLocation);
                    }
                }

                // Recorded in every case, including the guarded 6-to-10-image case, so the next
                // comparison with prePage starts from this page.
                prePage = position;
            }

            @Override
            public void onPageScrolled(int i, float pageOffset, int i2) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        imageCountText = (TextView) findViewById(R.id.imagecount_textview);
        // Shows the image count followed by the localized label, for example "12 " plus the
        // detail_images string.
        imageCountText.setText("" + imageCount + " " + getResources().getString(R.string.detail_images));
        // Opens on the first image; setMainCurrentItem also resets preItem to 0.
        setMainCurrentItem(0);
    }

    /**
     * GoodsNO 가 있다면 해당 상품id로 서버 request를 한다.
     */
    private void initType() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getString("GoodsNO") != null) {
            viewType = ITEM_DETAIL;
            String goodsNO = bundle.getString("GoodsNO");
            requestServerImage(goodsNO);

        } else if (bundle != null && bundle.getString("premiumReviewThumnailImage") != null && bundle.getString("premiumReviewImage") != null) {
            viewType = PREMIUM_REVIEW;
            getImageList(bundle.getString("premiumReviewThumnailImage"), bundle.getString("premiumReviewImage"));
        } else {
            finish();
        }
    }

    /**
     * Both arguments are comma-separated and paired by index. An image without a thumbnail of its
     * own (the premium-review viewer passes one) uses the image itself; extra thumbnails are
     * ignored.
     */
    private void getImageList(String mThumnialImages, String mImageResources) {
        String[] thumbnails = mThumnialImages.split(",");
        String[] images = mImageResources.split(",");
        mImageList.clear();
        for (int i = 0; i < images.length; i++) {
            DetailImageData.ImageData imageData = new DetailImageData.ImageData();
            imageData.setmImgL(images[i]);
            imageData.setmImgS(i < thumbnails.length ? thumbnails[i] : images[i]);
            mImageList.add(imageData);
        }
        // imageCount must be set before initContent, because the button bounds and the count label
        // read it there.
        imageCount = mImageList.size();
        initContent();
    }

    public void requestServerImage(String itemId) {
        CommJsonObject mBody = new CommJsonObject();
        mBody.insert("gd_no", itemId);
        // The request body carries the product number under gd_no and is sent to the named OpenAPI
        // endpoint.
        String url = VolleyRequestManager.getOpenAPIFullUrl("GetQPrimeAppAdditionalImgURL_420");

        GsonRequest request = VolleyRequestManager.getInstance().createJsonRequest(
                url, DetailImageData.class, mBody,
                (Response.Listener<JSONObject>) (Response.Listener) new GsonResponseListener<DetailImageData>(getApplicationContext()) {
                    @Override
                    public void onResult(DetailImageData detailImageData) {
                        // The parsed response object itself replaces the image list, so it must be
                        // assignable to the list type; a null or empty response leaves imageCount
                        // at 0.
                        mImageList = detailImageData;
                        if (mImageList != null && !mImageList.isEmpty()) {
                            imageCount = mImageList.size();
                        } else {
                            imageCount = 0;
                        }
                        initContent();
                    }

                    @Override
                    public void onPm() {
                    }
                }, new CommNetWorkErrorListener() {
            @Override
            public void onNetworkError(VolleyError volleyError) {
            }
        });

        // Tagging the request with this activity lets onDestroy cancel it through cancelAll(this).
        request.setTag(this);
        VolleyRequestManager.getVolleyRequestQueue().add(request);
    }

    public void setMainCurrentItem(int position) {

        mGallery.setCurrentItem(position);

        mGallery.invalidate();
        // Keeps preItem in step with programmatic jumps, which the 6-to-10-image guard in the
        // thumbnail listener depends on.
        preItem = position;
    }

    public void setRedboxLocation(float location, float currentlocation) {

        AnimationSet redBoxBoxAnimationSet = new AnimationSet(true);
        redBoxBoxAnimationSet.setInterpolator(new AccelerateInterpolator());
        // Slides the box horizontally from location to currentlocation in pixels over 200 ms;
        // currentlocation is stored as the start point of the next call.
        TranslateAnimation gravityLeftandRightRedBox = new TranslateAnimation(location, currentlocation, 0, 0);
        preBoxLocation = currentlocation;
        gravityLeftandRightRedBox.setDuration(200);
        redBoxBoxAnimationSet.addAnimation(gravityLeftandRightRedBox);

        // fillAfter keeps the box drawn at its end offset, because a TranslateAnimation moves only
        // the drawing and not the view's layout position.
        redBoxBoxAnimationSet.setFillAfter(true);
        rBox.startAnimation(redBoxBoxAnimationSet);
    }

    public void onLeftButtonOnClick(View v) {
        if (viewType == ITEM_DETAIL) {
            onBackPressed();
        } else if (viewType == PREMIUM_REVIEW) {
            // For premium reviews the caller receives RESULT_OK with an empty Intent; the
            // item-detail path leaves without setting a result.
            Intent intent = new Intent();
            setResult(Activity.RESULT_OK, intent);
            onBackPressed();
        }
    }

    public void changeVisibleStateLayout(int state) {
        switch (state) {
            case View.GONE:
                // Each branch acts only when both overlays are in the same state; isShown also
                // returns false when an ancestor is hidden. Values other than GONE and VISIBLE do
                // nothing.
                if (bottomLayout.isShown() && headerLayout.isShown()) {
                    bottomLayout.setVisibility(View.GONE);
                    headerLayout.setVisibility(View.GONE);
                }
                break;

            case View.VISIBLE:
                if (!bottomLayout.isShown() && !headerLayout.isShown()) {
                    bottomLayout.setVisibility(View.VISIBLE);
                    headerLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    public boolean isInfolayoutVisible() {
        if (bottomLayout.isShown() && headerLayout.isShown()) {
            return true;
        } else {
            return false;
        }
    }

    private int dipToPx(Context ctx, float dipValue) {
        DisplayMetrics metrics = ctx.getResources().getDisplayMetrics();
        // The result is truncated to int, so at density 2.0, 116 dp gives 232 px and 58 dp gives
        // 116 px.
        int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
        return pixels;
    }

    @Override
    protected void onDestroy() {
        // Drops any image request still queued for this activity before it is torn down.
        VolleyRequestManager.getVolleyRequestQueue().cancelAll(this);
        super.onDestroy();
    }
}
