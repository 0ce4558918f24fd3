/*
 * Process-wide singleton that loads a currency list and an exchange-rate list through
 * ContentsManager and turns them into lookup maps. Loading starts in the constructor and runs only
 * for the hub package. A new, non-empty currency list is stored, the listener is told, and the
 * title-to-unit map is built; only then is the exchange list requested. When the exchange list
 * arrives, each currency gets a rate, and the rate for the app's own currency is saved to
 * preferences.
 */
package net.sytador.common.utils;

import java.util.HashMap;

import net.sytador.common.CommApplication;
import net.sytador.common.jsonentity.common.ExchangeList;
import net.sytador.common.jsonentity.common.GroupDataList;
import net.sytador.common.utils.managers.PreferenceManager;
import net.sytador.qlibrary.contents.ContentsLoadData;
import net.sytador.qlibrary.contents.ContentsManager;
import net.sytador.qlibrary.contents.OnContentsManagerListener;

public class CurrencyDataHelper {

    /**
     * Created lazily by getInstance with double-checked locking; creation starts the first load.
     */
    private static CurrencyDataHelper sInstance = null;

    private GroupDataList mCurrencyTitleList;
    private ExchangeList mExchangeList;

    private CurrencyContentsChangeListener mListener;

    /**
     * Contents version of the currency list last applied; a callback carrying the same version is
     * ignored.
     */
    String version = "";
    /**
     * Maps currency title to rate and is rebuilt on each exchange load; getCurrencyMap returns
     * this same map object.
     */
    private HashMap<String, Float> currencyMap = new HashMap<String, Float>();
    /**
     * Maps currency title to its unit code and is rebuilt from each accepted currency list.
     */
    private HashMap<String, String> selCurrencyMap = new HashMap<String, String>();

    public void setListener(CurrencyContentsChangeListener mListener) {
        this.mListener = mListener;
    }

    public CurrencyContentsChangeListener getListener() {
        return mListener;
    }

    private CurrencyDataHelper() {
        loadCurrencyContents();
    }

    public static CurrencyDataHelper getInstance() {
        if (sInstance == null) {
            synchronized (CurrencyDataHelper.class) {
                if (sInstance == null) {
                    sInstance = new CurrencyDataHelper();
                }
            }
        }
        return sInstance;
    }

    public void loadCurrencyContents() {
        try {
            if ("net.sytador.qstyle.hub".equals(CommApplication.sAppContext.getPackageName())) {
                ContentsManager.getInstance().getContentsDeserializeObject(this, "ContentsCurrency", "Contents.json", GroupDataList.class, new OnContentsManagerListener() {
                    @Override
                    public <T> void onContentsLoaded(boolean isNewVersion, int index, ContentsLoadData contentsLoadData, T t) {
                        if (isNewVersion) {
                            // The same version is not applied twice, so the maps and listener are
                            // not redone for repeat callbacks.
                            if (contentsLoadData.getContentsVersion().equals(version)) {
                                return;
                            }
                            GroupDataList list = (GroupDataList) t;
                            if (list != null && list.size() > 0) {
                                version = contentsLoadData.getContentsVersion();
                                mCurrencyTitleList = list;

                                if (mListener != null) {
                                    mListener.onContentsLoaded(mCurrencyTitleList);
                                }
                                // Exchange contents are requested only after the currency list is
                                // stored, because createMap iterates that list.
                                createSelCurrencyMap();
                                loadExchangeContents();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public GroupDataList getCurrenyList() {
        return mCurrencyTitleList;
    }

    public void loadExchangeContents() {
        try {
            ContentsManager.getInstance().getContentsDeserializeObject(this, "ContentsCurrency", "ContentsExchangeCurrency.json", ExchangeList.class, new OnContentsManagerListener() {
                @Override
                public <T> void onContentsLoaded(boolean isNewVersion, int index, ContentsLoadData contentsLoadData, T t) {
                    if (isNewVersion) {
                        ExchangeList list = (ExchangeList) t;
                        if (list != null && list.size() > 0) {
                            mExchangeList = list;
                            createMap();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each currency title, the first exchange item whose code is "USD_" plus the title
     * supplies rate times target unit. For example, title "ABC" matches "USD_ABC", and rate 0.5
     * with unit 100 gives 50. Titles with no match are left out of the map.
     */
    private void createMap() {
        currencyMap.clear();
        for (GroupDataList.GroupDataItem cItem : mCurrencyTitleList) {
            for (ExchangeList.ExchangeItem eItem : mExchangeList) {
                if (String.format("USD_%s", cItem.getTitle()).equals(eItem.getExchangecode())) {
                    float rate = eItem.getExchangeRate() * eItem.getTargetUnit();
                    currencyMap.put(cItem.getTitle(), rate);
                    break;
                }
            }
        }

        String currencyCode = CommApplication.sApplicationInfo.getCurrencyCode();
        // Falls back to 1 when the app's currency has no entry.
        float rate = currencyMap.get(currencyCode) != null ? currencyMap.get(currencyCode) : 1;
        PreferenceManager.getInstance(CommApplication.sAppContext).putFloat("currencyExchangeRate", rate);
    }

    public HashMap<String, Float> getCurrencyMap() {
        return currencyMap;
    }

    private void createSelCurrencyMap() {
        selCurrencyMap.clear();
        for (GroupDataList.GroupDataItem cItem : mCurrencyTitleList) {
            // A duplicate title keeps the unit code of its last occurrence.
            selCurrencyMap.put(cItem.getTitle(), cItem.getUnitCode());
        }
    }

    public HashMap<String, String> getSelCurrencyMap() {
        return selCurrencyMap;
    }

    public interface CurrencyContentsChangeListener {
        void onContentsLoaded(GroupDataList list);
    }
}
