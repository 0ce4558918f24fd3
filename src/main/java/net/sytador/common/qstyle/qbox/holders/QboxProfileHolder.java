/*
 * Fills the Qbox profile header: name, grade badge, prime label, post count and the coupon,
 * account and inquiry cells. Taps on these views open web pages. bindData takes one of two paths.
 * When logged in, it syncs the stored Qbox login key and reads the saved login info and each
 * counter from preferences. When logged out, it shows the sign-in message and hides the rest.
 * Counters are read from preference strings at bind time, not passed in. Subclasses supply
 * startWebActivity, which every tap goes through.
 */
package net.sytador.common.qstyle.qbox.holders;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.qstyle.LoginInfoData;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;

/**
 * <pre>
 * 우리 상단 프로필 및 회원혜택 view 제어를 위한 모듈
 * </pre>
 */
@SuppressWarnings("FieldCanBeLocal")
public abstract class QboxProfileHolder extends QboxViewHolder implements View.OnClickListener {

    private TextView name;
    private TextView qaccountTitle;
    private TextView couponCount;
    private TextView qmoneyCount;
    private TextView inquiryCount;
    private ImageView mPost;
    private ImageView grade;
    private TextView mGradeName;
    private TextView qPrime;

    private LinearLayout countLayout;
    private LinearLayout gradeLayout;
    private RelativeLayout couponLayout;
    private RelativeLayout qmoneyLayout;
    private RelativeLayout inquiryLayout;

    private TextView inquiryTitle;
    private TextView qpostCount;

    private Context mContext;

    /**
     * Stored Qbox login value as read during the last logged-in bind.
     */
    private String loginKey;
    /**
     * Set on every bindData call; onClick reads the login state again from PreferenceLoginManager
     * instead of using this field.
     */
    private boolean isLogin;

    public QboxProfileHolder(View itemView) {
        super(itemView);
        init();
    }

    /**
     * The three counter cells share the same child ids, so each title and number is looked up
     * inside its own cell layout, not from itemView.
     */
    private void init() {
        mContext = itemView.getContext();

        name = (TextView) itemView.findViewById(R.id.qbox_profile_name);
        grade = (ImageView) itemView.findViewById(R.id.qbox_profile_level);
        qPrime = (TextView) itemView.findViewById(R.id.qbox_profile_qprime_name);
        mPost = (ImageView) itemView.findViewById(R.id.qbox_profile_post);
        mGradeName = (TextView) itemView.findViewById(R.id.qbox_profile_grade_name);
        countLayout = (LinearLayout) itemView.findViewById(R.id.qbox_count_table);
        couponLayout = (RelativeLayout) itemView.findViewById(R.id.qbox_coupon_layout);
        qmoneyLayout = (RelativeLayout) itemView.findViewById(R.id.qbox_qmoney_layout);
        inquiryLayout = (RelativeLayout) itemView.findViewById(R.id.qbox_inquiry_layout);
        ((TextView) couponLayout.findViewById(R.id.qbox_count_title)).setText(R.string.qbox_coupon);

        ((TextView) inquiryLayout.findViewById(R.id.qbox_count_title)).setText(R.string.qbox_inquiry);

        ((TextView) qmoneyLayout.findViewById(R.id.qbox_count_title)).setText(R.string.qbox_qaccount);

        // These are the same title TextViews that were just given their text above, kept for
        // changing their icons later.
        qaccountTitle = (TextView) qmoneyLayout
                .findViewById(R.id.qbox_count_title);
        inquiryTitle = (TextView) inquiryLayout
                .findViewById(R.id.qbox_count_title);
        couponCount = (TextView) couponLayout.findViewById(R.id.qbox_count_num);
        inquiryCount = (TextView) inquiryLayout.findViewById(R.id.qbox_count_num);
        qmoneyCount = (TextView) qmoneyLayout.findViewById(R.id.qbox_count_num);
        qpostCount = (TextView) itemView.findViewById(R.id.qbox_profile_post_count);
        gradeLayout = (LinearLayout) itemView.findViewById(R.id.qbox_profile_grade_layout);

        itemView.setOnClickListener(this);
        name.setOnClickListener(this);
        grade.setOnClickListener(this);
        qPrime.setOnClickListener(this);
        mPost.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
        qmoneyLayout.setOnClickListener(this);
        inquiryLayout.setOnClickListener(this);
    }

