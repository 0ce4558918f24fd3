/*
 * Slides a bottom bar and any added bottom option views along Y as a Scrollable reports scroll
 * deltas, and relays every event to an optional HideShowControlListener. The bar's own
 * translationY is the shared state: 0 means shown, and mBottomScrollHeight marks fully hidden.
 * Small scroll moves push the bar gradually within those limits. Reaching the top, reaching the
 * end of the content, or releasing a touch snaps the bar fully in or out with a short animation.
 * Construct it with the scrollable and the bar, then set the listener and option views before
 * scrolling starts.
 */
package net.sytador.common.qstyle.main;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.ArrayList;

import net.sytador.common.qstyle.main.views.ObservableScrollViewCallbacks;
import net.sytador.common.qstyle.main.views.Scrollable;
import net.sytador.common.views.observablescrollview.ScrollState;

public class HideShowScrollController implements ObservableScrollViewCallbacks {
    private View mBottomView;
    /**
     * Largest translation the bar is pushed to. While it is 0, the next handled scroll event takes
     * it from the bottom view's measured height, and it keeps that value afterwards.
     */
    private int mBottomScrollHeight;
    private View mBelowHeaderView;
    private Scrollable mScrollable;
    private ArrayList<View> mOptionHeaderView;
    /**
     * Extra views given the same translation as the bar, whether it is set at once or animated.
     */
    private ArrayList<View> mOptionBottomView;

    private HideShowControlListener mListener;
    /**
     * Divisor for each scroll delta: at 3, a delta of 30 moves the bar by 10.
     */
    private float mHeaderSpeed = 3.0f;
    private int mDuration = 200;
    private boolean isEnable;
    /**
     * When true, reaching the end of the content animates the bar back into view.
     */
    private boolean enableLastShow;
    private boolean isDragging=false;
    /**
     * When true, the bar follows scrolling only while the user is dragging, and the lounge hide
     * callback is skipped.
     */
    private boolean isWebPage;

    /**
     * Scroll offset recorded when the end of the content was last reached. An UP release at
     * exactly this offset leaves the bar in place.
     */
    private int scrollViewBottom;
    /**
     * One-shot flag: when set, the next scroll event is dropped without moving anything.
     */
    private boolean isPassScroll = false;

    public HideShowScrollController(Scrollable scrollView, View bottomView) {
        mScrollable = scrollView;
        mBottomView = bottomView;
        init();
    }

    private void init(){
        mOptionHeaderView = new ArrayList<>();
        mOptionBottomView = new ArrayList<>();
        // Starting at 0 makes the hide distance be measured on the first handled scroll.
        setBottomHeight(0);
        isEnable = true;
        enableLastShow = true;
        isWebPage = false;
    }

    public void setControlListener(HideShowControlListener listener){
        mListener = listener;
    }

    public void setEnable(boolean enable){
        isEnable = enable;
    }
    public boolean isEnable(){
        return isEnable;
    }

    public void setEnableLastShow(boolean enableLastShow){
        this.enableLastShow = enableLastShow;
    }

    public void setSpeed(float speed){
        mHeaderSpeed = speed;
    }

    public void setWebState(boolean isWebPage){
        this.isWebPage = isWebPage;
    }

    /**
     * A positive value fixes the hide distance; 0 makes the next handled scroll measure it again.
     */
    public void setBottomHeight(int height){
        mBottomScrollHeight = height;
    }

    public void addHeaderOptionView(View v){
        mOptionHeaderView.add(v);
    }

    public void addBelowHeaderView(View belowHeaderView) {
        mBelowHeaderView = belowHeaderView;
    }

    public void addBottomOptionView(View v){
        mOptionBottomView.add(v);
    }

    public void deleteBottomOptionView(View v){
        mOptionBottomView.remove(v);
    }

    /**
     * Checks and removes in each list separately. Only the first occurrence is removed, so a view
     * added twice stays in the list once.
     */
    public void removeOptionView(View v){
        if(mOptionHeaderView.contains(v)){
            mOptionHeaderView.remove(v);
        }
        if(mOptionBottomView.contains(v)){
            mOptionBottomView.remove(v);
        }
    }

    /**
     * Cancels any running animation first, so a late animation frame cannot overwrite the
     * translation set here. Does nothing if the bar is already at 0.
     */
    public void showBottom(){
        if(ViewHelper.getTranslationY(mBottomView) != 0) {
            ViewPropertyAnimator.animate(mBottomView).cancel();
            ViewHelper.setTranslationY(mBottomView, 0);
            translateBottomOptionView(0);
            if(mListener != null) mListener.onTranslateBottom(0);
        }
    }

