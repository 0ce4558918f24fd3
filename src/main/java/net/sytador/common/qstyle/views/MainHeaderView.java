/*
 * Header bar that shows a sign-in or account label, a location title, and search, QR and home
 * buttons. Home, search and QR taps go to one OnMenuClickListener. The location arrow or title
 * opens a dropdown popup that is built once and reused; the popup can open an address search
 * dialog, which is also built once. A chosen address comes back through bindAddress, which stores
 * it in mAddress, refreshes the title, pushes coordinates to the web layer and asks the listener
 * to reload. isLogin decides where the login label leads.
 */
package net.sytador.common.qstyle.views;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.common.APIAddressInfo;
import net.sytador.common.jsonentity.qstyle.LoginInfoData;
import net.sytador.common.newweb.CommWebViewHolder;
import net.sytador.common.qstyle.activitys.QboxActivity;
import net.sytador.common.qstyle.header.SearchAddressDialog;
import net.sytador.common.qstyle.header.SearchLocationMenuPopup;
import net.sytador.common.utils.GetQPrimeAppSimpleLocation_420;
import net.sytador.common.utils.QstyleUtils;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.common.views.ClickableImageButton;

public class MainHeaderView extends RelativeLayout implements View.OnClickListener {

    private ClickableImageButton mHomeIcon;
    private ImageButton mBtnQrReader;
    private ImageView mBtnSearchMenu;
    private RelativeLayout mHeaderLocationLayout;
    private TextView mTitleLocationTextView;
    private FrameLayout mSearchEdit;
    private TextView mLoginTitle;

    private SearchLocationMenuPopup mSearchLocationMenuPopup;
    private OnMenuClickListener mMenuClickListener;
    private SearchAddressDialog mSearchAddressDialog;

    /**
     * These are compared with APIAddressInfo.getType(). Type 0 picks the current-location strings;
     * type 1 picks the selected-location strings and is the only type saved to preferences.
     */
    public static final int TYPE_CURRENT_LOCATION = 0;
    public static final int TYPE_SELECTED_LOCATION = 1;

    /**
     * Holds the last non-null address given to bindAddress and is handed to the popup on every
     * show. It stays null until the first bind.
     */
    private APIAddressInfo mAddress;

    private boolean isLogin;

    public MainHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Only one listener is kept. While it is null, onClick ignores taps and refreshing the current
     * location does nothing.
     */
    public void setOnMenuClickListener(OnMenuClickListener listener) {
        mMenuClickListener = listener;
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.main_view_header, this, true);

        mHomeIcon = (ClickableImageButton) findViewById(R.id.btnHomeQ);
        mBtnQrReader = (ImageButton) findViewById(R.id.qrcode_search_btn);
        mBtnSearchMenu = (ImageView) findViewById(R.id.btn_search_menu);
        mHeaderLocationLayout = (RelativeLayout) findViewById(R.id.header_location_layout);
        mTitleLocationTextView = (TextView) findViewById(R.id.locationTitle);
        mLoginTitle = (TextView) findViewById(R.id.login_title);

        mBtnSearchMenu.setOnClickListener(v -> showLocationPopup());

        mTitleLocationTextView.setOnClickListener(v -> showLocationPopup());

        // When logged in, this brings an existing account activity to the front instead of
        // stacking a new one; otherwise it opens the login URL from the application info.
        mLoginTitle.setOnClickListener(v -> {
            if (isLogin) {
                Intent intent = new Intent(getContext(), QboxActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                getContext().startActivity(intent);
            } else {
                String loginUrl = CommApplication.sApplicationInfo.getLoginUrl();
                QstyleUtils.startActivityWithUrl(getContext(), loginUrl);
            }
        });

        mHomeIcon.setOnClickListener(this);
        mBtnQrReader.setOnClickListener(this);

        mSearchEdit = (FrameLayout) findViewById(R.id.search_layout);
        mSearchEdit.setOnClickListener(this);

        // The saved login flag is read once so the label is right on first draw; later changes
        // must come through updateLoginState.
        PreferenceLoginManager preferenceLoginManager = PreferenceLoginManager.getInstance(getContext());
        boolean isLogin = preferenceLoginManager.isLogin();
        updateLoginState(isLogin);
    }

