/*
 * Shows a dimmed share sheet for one item or special page and sends its link to a chosen messaging
 * channel, or copies it. onResume parses the ShareInfoData JSON from the intent, fills the text,
 * image, price and reward views, and starts a "U" short-URL request whose result fills the copy
 * field. Each share button sends the same request with its own channel code, and sendMsg routes
 * the result to the matching app or web fallback. When the parent activity is a StyleWebActivity,
 * the request is handed to it instead, and setChangeShareData later finishes the share using the
 * channel code stored in selectedSnsCode.
 */
package net.sytador.common.qstyle.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.net.URLEncoder;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.LoginInfoData;
import net.sytador.common.jsonentity.qstyle.ShareInfoData;
import net.sytador.common.jsonentity.qstyle.ShortUrlData;
import net.sytador.common.newweb.StyleWebActivity;
import net.sytador.common.utils.LanguageContextWrapper;
import net.sytador.common.utils.PriceUtils;
import net.sytador.common.utils.Qoo10ImageLoader;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.VolleyRequestManager;
import net.sytador.common.utils.network.CommJsonObject;
import net.sytador.common.utils.network.CommJsonObjectRequest;
import net.sytador.common.utils.network.CommNetWorkErrorListener;
import net.sytador.common.utils.network.CommResponseListener;
import net.sytador.common.utils.network.GsonRequest;
import net.sytador.common.utils.network.GsonResponseListener;

import org.json.JSONObject;

/**
 * A full-screen overlay activity. Requests are tagged with the activity and cancelled in
 * onDestroy, and closing plays no animation.
 */
public class ShareActivity extends Activity {

    /**
     * Values of the "type" intent extra; TYPE_NORMAL is the default when the extra is absent.
     */
    public static int TYPE_NORMAL = 1;
    public static int TYPE_SPECIAL = 2;
    /**
     * Chooses which of the paired view ids (contentsImage1/2, contentsText1/2, item_price_text1/2)
     * are bound, and which of layoutProduct or layoutSpecial is shown.
     */
    private int TYPE = TYPE_NORMAL;
    private FrameLayout mWholeLayout;
    private LinearLayout mContentLayout;
    private TextView mBtnClose;
    private ImageView mContentsImage;
    private TextView mContentsText;
    private TextView mExplainText;
    private ImageButton btnQtalk, btnFacebook, btnWhatsApp, btnLine, btnEtc;
    /**
     * Shared image loader from CommApplication, used to show the item image or the default logo in
     * mContentsImage.
     */
    private Qoo10ImageLoader imageLoader = CommApplication.getUniversalImageLoader();

    /**
     * Short URL from the most recent successful short-URL response, for any channel.
     */
    private String mAfterApiUrl;
    /**
     * Short URL kept for the copy field; it is only set while isCallShortUrl is still false, so it
     * keeps the first result until the "U" result arrives.
     */
    private String mAfterCopyApiUrl;
    private TextView mCopyUrlText;
    private Button mBtnCopy;
    /**
     * Title plus hashtag string plus a trailing space, used as the message prefix before a URL,
     * e.g. "Title " + "S" gives "Title S".
     */
    private String mApiContentsText;
    private ShareInfoData mShareData;
    private String keyword;
    /**
     * Channel code of the last requestAPIGetShortUrl call; setChangeShareData reuses it to know
     * where to send.
     */
    private String selectedSnsCode;
    /**
     * Becomes true once a "U" result has filled the copy field, so a later onResume restores
     * mAfterCopyApiUrl instead of asking again.
     */
    private boolean isCallShortUrl = false;

    private LinearLayout mCuratorPriceLayout;
    private ConstraintLayout mItemPriceLayout;
    private TextView mItemPriceText;
    private TextView mCuratorPriceText;
    private TextView mRewardInfoText;
    private LinearLayout mLive10ReferralLayout;
    private TextView mRewardPriceText;
    private TextView mRewardTitleText;
    private TextView mAffMsgText;