    public void bindData(boolean isLogin) {
        this.isLogin = isLogin;
        if (isLogin) {
            // When a login key exists and differs from the saved Qbox login value, the saved value
            // is overwritten. After the bind the two preferences match.
            String loginKeyValue = PreferenceLoginManager.getInstance(itemView.getContext()).getLoginKeyValue();
            if (!TextUtils.isEmpty(loginKeyValue)) {
                loginKey = PreferenceManager.getInstance(itemView.getContext()).getQboxLoginValue();
                if (!loginKey.equals(loginKeyValue)) {
                    PreferenceManager.getInstance(itemView.getContext()).setQboxLoginValue(PreferenceLoginManager.getInstance(itemView.getContext()).getLoginKeyValue());
                }
            }
            PreferenceManager.getInstance(itemView.getContext()).getSelectedTimeSaleGdNo();

            countLayout.setVisibility(View.VISIBLE);
            gradeLayout.setVisibility(View.VISIBLE);
            mPost.setVisibility(View.VISIBLE);
            countLayout.setVisibility(View.VISIBLE);
            // Everything shown below comes from the login info saved in preferences, not from
            // bindData's arguments.
            LoginInfoData loginInfoData = PreferenceLoginManager.getInstance(itemView.getContext()).getLoginInfoValue();

            String userName;
            // Falls back to the email when the name is empty, so a user with a blank name sees
            // their email address.
            if (!TextUtils.isEmpty(loginInfoData.getUserName())) {
                userName = loginInfoData.getUserName();
            } else {
                userName = loginInfoData.getUserEmail();
            }

            String userGrade = loginInfoData.getUserGrade();
            boolean isMember = loginInfoData.isMember();
            name.setVisibility(View.VISIBLE);
            name.setText(userName);

            setUserGrade(userGrade, isMember);
            setPrimeUser(loginInfoData.isPrimeClubUser());
            setCouponCount();
            setQmoneyCount();
            setQpostCount();
            setInquiryCount();
        } else {
            // Every view hidden here is shown again by the logged-in branch or by its setters. A
            // holder rebound after login therefore gets them back.
            setNameText(R.string.sign_in_msg);
            grade.setVisibility(View.GONE);
            mGradeName.setVisibility(View.GONE);
            qPrime.setVisibility(View.GONE);
            countLayout.setVisibility(View.GONE);
            mPost.setVisibility(View.GONE);
            qpostCount.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Resolves the string resource, then shows it through the text overload.
     */
    private void setNameText(int id) {
        setNameText(mContext.getResources().getString(id));
    }

    private void setNameText(String text) {
        name.setVisibility(View.VISIBLE);
        name.setText(text);
    }

    /**
     * Maps the grade code to a badge icon and label: V1 gold, V2 VIP, R1 silver, N1 green. Any
     * other code, a null code, or a non-member hides both views.
     */
    private void setUserGrade(String userGrade, boolean isMember) {
        if (isMember) {
            if ("V1".equals(userGrade)) {
                grade.setVisibility(View.VISIBLE);
                mGradeName.setVisibility(View.VISIBLE);
                grade.setImageResource(R.drawable.qbox_profile_levelicon_gold);
                mGradeName.setText(R.string.user_grade_gold);
            } else if ("V2".equals(userGrade)) {
                grade.setVisibility(View.VISIBLE);
                mGradeName.setVisibility(View.VISIBLE);
                grade.setImageResource(R.drawable.qbox_profile_levelicon_vip);
                mGradeName.setText(R.string.user_grade_vip);
            } else if ("R1".equals(userGrade)) {
                grade.setVisibility(View.VISIBLE);
                mGradeName.setVisibility(View.VISIBLE);
                grade.setImageResource(R.drawable.qbox_profile_levelicon_silver);
                mGradeName.setText(R.string.user_grade_silver);
            } else if ("N1".equals(userGrade)) {
                grade.setVisibility(View.VISIBLE);
                mGradeName.setVisibility(View.VISIBLE);
                grade.setImageResource(R.drawable.qbox_profile_levelicon_green);
                mGradeName.setText(R.string.user_grade_green);
            } else {
                grade.setVisibility(View.GONE);
                mGradeName.setVisibility(View.GONE);
            }
        } else {
            grade.setVisibility(View.GONE);
            mGradeName.setVisibility(View.GONE);
        }
    }

    /**
     * Reads "QboxProfileCount", a comma list whose first value is the inquiry count and second the
     * coupon count. The coupon count is shown with locale grouping, e.g. "3,12500" shows 12,500 in
     * a comma-grouping locale. An empty preference shows "0".
     */
    private void setCouponCount() {
        String couponCountStr = PreferenceManager.getInstance(itemView.getContext()).getString("QboxProfileCount");
        if (!TextUtils.isEmpty(couponCountStr)) {
            String[] strings = couponCountStr.split(",");
            couponCount.setText(String.format("%,d", Integer.parseInt(strings[1])));
        } else {
            couponCount.setText("0");
        }
    }

    /**
     * No amount is shown: the number view is always hidden. The title icon switches to the on
     * image only when "QboxExistBalace" holds "Y", and both branches use the same padding.
     */
    private void setQmoneyCount() {
        String price = PreferenceManager.getInstance(itemView.getContext()).getString("QboxExistBalace");
        qmoneyCount.setVisibility(View.GONE);
        if (price.equals("Y")) {
            qaccountTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.qbox_img_qaccount_on);
            qaccountTitle.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.qbox_account_image_padding));    // qaccount title image padding
        } else {
            qaccountTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.qbox_img_qaccount_off);
            qaccountTitle.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.qbox_account_image_padding)); // qaccount title image padding
        }
    }

    /**
     * Caps the badge text, e.g. 150 messages show "99+", 7 shows "7", and 0 or less hides the
     * badge.
     */
    private void setQpostCount() {
        int count = PreferenceManager.getInstance(itemView.getContext()).getQpostMessageCount();

        if (count > 0) {
            qpostCount.setVisibility(View.VISIBLE);
            if (count > 99) {
                qpostCount.setText(99 + "+");
            } else {
                qpostCount.setText(count + "");
            }
        } else {
            qpostCount.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the first value of "QboxProfileCount". A count of 0 or less, or an empty preference,
     * hides the number and shows the title icon. A positive count removes the icon and shows a
     * white 14dp badge, e.g. "120,3" shows "99+".
     */
    private void setInquiryCount() {
        String inquiry = PreferenceManager.getInstance(itemView.getContext()).getString("QboxProfileCount");
        if (!TextUtils.isEmpty(inquiry)) {
            String[] countstring = inquiry.split(",");

            int inquiryNum = Integer.parseInt(countstring[0]);
            if (getCount(inquiryNum).equals("0")) {
                inquiryCount.setVisibility(View.GONE);
                inquiryTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.box_qnaicon_n);
                inquiryTitle.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.qbox_account_image_padding));
            } else {
                inquiryTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                inquiryTitle.setCompoundDrawablePadding(0);
                inquiryCount.setVisibility(View.VISIBLE);
                inquiryCount.setText(getCount(inquiryNum));
                inquiryCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                inquiryCount.setTextColor(Color.WHITE);
                inquiryCount.setBackgroundResource(R.drawable.my_countbdg_o);
            }
        } else {
            inquiryCount.setVisibility(View.GONE);
            inquiryTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.box_qnaicon_n);
            inquiryTitle.setCompoundDrawablePadding(mContext.getResources().getDimensionPixelSize(R.dimen.qbox_account_image_padding));
        }
    }

    @Override
    public void onClick(View v) {
        // Two base forms are used: getSiteSSLUrl for grade, prime, name and post, and
        // getSiteSSLUri for the account, coupon and inquiry cells.
        String url = CommApplication.sApplicationInfo.getSiteSSLUrl();
        String loginUrl = CommApplication.sApplicationInfo.getLoginUrl();
        boolean isLogin = PreferenceLoginManager.getInstance(mContext).isLogin();

        if (v == grade) {
            startWebActivity(url + "/gmkt.inc/Mobile/Event/Funzone.aspx#reward");
        } else if (v == qPrime) {
            startWebActivity(url + "/gmkt.inc/Mobile/QPrimeClub/QPrimeClub.aspx");
        } else if (v == name) {
            // The name opens member editing when logged in and the login page otherwise, using the
            // state just read from preferences.
            if (isLogin) {
                startWebActivity(url + "/gmkt.inc/Mobile/My/EditMember.aspx");
            } else {
                startWebActivity(loginUrl);
            }
        } else if (v == qmoneyLayout) {
            startWebActivity(CommApplication.sApplicationInfo.getSiteSSLUri() + "/gmkt.inc/Mobile/My/QAccount.aspx");
        } else if (v == couponLayout) {
            startWebActivity(CommApplication.sApplicationInfo.getSiteSSLUri() + "/gmkt.inc/Mobile/MyCoupon/AllCoupons.aspx");
        } else if (v == inquiryLayout) {
            startWebActivity(CommApplication.sApplicationInfo.getSiteSSLUri() + "/gmkt.inc/Mobile/CSCenter/MessageQnAList.aspx");
        } else if (v == mPost) {
            startWebActivity(url + "/gmkt.inc/Mobile/CSCenter/MessageNoticeList.aspx");
        } else if (v == itemView) {
        }
    }

    /**
     * Prime 회원
     *
     * @param isPrimeUser
     */
    private void setPrimeUser(boolean isPrimeUser) {
        // Shown only for prime club users, and hidden otherwise, so a reused holder never keeps a
        // stale label.
        if (isPrimeUser) {
            qPrime.setVisibility(View.VISIBLE);
        } else {
            qPrime.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the badge text: "0" for zero or negative, the number itself for 1 to 99, and "99+"
     * above that, e.g. 100 gives "99+".
     */
    private String getCount(int count) {
        if (count > 0) {
            if (count > 99) {
                return "99+";
            } else {
                return Integer.toString(count);
            }
        } else {
            return "0";
        }
    }

    /**
     * Implemented by the owner to open the given URL; every tap in onClick calls it.
     */
    public abstract void startWebActivity(String url);
}