    public void showLocationPopup() {
        // The arrow switches to closed here and back to open in the dismiss listener, so the two
        // stay paired however the popup closes.
        mBtnSearchMenu.setImageResource(R.drawable.btn_header_arrow_close);
        if (mSearchLocationMenuPopup == null) {
            mSearchLocationMenuPopup = new SearchLocationMenuPopup(getContext()) {
                @Override
                public void refreshCurrentLocation() {
                    // The searching text appears only when a listener exists to start the lookup,
                    // which is expected to answer through bindAddress.
                    if (mMenuClickListener != null) {
                        mTitleLocationTextView.setText(R.string.header_searching);
                        mMenuClickListener.onRequestLocation();
                    }
                }

                @Override
                public void showSearchAddressDialog() {
                    // The dialog is built on first use; later opens call clear() to reset it
                    // before showing.
                    if (mSearchAddressDialog == null) {
                        mSearchAddressDialog = new SearchAddressDialog(MainHeaderView.this.getContext()) {
                            @Override
                            public void addressSelected(APIAddressInfo address) {
                                // This dismiss closes the address dialog, and bindAddress then
                                // closes the popup too.
                                dismiss();
                                MainHeaderView.this.bindAddress(address);
                            }

                            @Override
                            public void startMapActivity() {
                                if (mMenuClickListener != null) {
                                    mMenuClickListener.onStartMapActivity();
                                }
                            }
                        };
                    } else {
                        mSearchAddressDialog.clear();
                    }
                    mSearchAddressDialog.show();
                }
            };

            mSearchLocationMenuPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mBtnSearchMenu.setImageResource(R.drawable.btn_header_arrow_open);
                }
            });
        }
        // The address is set again on every show because mAddress can change between shows.
        mSearchLocationMenuPopup.setAddress(mAddress);
        mSearchLocationMenuPopup.showAsDropDown(mHeaderLocationLayout, 0, 0);
    }

    private void startWebActivity(String url) {
        QstyleUtils.startActivityWithUrl(getContext(), url);
    }

    @Override
    public void onClick(View v) {
        if (mMenuClickListener == null)
            return;
        if (v == mHomeIcon) {
            mMenuClickListener.onHomeClicked();
        } else if (v == mSearchEdit) {
            mMenuClickListener.onSearchClicked();
        } else if (v == mBtnQrReader) {
            mMenuClickListener.onQRCodeClicked();
        }
    }

    /**
     * A null address is ignored. With a postal code, the title is filled later by a location-name
     * lookup; without one, the plain current or selected string is set at once. Both branches
     * store the address, sync coordinates, close the popup and ask for a reload.
     */
    public void bindAddress(APIAddressInfo address) {
        if (null != address) {
            if (!TextUtils.isEmpty(address.getPostalCode())) {
                // The steps below this call run before the callback sets the title. Example: type
                // 0 with a found name uses current_location_format filled with that name, and an
                // empty name falls back to current_location.
                GetQPrimeAppSimpleLocation_420.getInstance(getContext()).request(address.getPostalCode(), location -> {
                    if (!TextUtils.isEmpty(location)) {
                        int formatString = address.getType() == TYPE_CURRENT_LOCATION ? R.string.current_location_format : R.string.selected_location_format;
                        String formatLocation = String.format(getContext().getString(formatString), location);
                        mTitleLocationTextView.setText(formatLocation);
                    } else {
                        int location2 = address.getType() == TYPE_CURRENT_LOCATION ? R.string.current_location : R.string.selected_location;
                        String formatLocation = getContext().getString(location2);
                        mTitleLocationTextView.setText(formatLocation);
                    }
                });

                mAddress = address;
                if (mSearchLocationMenuPopup != null)
                    mSearchLocationMenuPopup.setAddress(address);
                // Only user-selected addresses are persisted.
                if (address.getType() == TYPE_SELECTED_LOCATION)
                    PreferenceManager.getInstance(getContext()).saveLocation(mAddress);

                // The location is synced before the reload so that the reloaded page can use it.
                CommWebViewHolder.syncLocation(mAddress.getLatitude(), mAddress.getLongitude(), mAddress.getPostalCode());
                if (mSearchLocationMenuPopup != null)
                    mSearchLocationMenuPopup.dismiss();
                if (mMenuClickListener != null)
                    mMenuClickListener.reLoadPage();
            } else {
                int location = address.getType() == 0 ? R.string.current_location : R.string.selected_location;
                String formatLocation = getContext().getString(location);
                mTitleLocationTextView.setText(formatLocation);

                mAddress = address;
                if (mSearchLocationMenuPopup != null)
                    mSearchLocationMenuPopup.setAddress(address);

                // Without a postal code, an empty string is synced in its place.
                CommWebViewHolder.syncLocation(mAddress.getLatitude(), mAddress.getLongitude(), "");
                if (mSearchLocationMenuPopup != null)
                    mSearchLocationMenuPopup.dismiss();
                if (mMenuClickListener != null)
                    mMenuClickListener.reLoadPage();
            }
        }
    }

    /**
     * This has no effect until the address dialog has been opened once.
     */
    public void updateSelectedAddress(APIAddressInfo address) {
        if (mSearchAddressDialog != null) {
            mSearchAddressDialog.updateSelectedAddress(address);
        }
    }

    /**
     * When signed in, the label shows the stored user name, or the email when the name is empty.
     */
    public void updateLoginState(boolean isLogin) {
        this.isLogin = isLogin;
        if (isLogin) {
            LoginInfoData loginData = PreferenceLoginManager.getInstance(getContext()).getLoginInfoValue();
            String userEmail = !TextUtils.isEmpty(loginData.getUserName()) ? loginData.getUserName() : loginData.getUserEmail();
            mLoginTitle.setText(userEmail);
        } else {
            mLoginTitle.setText(R.string.main_header_sign_in);
        }
    }

    public void destroyView() {

    }

    public interface OnMenuClickListener {
        void onSearchClicked();

        void onQRCodeClicked();

        void onHomeClicked();

        void onRequestLocation();

        void onStartMapActivity();

        void reLoadPage();
    }
}
