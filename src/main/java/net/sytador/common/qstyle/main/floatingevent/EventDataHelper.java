/*
 * Decides which floating event popups to show and announces each choice to observers through one
 * shared DisplayEventData instance. loadEventInfo fetches a language-specific JSON event list from
 * the contents manager. It saves the first active guide-type entry as the stored contents popup
 * and keeps the other active entries as coin candidates. showEvent then checks the stored API
 * popup, possibly the stored contents popup, and finally the coin list, notifying observers for
 * each one that qualifies, so one load can produce several notifications. Because the same
 * DisplayEventData object is reused, an observer that keeps the reference sees later overwrites.
 */
package net.sytador.common.qstyle.main.floatingevent;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import net.sytador.common.CommApplication;
import net.sytador.common.jsonentity.common.ContentsLanguage;
import net.sytador.common.utils.QDateUtil;
import net.sytador.common.utils.managers.PreferenceLoginManager;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.qlibrary.contents.ContentsLoadData;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.contents.OnContentsManagerListener;

class EventDataHelper extends Observable {

    /**
     * Event type value that marks a guide popup; any other value is handled as a coin.
     */
    private static final String GUIDE_TYPE = "GUIDE";

    private Context mContext;
    /**
     * Version of the last loaded contents, empty until a load delivers a non-null object; read
     * through getContentsVersion.
     */
    private String contentsVersion = "";

    private DisplayEventData mDisplayData;

    EventDataHelper(Context context) {
        this.mContext = context;
        mDisplayData = new DisplayEventData();
    }