    /**
     * Hides by the bottom view's current height, not mBottomScrollHeight, and reports that height
     * to the listener.
     */
    public void hideBottom(){
        float translateY = ViewHelper.getTranslationY(mBottomView);
        int scrollBottom = mBottomView.getHeight();
        if(translateY != scrollBottom) {
            ViewPropertyAnimator.animate(mBottomView).cancel();
            ViewHelper.setTranslationY(mBottomView, scrollBottom);
            translateBottomOptionView(scrollBottom);
            if(mListener != null) mListener.onTranslateBottom(scrollBottom);
        }
    }

    /**
     * Same as showBottom, but it does not call onTranslateBottom.
     */
    public void showBottomWithoutListener() {
        if(ViewHelper.getTranslationY(mBottomView) != 0) {
            ViewPropertyAnimator.animate(mBottomView).cancel();
            ViewHelper.setTranslationY(mBottomView, 0);
            translateBottomOptionView(0);
        }

    }

    /**
     * scrollY is a delta added to the bar's current translation after dividing by the speed.
     * Example with speed 3, translation 10 and delta 30: ty = 10 + 10 = 20, and with a hide
     * distance of 15 it is capped at 15. The cap only applies in the direction of the scroll:
     * positive deltas are capped at the hide distance, negative ones at 0. When disabled, nothing
     * is updated or forwarded.
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging){
        if(!isEnable) return;
        isDragging = dragging;

        // isDragging is already updated when the skip happens; clearing the flag here limits the
        // skip to one event.
        if(isPassScroll) {
            isPassScroll = false;
            return;
        }

        if(isWebPage){
            if(isDragging){
                float scrollTranslationY = scrollY / mHeaderSpeed;
                float ty = ViewHelper.getTranslationY(mBottomView) + scrollTranslationY;
                // Measured lazily because the view's height is not known until it has been laid
                // out.
                if(mBottomScrollHeight == 0 ){
                    mBottomScrollHeight = mBottomView.getHeight();
                }
                if(scrollY > 0 && ty > mBottomScrollHeight){
                    ty = mBottomScrollHeight;
                }
                if(scrollY < 0 && ty < 0){
                    ty = 0;
                }
                ViewHelper.setTranslationY(mBottomView, ty);
                translateBottomOptionView(ty);
                if(mListener!=null){
                    mListener.onTranslateHeader(0);
                    mListener.onTranslateBottom(ty);
                }
            }
        }else{
            float scrollTranslationY = scrollY / mHeaderSpeed;
            float ty = ViewHelper.getTranslationY(mBottomView) + scrollTranslationY;
            if (mBottomScrollHeight == 0) {
                mBottomScrollHeight = mBottomView.getHeight();
            }
            if (scrollY > 0 && ty > mBottomScrollHeight) {
                ty = mBottomScrollHeight;
            }
            if (scrollY < 0 && ty < 0) {
                ty = 0;
            }
            ViewHelper.setTranslationY(mBottomView, ty);
            translateBottomOptionView(ty);
            // Called on every non-web scroll event that leaves the bar at any position other than
            // exactly 0, so it can fire many times in a row.
            if (!isBottomShowing()) {
                if (qbLoungeControl != null) {
                    qbLoungeControl.onHide();
                }
            }
            if (mListener != null) {
                // The header translation is always reported as 0; only the bar moves here.
                mListener.onTranslateHeader(0);
                mListener.onTranslateBottom(ty);
            }
        }
        // These checks run on every scroll event, including web mode when the user is not
        // dragging.
        if(isReachedTop()){
            showAnimBottom();
        }
        if(isReachedBottom()){
            if(enableLastShow) {
                showAnimBottom();
            }
            // Recorded so that onUpOrCancelMotionEvent can tell a release at the end of the
            // content from one elsewhere.
            scrollViewBottom = mScrollable.getComputeVerticalScrollOffset();
            if(mListener!=null){
                mListener.onScrollEnded();
            }
        }

        if(mListener!=null){
            mListener.onScrollChanged(scrollY, firstScroll, dragging);
        }
        // A delta of ±1 with no drag is treated as the tail of a fling. The flag passed along says
        // whether the end of the content was reached.
        if((Math.abs(scrollY) == 1 && !dragging) || isReachedBottom() ) {
            if(mListener!=null){
                mListener.onScrollFinished(isReachedBottom());
            }
        }
    }

    /**
     * Offset 900 plus extent 100 against range 1000 counts as the end; any offset larger than that
     * counts too.
     */
    public boolean isReachedBottom() {
        return mScrollable.getComputeVerticalScrollOffset() + mScrollable.getComputeVerticalScrollExtent() >= mScrollable.getComputeVerticalScrollRange();
    }
    public boolean isReachedTop() {
        // Uses getCurrentScrollY rather than the computed offset used for the end check.
        return mScrollable.getCurrentScrollY() == 0;
    }