    /**
     * Shared by the backdrop, the content panel and the close text; only the backdrop and close
     * text finish the activity, so a click on the panel is consumed without effect.
     */
    private View.OnClickListener closeButtonClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v == mWholeLayout || v == mBtnClose) {
                ShareActivity.this.finish();
            }

        }
    };

    /**
     * Maps each button to its channel code (Q, F, A, L, E) and asks for a short URL first; the
     * share itself happens in the response or error callback.
     */
    private View.OnClickListener shareButtonClickListener = new View.OnClickListener() {

        public void onClick(View v) {

            // mShareData is set in onResume, which runs before any click can reach this listener.
            String URL = mShareData.getUrl();

            if (v == btnQtalk) {
                requestAPIGetShortUrl(URL, "Q", mShareData.getTitle(),mApiContentsText);
            } else if (v == btnFacebook) {
                requestAPIGetShortUrl(URL, "F", mShareData.getTitle(),mApiContentsText);
            } else if (v == btnWhatsApp) {
                requestAPIGetShortUrl(URL, "A", mShareData.getTitle(),mApiContentsText);
            } else if (v == btnLine) {
                requestAPIGetShortUrl(URL, "L", mShareData.getTitle(),mApiContentsText);
            } else if (v == btnEtc) {
                requestAPIGetShortUrl(URL, "E", mShareData.getTitle(),mApiContentsText);
            }
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so resources and strings resolve in the app's chosen language.
        super.attachBaseContext(LanguageContextWrapper.wrap(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
		// Dims whatever is behind this window to 75 percent and turns off window animations so the
		// sheet appears without a transition.
		getWindow().getAttributes().dimAmount = 0.75f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		getWindow().setWindowAnimations(0);
        // Registers this activity on the app's stack; onDestroy removes it again.
        CommApplication.addStack(this);

        // TYPE is read from the intent here so the view ids below match the requested type.
        TYPE = getIntent().getIntExtra("type", TYPE_NORMAL);
        mContentsImage = (ImageView) findViewById(TYPE == TYPE_NORMAL ? R.id.contentsImage1 : R.id.contentsImage2);
        mContentsText = (TextView) findViewById(TYPE == TYPE_NORMAL ? R.id.contentsText1 : R.id.contentsText2);
        mExplainText =  (TextView) findViewById(R.id.contentsText);

        mWholeLayout = (FrameLayout) findViewById(R.id.whole_layout);
        mWholeLayout.setOnClickListener(closeButtonClickListener);

        mContentLayout = (LinearLayout) findViewById(R.id.contents_layout);
        // contents_layout 쪽에서 아무런  처리를 하지 않는 이벤트를 걸어
        // whole_layout에 이벤트가 전달되지 않도록 한다.
        mContentLayout.setOnClickListener(closeButtonClickListener);

        mBtnClose = (TextView) findViewById(R.id.btnClose);
        mBtnClose.setOnClickListener(closeButtonClickListener);

        // Stops the parent from intercepting touches on the text so the text can scroll itself;
        // returning false still lets the TextView handle the event.
        mContentsText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        mCuratorPriceLayout = (LinearLayout)findViewById(R.id.curator_price_layout);
        mItemPriceLayout = (ConstraintLayout)findViewById(R.id.itemPriceLayout);
        mItemPriceText = (TextView)findViewById(TYPE == TYPE_NORMAL ? R.id.item_price_text1 : R.id.item_price_text2);
        mCuratorPriceText = (TextView)findViewById(R.id.curator_price_text);
        mRewardInfoText = (TextView)findViewById(R.id.rewards_info_text);
        mLive10ReferralLayout = (LinearLayout)findViewById(R.id.live10_referral_layout);
        mRewardPriceText = (TextView)findViewById(R.id.live10_referral_text);
        mRewardTitleText = (TextView)findViewById(R.id.reward_title_text);
        mAffMsgText = (TextView)findViewById(R.id.aff_msg);

        mCopyUrlText = (TextView) findViewById(R.id.copy_url_text);

        mBtnCopy = (Button) findViewById(R.id.copy_btn);
        mBtnCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies whatever the copy field shows at click time, which is the long URL until
                // the short URL arrives.
                QstyleUtils.copyClipboard(getApplicationContext(), mCopyUrlText.getText().toString());
                Toast.makeText(getApplicationContext(), R.string.clipboard_text_copy, Toast.LENGTH_LONG).show();
            }
        });

        findViewById(R.id.btnSharePost).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the post screen for this item; a RESULT_OK reply closes this sheet too,
                // see onActivityResult.
                startActivityForResult(new Intent(ShareActivity.this, SharePostActivity.class).putExtra("postNo", mShareData.getPostNo()), SharePostActivity.REQ);
            }
        });

        btnQtalk = (ImageButton) findViewById(R.id.btnShareQtalk);
        btnFacebook = (ImageButton) findViewById(R.id.btnShareFaceBook);
        btnWhatsApp = (ImageButton) findViewById(R.id.btnShareWhatsApp);
        btnLine = (ImageButton) findViewById(R.id.btnShareLine);
        btnEtc = (ImageButton) findViewById(R.id.btnShareEtc);

        btnQtalk.setOnClickListener(shareButtonClickListener);
        btnFacebook.setOnClickListener(shareButtonClickListener);
        btnWhatsApp.setOnClickListener(shareButtonClickListener);
        btnLine.setOnClickListener(shareButtonClickListener);
        btnEtc.setOnClickListener(shareButtonClickListener);

        // The WhatsApp check below runs after this and sets btnLine's visibility in both of its
        // branches.
        if(getApplicationContext().getPackageName().equals("net.sytador.qstyle.sg")){
            btnLine.setVisibility(View.GONE);
        }

        // Like the view lookups above, this uses TYPE as read from the intent.
        if (TYPE != TYPE_SPECIAL) {
            findViewById(R.id.layoutProduct).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutSpecial).setVisibility(View.GONE);
        } else {
            findViewById(R.id.layoutProduct).setVisibility(View.GONE);
            findViewById(R.id.layoutSpecial).setVisibility(View.VISIBLE);
        }

        // WhatsApp and Line are shown as alternatives: the WhatsApp button when that app is
        // installed, otherwise the Line button.
        if (isInstalledApp("com.whatsapp")) {
            btnWhatsApp.setVisibility(View.VISIBLE);
            btnLine.setVisibility(View.GONE);
        } else {
            btnWhatsApp.setVisibility(View.GONE);
            btnLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Thin wrapper so every install check uses the application context.
     */
    private boolean isInstalledApp(String packages) {
        return QstyleUtils.isInstalledApplication(getApplicationContext(), packages);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only a successful return from SharePostActivity closes the sheet; cancelled returns
        // leave it open.
        if (requestCode == SharePostActivity.REQ && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Sends plain text straight to one app by package name; callers check that the package is
     * installed first.
     */
    private void startIntentSend(String text, String packages) {
        Intent mIntent = new Intent(Intent.ACTION_SEND);

        mIntent.putExtra(Intent.EXTRA_TEXT, text);
        mIntent.setType("text/plain");
        mIntent.setPackage(packages);

        startActivity(mIntent);
    }

    // QTalk 사용
    private void startQtalkSend(String mJoinUrl, String mPageShareInfo) {
        StringBuilder builder = new StringBuilder();
        builder.append("qtalk://link?");
        builder.append("contents_title=").append(getApplicationContext().getString(R.string.page_link));
        builder.append("&contents=").append(Uri.encode(mApiContentsText));
        builder.append("&contents_url=").append(Uri.encode(mJoinUrl));
        builder.append("&img_url=").append(Uri.encode(mShareData.getImage()));
        builder.append("&open_page_type=").append(mShareData.getOpenPageType());
        builder.append("&contents_type=").append("PS");
        builder.append("&page_share_info=").append(Uri.encode(mPageShareInfo));

        // Login-only parameters are appended only when a stored login key exists; logged-out
        // shares carry just the content fields.
        String keyValue = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginKeyValue();
        if (!TextUtils.isEmpty(keyValue)) {
            builder.append("&auth_key=").append(Uri.encode(keyValue));
            builder.append("&svc_nation_cd=").append(CommApplication.sApplicationInfo.getContentsSiteCode());
            builder.append("&app_code=").append(Uri.encode(CommApplication.sApplicationInfo.getSytadorAppCode()));
            LoginInfoData loginInfo = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginInfoValue();
            String useNickName = "";
            // Uses the user name as the display name, falling back to the e-mail when the name is
            // empty.
            if (!TextUtils.isEmpty(loginInfo.getUserName())) {
                useNickName = loginInfo.getUserName();
            } else {
                useNickName = loginInfo.getUserEmail();
            }
            builder.append("&login_info_text=").append(Uri.encode(useNickName));

            // Registers the full scheme string with the server only when the net.sytador.qpost
            // package is not installed.
            if (!QstyleUtils.isInstalledApplication(getApplicationContext(), "net.sytador.qpost")) {
                requestMobileSchemeInfo(keyValue, builder.toString());
            }
        }

        // Opens the built URI with ACTION_VIEW, letting the app that handles the qtalk scheme take
        // it.
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse(builder.toString()));
        startActivity(mIntent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rereads the type and data on every resume, so the views always reflect the current
        // intent extras.
        TYPE = getIntent().getIntExtra("type", TYPE_NORMAL);
        Gson gson = new Gson();
        String dataJsonString = getIntent().getStringExtra("data");
        mShareData = gson.fromJson(dataJsonString, ShareInfoData.class);
        // Gson returns null for a null or empty JSON string, so a missing "data" extra closes the
        // sheet before any view is filled.
        if (mShareData == null) {
            finish();
            return;
        }
        keyword = getIntent().getStringExtra("keyword");
        findViewById(R.id.btnSharePost).setVisibility(mShareData.isPostDisplay() ? View.VISIBLE : View.GONE);

        String url = mShareData.getUrl();
        String shareText = mShareData.getTitle() + getHashTagString(keyword);
        // The trailing space separates the text from the URL appended later in onResult and the
        // error callback.
        mApiContentsText = mShareData.getTitle() + getHashTagString(keyword) + " ";
        mContentsText.setText(shareText);
        mCopyUrlText.setText(url);

        // Only the first resume asks for the "U" short URL; later resumes, e.g. after returning
        // from a target app, reuse the stored value.
        if (!isCallShortUrl) {
            requestAPIGetShortUrl(url, "U", mShareData.getTitle(),mApiContentsText);
        } else {
            mCopyUrlText.setText(mAfterCopyApiUrl);
        }

        // With no image URL, a fixed default logo is shown instead.
        String imageUrl = mShareData.getImage();

        if (!TextUtils.isEmpty(imageUrl)) {
            imageLoader.displayImage(imageUrl, mContentsImage, CommApplication.getUniversalDisplayImageOptions());
        } else {
            imageLoader.displayImage("https://cdn.example/share/share_logo.png", mContentsImage, CommApplication.getUniversalDisplayImageOptions());
        }

        // Stays 0 when getFinalPrice throws NumberFormatException, and a 0 price hides the price
        // views below.
        double finalPrice = 0;
        try {
            finalPrice = mShareData.getFinalPrice();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // A non-empty shopping-talk affiliate value picks the curator reward text and the
        // share_reward title; otherwise the share affiliate reward and curator_referral_reward
        // title are used.
        boolean isAffiliate = !TextUtils.isEmpty(mShareData.getShoppingtalkAffiliate());
        // Exception-type items hide every reward view and show only the exception message plus,
        // optionally, the price.
        if(mShareData.isExceptionType()){
            mExplainText.setVisibility(View.GONE);
            mAffMsgText.setText(getString(R.string.share_exception_type_message));
            mLive10ReferralLayout.setVisibility(View.GONE);
            mCuratorPriceLayout.setVisibility(View.GONE);
            mRewardInfoText.setVisibility(View.GONE);
            // Price shows only when the data allows it and the parsed price is positive, e.g. 1200
            // shows a formatted currency price while 0 or a failed parse hides it.
            if(mShareData.isPriceShow() && finalPrice > 0) { //가격 노출
                mItemPriceLayout.setVisibility(View.VISIBLE);
                mItemPriceText.setVisibility(View.VISIBLE);
                mContentsText.setMovementMethod(ScrollingMovementMethod.getInstance());
                mItemPriceText.setText(PriceUtils.getCurrencyPrice(getApplicationContext(), finalPrice));
            } else {
                mItemPriceLayout.setVisibility(View.GONE);
                mItemPriceText.setVisibility(View.GONE);
                mContentsText.setMovementMethod(ScrollingMovementMethod.getInstance());
            }
        } else {
            mExplainText.setVisibility(View.VISIBLE);
            mAffMsgText.setText(getString(R.string.share_aff_msg));
            // Non-exception items with a price show the affiliate message and, when a reward
            // amount is present, the referral layout; the description is capped at two lines.
            if(mShareData.isPriceShow() && finalPrice > 0) { //가격 노출
                mItemPriceLayout.setVisibility(View.VISIBLE);
                mItemPriceText.setVisibility(View.VISIBLE);
                mItemPriceText.setText(PriceUtils.getCurrencyPrice(getApplicationContext(), finalPrice));
                // 설명영역 2줄 제한
                if(isAffiliate) {
                    mContentsText.setMaxLines(2);
                    // An empty reward hides both the referral layout and the explanation text,
                    // since the explanation only makes sense next to a reward.
                    if(!TextUtils.isEmpty(mShareData.getCuratorAffiliateReward())) {
                        mLive10ReferralLayout.setVisibility(View.VISIBLE);
                        mRewardPriceText.setText(mShareData.getCuratorAffiliateReward());
                    } else {
                        mLive10ReferralLayout.setVisibility(View.GONE);
                        mExplainText.setVisibility(View.GONE);
                    }
                    mCuratorPriceLayout.setVisibility(View.GONE);
                    mRewardInfoText.setVisibility(View.GONE);
                } else {
                    mContentsText.setMaxLines(2);
                    if(!TextUtils.isEmpty(mShareData.getShareAffiliate())) {
                        mLive10ReferralLayout.setVisibility(View.VISIBLE);
                        mRewardPriceText.setText(mShareData.getShareAffiliate());
                    } else {
                        mLive10ReferralLayout.setVisibility(View.GONE);
                        mExplainText.setVisibility(View.GONE);
                    }
                    mCuratorPriceLayout.setVisibility(View.GONE);
                    mRewardInfoText.setVisibility(View.GONE);
                }
                mAffMsgText.setVisibility(View.VISIBLE);
            } else {
                mItemPriceLayout.setVisibility(View.GONE);
                mItemPriceText.setVisibility(View.GONE);
                mExplainText.setVisibility(View.GONE);
                mAffMsgText.setVisibility(View.GONE);
                mContentsText.setMovementMethod(ScrollingMovementMethod.getInstance());
                if(!TextUtils.isEmpty(mShareData.getRewardsInfoText())) {
                    mRewardInfoText.setVisibility(View.VISIBLE);
                    mRewardInfoText.setText(mShareData.getRewardsInfoText());
                }
            }
        }

        // Runs last so the explanation text and reward title are set whatever branch above chose
        // their visibility.
        setUserInfoContentsView(isAffiliate);
    }

    /**
     * Picks the intro or logged-out explanation by whether login info is stored, and the reward
     * title by affiliate state; Html.fromHtml lets those strings carry markup.
     */
    private void setUserInfoContentsView(boolean isAffiliate) {
        LoginInfoData loginInfoData = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginInfoValue();
        if(loginInfoData != null) {
            mExplainText.setText(Html.fromHtml(getString(R.string.share_intro_comment)));
        } else {
            mExplainText.setText(Html.fromHtml(getString(R.string.share_logout_comment)));
        }
        if (isAffiliate) {
            mRewardTitleText.setText(getString(R.string.share_reward));//쇼핑톡참조
        } else {
            mRewardTitleText.setText(getString(R.string.curator_referral_reward));//큐레이터 파트너
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so no menu entries exist.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the long URL, channel code, title and message to the short-URL API; on success or
     * failure the result goes to sendMsg under the same channel code.
     */
    private void requestAPIGetShortUrl(final String url, final String sns, String tittle,String message) {

        // Stored before any early return so setChangeShareData can later send to this channel.
        selectedSnsCode = sns;

        Activity parentActivity = CommApplication.getParentActivity();
        // Inside a StyleWebActivity the web page supplies the share info, so no API call is made
        // here; the "U" copy request is dropped entirely in that case.
        if (parentActivity != null && parentActivity instanceof StyleWebActivity) {
            if (!"U".equals(sns))
                ((StyleWebActivity) parentActivity).getPageShareInfo(sns);
            return;
        }

        String keyValue = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginKeyValue();

        String affiliateContrctCode = "";
        LoginInfoData loginInfoData = PreferenceLoginManager.getInstance(getApplicationContext()).getLoginInfoValue();
        // Without stored login info the affiliate contract code stays empty.
        if(loginInfoData != null) {
            affiliateContrctCode = loginInfoData.getOpenAffiliateCode();
        }

        String fullUrl = VolleyRequestManager.getOpenAPIFullUrl("GetQPrimeAppShareShortUrl_420");

        CommJsonObject json = new CommJsonObject();
        // An empty key is sent when no login key is stored, so the request has the same fields
        // either way.
        if(TextUtils.isEmpty(keyValue)) {
            json.insert("key_value", "");
        } else {
            json.insert("key_value", keyValue);
        }

        json.insert("url", url);
        json.insert("sns_cd", sns);
        json.insert("title",tittle);
        json.insert("message",message);
        json.insert("affiliate_contract_cd", affiliateContrctCode);
        GsonRequest<ShortUrlData> gsonRequest = VolleyRequestManager.getInstance().createJsonRequest(fullUrl, ShortUrlData.class, json, new GsonResponseListener<ShortUrlData>(getApplicationContext()) {

            @Override
            public void onPm() {
            }

            @Override
            public void onResult(ShortUrlData responseData) {

                // Every successful response updates mAfterApiUrl, but mAfterCopyApiUrl is only
                // taken while the copy field has not yet been filled by a "U" result.
                mAfterApiUrl = responseData.getShortURL();
                if (!isCallShortUrl) {
                    mAfterCopyApiUrl = responseData.getShortURL();
                }

                // For a channel share the message is the contents text plus the short URL, e.g.
                // "Title " + "S" gives "Title S".
                String afterUrl = mApiContentsText+mAfterApiUrl;

                sendMsg(sns,afterUrl,
                        mAfterApiUrl,mShareData.getTitle(),"");
            }
        }, new CommNetWorkErrorListener() {
            @Override
            public void onNetworkError(VolleyError volleyError) {
                // Without a short URL, share the original URL so the chosen channel still opens.
                if (!"U".equals(sns)) {
                    // The copy request ("U") sends nothing on error, so the copy field keeps the
                    // long URL set in onResume.
                    sendMsg(sns, mApiContentsText + url, url, mShareData.getTitle(), "");
                }
            }
        });
        // Tagging with this activity lets onDestroy cancel the request so no callback touches a
        // destroyed activity.
        gsonRequest.setTag(this);
        VolleyRequestManager.getVolleyRequestQueue().add(gsonRequest);
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged with this activity before it goes away.
        VolleyRequestManager.getVolleyRequestQueue().cancelAll(this);
        int currentIndex = CommApplication.getCurrentActivityStackIndex();
        try {
            // Removes the top stack entry by its current index; any exception from the stack is
            // only logged so destruction continues.
            CommApplication.removeStack(currentIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    /**
     * Routes one share by channel code: msg is the full text for intent-based sends, while
     * shortUrl alone is used for QTalk, web sharers and WhatsApp. sns must not be null, since
     * sns.equals is called on it.
     */
    private void sendMsg(String sns, String msg, final String shortUrl, String title,String sharePageInfo) {
        if (sns.equals("Q")) {
            // Without the net.sytador.qpost package, the store page for it opens instead of
            // sharing.
            if (isInstalledApp("net.sytador.qpost")) {
                startQtalkSend(shortUrl,sharePageInfo);
            } else {
                QstyleUtils.movePlayStoreForQShoppingAppDownload(getApplicationContext(), "net.sytador.qpost");
            }
        } else if (sns.equals("F")) {
            if (isInstalledApp("com.facebook.katana")) {
                startIntentSend(msg, "com.facebook.katana");
            } else {
                // Without the Facebook app, the web sharer opens in a browser.
                Uri url = Uri.parse("http://www.facebook.com/sharer/sharer.php"
                        + "?u=" + URLEncoder.encode(shortUrl) +
                        "&t=" + URLEncoder.encode(title) +
                        getHashTagString(keyword));
                startActivity(new Intent(Intent.ACTION_VIEW, url));
            }
        } else if (sns.equals("T")) {
            if (isInstalledApp("com.twitter.android")) {
                startIntentSend(msg, "com.twitter.android");
            } else {
                // Without the app, a web share page opens with the encoded URL and title as query
                // values.
                Uri url = Uri.parse("http://twitter.com/share?url=" + URLEncoder.encode(shortUrl) + "&text=" + URLEncoder.encode(title) + getHashTagString(keyword));

                startActivity(new Intent(Intent.ACTION_VIEW, url));
            }
        } else if (sns.equals("L")) {
            if (isInstalledApp("jp.naver.line.android")) {
                startIntentSend(msg, "jp.naver.line.android");
            } else {
                // Without the Line package, its store page opens instead of sharing.
                QstyleUtils.movePlayStoreForQShoppingAppDownload(getApplicationContext(), "jp.naver.line.android");
            }
        } else if (sns.equals("E")) {
            // No package is set, so the system lets the user pick any app that accepts plain text.
            Intent mIntent = new Intent(Intent.ACTION_SEND);

            mIntent.putExtra(Intent.EXTRA_TEXT, msg);
            mIntent.setType("text/plain");

            startActivity(mIntent);

        } else if (sns.equals("U")) {
            // The copy request only updates the copy field; setting isCallShortUrl here stops
            // later resumes from requesting again.
            mCopyUrlText.setText(mAfterCopyApiUrl);

            isCallShortUrl = true;
        } else if (sns.equals("A")) {
            if (isInstalledApp("com.whatsapp")) {
                // Sends only the encoded short URL as the WhatsApp text; nothing happens when the
                // app is not installed.
                String checkShortUrl = Uri.encode(shortUrl);
                QstyleUtils.sendIntentActionView(getApplicationContext(), "whatsapp://send?text=" + checkShortUrl);
            }
        }
    }

    /**
     * Public entry point that replaces mShareData with page-supplied JSON and finishes the share
     * for selectedSnsCode, which must already be set by requestAPIGetShortUrl. The raw JSON is
     * passed as sharePageInfo, so the QTalk branch forwards it as page_share_info.
     */
    public void setChangeShareData(String jsonString) {
        Gson gson = new Gson();
        mShareData = gson.fromJson(jsonString, ShareInfoData.class);
        String checkShortUrl = QstyleUtils.getWebBrowserUrlWithParams(getApplicationContext(), mShareData.getUrl());// 웹에서 받은 데이터 공유 URL

        // The title and a space, without the hashtag string, form the new message prefix, followed
        // by the browser URL built by QstyleUtils.getWebBrowserUrlWithParams.
        mApiContentsText = mShareData.getTitle() + " ";
        String sendText = mApiContentsText + checkShortUrl;
        sendMsg(selectedSnsCode, sendText,
                mShareData.getUrl(), mShareData.getTitle(), jsonString);
    }

    // 해시태그는 현재 사용하지 않으므로 항상 빈 문자열을 반환
    private String getHashTagString(String keyword) {
        String string = "";
        return string;
    }

    /**
     * Posts the login key and the built QTalk scheme string to the SetMobileSchemeInfo API; the
     * response and any network error are ignored.
     */
    private void requestMobileSchemeInfo(String keyValue, String scheme_info) {
        String fullUrl = VolleyRequestManager.getOpenAPIFullUrl("SetMobileSchemeInfo");

        CommJsonObject json = new CommJsonObject();
        // Same empty-key rule as requestAPIGetShortUrl when no login key is stored.
        if (TextUtils.isEmpty(keyValue)) {
            json.insert("key_value", "");
        } else {
            json.insert("key_value", keyValue);
        }

        json.insert("scheme_info", scheme_info);

        CommJsonObjectRequest request = VolleyRequestManager.getInstance().createJsonRequest(fullUrl, json, new CommResponseListener(this) {

            @Override
            public void onPm() {
            }

            @Override
            public void onResult(JSONObject responseData) {
            }
        }, new CommNetWorkErrorListener() {
            @Override
            public void onNetworkError(VolleyError volleyError) {
            }
        });

        // Tagged like the short-URL request so onDestroy cancels it too.
        request.setTag(this);
        VolleyRequestManager.getVolleyRequestQueue().add(request);
    }

    @Override
    public void finish() {
        super.finish();
        // Turns off the exit animation, matching the zero window animations set in onCreate.
        overridePendingTransition(0, 0);
    }
}