    /* 팝업 노출 여부 판단 */
    void loadEventInfo() {
        try {
            String preLoginGender = PreferenceLoginManager.getInstance(mContext).getLastLoginGenderValue();
            // The contents arrive through a callback; parsing and display happen only when
            // deserialization yields a non-null object. Exceptions thrown synchronously while
            // starting the request are printed and then dropped.
            ContentsManager.getInstance().getContentsDeserializeObjectWithGender(this, "ContentsEventInfo3", "Contents.json", preLoginGender, ContentsLanguage.class,
                    new OnContentsManagerListener() {
                        @Override
                        public <T> void onContentsLoaded(boolean success, int updateResult, ContentsLoadData contentsData, T contentsObject) {
                            ContentsLanguage contentsLanguage = (ContentsLanguage) contentsObject;
                            if (null != contentsLanguage) {
                                contentsVersion = contentsData.getContentsVersion();
                                String authLanguage = PreferenceManager.getInstance(mContext).getLanguageType();
                                String siteLangCode = CommApplication.sApplicationInfo.getSiteLangCode();

                                // Picks the JSON for the user's chosen language and the site's
                                // language code.
                                String eventInfoJson = contentsLanguage.getContentsElement(authLanguage, siteLangCode);

                                // Json 형태 -> 개체 변환
                                List<FloatingEventInfoData> eventCoinList = new Gson().fromJson(eventInfoJson, new TypeToken<List<FloatingEventInfoData>>() {
                                }.getType());

                                // getNowCoinList runs first and may overwrite the stored contents
                                // popup, so showEvent reads the updated value.
                                showEvent(getNowCoinList(eventCoinList));
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    String getContentsVersion() {
        return contentsVersion;
    }

    private void showEvent(List<FloatingEventInfoData> contentsEventCoinList) {
        int apiEventType = showEventPopup(PreferenceManager.getInstance(mContext).getMainPopupApiData(), true);//api popup

        // A guide popup from the stored API data suppresses the stored contents popup; a coin
        // result or no result from the API data still lets it be checked.
        if (apiEventType != DisplayEventData.TYPE_API_GUIDE && apiEventType != DisplayEventData.TYPE_CONTENTS_GUIDE) {
            //api에서 가이드팝업 없을때만 contents에서 가이드팝업이 있는지 비교하여 노출!
            showEventPopup(PreferenceManager.getInstance(mContext).getMainPopupContentsData(), false);//contents popup
        }

        // The contents coin list is announced unless the API popup came out as a coin type; the
        // contents popup's own result is not consulted here.
        if (apiEventType != DisplayEventData.TYPE_API_COIN) {
            //api에서 코인팝업이 있을 경우는 코인팝업을 건너띄고 아니면 contents에서 코인팝업을 보여줌
            if (null != contentsEventCoinList && contentsEventCoinList.size() > 0) {
                mDisplayData.setDisplayEventData(DisplayEventData.TYPE_CONTENTS_COIN, contentsEventCoinList);

                setChanged();
                notifyObservers(mDisplayData);
            }
        }
    }

    /**
     * Both dates must be present, and the window includes both endpoints. API dates are parsed
     * with a seven-digit fractional-second pattern; contents dates use QDateUtil.getMSTime's own
     * format.
     */
    private boolean isEventTime(String startDate, String endDate, boolean isApiData) {
        boolean isEventTime = false;

        if (TextUtils.isEmpty(startDate) || TextUtils.isEmpty(endDate)) {
            return isEventTime;
        }

        long startTime;
        long endTime;
        if (isApiData) {
            startTime = QDateUtil.getMSTime2("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS", startDate);
            endTime = QDateUtil.getMSTime2("yyyy-MM-dd'T'HH:mm:ss.SSSSSSS", endDate);
        } else {
            startTime = QDateUtil.getMSTime(startDate);
            endTime = QDateUtil.getMSTime(endDate);
        }

        long nowTime = System.currentTimeMillis();

        if (nowTime >= startTime && nowTime <= endTime) {
            isEventTime = true;
        }

        return isEventTime;
    }

    /**
     * Sorts the active entries: guide-type items are left out of the result, and only the first of
     * them is stored through initEvent while the rest are dropped. Null items are skipped. It
     * returns null for null or empty input, and an empty list when nothing is active.
     */
    private List<FloatingEventInfoData> getNowCoinList(List<FloatingEventInfoData> contentsEventCoinList) {
        if (null == contentsEventCoinList || contentsEventCoinList.size() == 0) {
            return null;
        }

        List<FloatingEventInfoData> eventList = new ArrayList<>();
        List<FloatingEventInfoData> eventItemList = new ArrayList<>();

        for (FloatingEventInfoData item : contentsEventCoinList) {
            if (null == item) {
                continue;
            }

            if(isEventTime(item.getEventStartDate(),item.getEventEndDate(), false)){
                if (GUIDE_TYPE.equals(item.getEventType())) {
                    eventItemList.add(item);
                } else {
                    eventList.add(item);
                }
            }
        }

        if (eventItemList.size() > 0) {
            initEvent(eventItemList.get(0), false);
        }

        return eventList;
    }

    /**
     * Stores an event as the current API or contents popup. If the previously saved event had a
     * different, non-empty URL, the matching hide time is reset to 0, so the new event is not held
     * back by the old dismissal.
     */
    void initEvent(FloatingEventInfoData data, boolean isApi) {
        //개체 -> Json 문자열 변환
        String eventInfoJson = new Gson().toJson(data);

        FloatingEventInfoData savedEventInfo;
        if (isApi) {
            savedEventInfo = new Gson().fromJson(PreferenceManager.getInstance(mContext).getMainPopupApiData(), FloatingEventInfoData.class);
        } else {
            savedEventInfo = new Gson().fromJson(PreferenceManager.getInstance(mContext).getMainPopupContentsData(), FloatingEventInfoData.class);
        }

        if (null != savedEventInfo && null != data) {
            String savedUrl = savedEventInfo.getEventUrl();
            String nowUrl = data.getEventUrl();

            if (!TextUtils.isEmpty(savedUrl) && !savedUrl.equals(nowUrl)) {
                if (isApi) {
                    PreferenceManager.getInstance(mContext).setMainPopupDelayHourAPI(0);
                } else {
                    PreferenceManager.getInstance(mContext).setMainPopupDelayHourContents(0);
                }
            }
        }

        if (!TextUtils.isEmpty(eventInfoJson)) {
            if (isApi) {
                PreferenceManager.getInstance(mContext).setMainPopupApiData(eventInfoJson);
            } else {
                PreferenceManager.getInstance(mContext).setMainPopupContentsData(eventInfoJson);
            }
        }
    }

    /**
     * Parses the stored JSON for one popup and notifies observers when the event is active and its
     * hide time has passed. It returns -1 when nothing is shown, and an empty event URL returns -1
     * without checking the dates.
     */
    private int showEventPopup(String eventInfoJson, boolean isApi) {
        //문자열 -> Json 형태 변환
        FloatingEventInfoData eventInfo = new Gson().fromJson(eventInfoJson, FloatingEventInfoData.class);
        int eventType = -1;

        if (null != eventInfo) {
            String eventUrl = eventInfo.getEventUrl();
            if (TextUtils.isEmpty(eventUrl)) {
                return eventType;
            }

            if (isEventTime(eventInfo.getEventStartDate(), eventInfo.getEventEndDate(), isApi)) {
                long nowTime = System.currentTimeMillis();

                long hideHourTime;
                if (isApi) {
                    hideHourTime = PreferenceManager.getInstance(mContext).getMainPopupDelayHourAPI();
                } else {
                    hideHourTime = PreferenceManager.getInstance(mContext).getMainPopupDelayHourContents();
                }

                // The stored hide value is compared against the current epoch milliseconds; a
                // stored 0 always passes.
                if (nowTime > hideHourTime) {
                    String eventInfoType = eventInfo.getEventType();

                    if (!TextUtils.isEmpty(eventInfoType) && eventInfoType.equals(GUIDE_TYPE)) {
                        if (isApi) {
                            eventType = DisplayEventData.TYPE_API_GUIDE;
                        } else {
                            eventType = DisplayEventData.TYPE_CONTENTS_GUIDE;
                        }
                        mDisplayData.setDisplayEventData(eventType, eventInfo);
                    } else {
                        eventType = DisplayEventData.TYPE_API_COIN;
                        mDisplayData.setDisplayEventData(eventType, eventInfo);
                    }

                    setChanged();
                    notifyObservers(mDisplayData);
                }
            }
        }

        return eventType;
    }
}