    public boolean isDragging(){
        return isDragging;
    }

    /**
     * Forwarded even when the controller is disabled, unlike the other events.
     */
    @Override
    public void onDownMotionEvent() {
        if(mListener!=null){
            mListener.onDownMotionEvent();
        }
    }

    /**
     * DOWN always shows the bar. UP shows it for a negative offset and otherwise hides it, unless
     * the offset equals the one recorded at the end of the content. Other states only clear
     * dragging and forward the event. When disabled, nothing is updated or forwarded.
     */
    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        if(!isEnable) return;
        isDragging = false;

        int y = mScrollable.getComputeVerticalScrollOffset();
        if(scrollState == ScrollState.DOWN){
            showAnimBottom();
        }else if(scrollState == ScrollState.UP){
            if(y<0){
                showAnimBottom();
            }else if(y>=0){
                if(scrollViewBottom != y){
                    hideAnimBottom();
                }
            }
        }

        if(mListener!=null){
            mListener.onUpOrCancelMotionEvent(scrollState);
        }
    }

    /**
     * Animates back to 0 over mDuration milliseconds after cancelling any running animation; the
     * option views follow the same way. Does nothing if the bar is already at 0.
     */
    public void showAnimBottom(){
        if(ViewHelper.getTranslationY(mBottomView) != 0) {
            ViewPropertyAnimator.animate(mBottomView).cancel();
            ViewPropertyAnimator.animate(mBottomView).translationY(0).setDuration(mDuration).start();

            animBottomOptionView(0);
            if(mListener!=null){
                mListener.onAnimBottom(0);
            }
        }
    }

    /**
     * Target is mBottomScrollHeight, which stays 0 until it is set or measured on a handled
     * scroll. This differs from hideBottom, which uses the view's current height.
     */
    public void hideAnimBottom(){
        float translateY = ViewHelper.getTranslationY(mBottomView);
        int scrollBottom = mBottomScrollHeight;
        if(translateY != scrollBottom) {
            ViewPropertyAnimator.animate(mBottomView).cancel();
            ViewPropertyAnimator.animate(mBottomView).translationY(scrollBottom).setDuration(mDuration).start();

            animBottomOptionView(scrollBottom);
            if(mListener!=null){
                mListener.onAnimBottom(scrollBottom);
            }
        }
    }


    private void translateHeaderOptionView(float translationY){
        for(View v : mOptionHeaderView){
            ViewHelper.setTranslationY(v, translationY);
        }
    }

    private void translateBottomOptionView(float translationY){
        for(View v : mOptionBottomView){
            ViewHelper.setTranslationY(v, translationY);
        }
    }

    private void animHeaderOptionView(float translationY){
        for(View v : mOptionHeaderView){
            ViewPropertyAnimator.animate(v).cancel();
            ViewPropertyAnimator.animate(v).translationY(translationY).setDuration(mDuration).start();
        }
    }

    private void animBottomOptionView(float translationY) {
        for(View v : mOptionBottomView){
            ViewPropertyAnimator.animate(v).cancel();
            ViewPropertyAnimator.animate(v).translationY(translationY).setDuration(mDuration).start();
        }
    }

    /**
     * Only an exact translation of 0 counts, so a bar mid-animation or partly pushed reads as not
     * showing.
     */
    public boolean isBottomShowing(){
        return isShowing(mBottomView);
    }

    private boolean isShowing(View v) {
        return ViewHelper.getTranslationY(v) == 0 ? true : false;
    }

    /**
     * Makes the next onScrollChanged call return early, for example around a scroll set from code.
     */
    public void activatePassScroll() {
        isPassScroll = true;
    }

    /**
     * Optional; only the non-web scroll branch calls it.
     */
    QBLoungeControl qbLoungeControl;

    public void setQBLoungeControl(QBLoungeControl qbLoungeControl) {
        this.qbLoungeControl = qbLoungeControl;
    }

    /**
     * Told when scrolling has left the bottom bar at any position other than fully shown.
     */
    public interface QBLoungeControl {
        void onHide();
    }
}
