/*
 * Contract for a fragment-backed screen that a caller can start, stop, scroll to top, share,
 * reload, tag and refresh.
 */
package net.sytador.common.qstyle.main.fragments;

import androidx.fragment.app.Fragment;

public interface MenuFragment {
    Fragment getFragment();
    void start();
    void stop();
    boolean isVisibleScrollTop();
    void scrollTop();
    boolean isEnableShare();
    void reload();
    void setTag(String tag);
    void changeCurrencyRefresh();
    void onShare();
    void showUrlDialog();
}
