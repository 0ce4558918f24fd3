/*
 * Stores intro-screen state in a private SharedPreferences file named after the package with an
 * "_Intro" suffix. It holds the time the intro was last passed, a contents version string, and a
 * raw JSON contents string that getContentsMap parses with Gson. Access goes through a lazily
 * created, double-checked singleton. removeInstance drops that instance, so the next getInstance
 * builds a new one from whatever Context it is then given. Every setter uses commit, so the write
 * reaches disk synchronously on the calling thread.
 */
package net.sytador.common.utils.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import net.sytador.common.jsonentity.ContentsIntroDataMap;

public class IntroDataManager {

    public final static String INTRO_PASS_TIME = "introPassTime";
    public final static String INTRO_CONTENTS_VERSION = "introContentsVersion";
    public final static String INTRO_CONTENTS_DATA = "introContentsData";

    private static volatile IntroDataManager sInstance = null;
    private SharedPreferences mPref;

    public static IntroDataManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (IntroDataManager.class) {
                if (sInstance == null) {
                    sInstance = new IntroDataManager(context);
                }
            }
        }
        return sInstance;
    }

    public static void removeInstance() {
        sInstance = null;
    }

    private IntroDataManager(Context context) {
        mPref = context.getSharedPreferences(context.getPackageName() + "_Intro", Context.MODE_PRIVATE);
    }

    public void setIntroPassTime(long milliseconds) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putLong(INTRO_PASS_TIME, milliseconds);
        editor.commit();
    }

    public long getIntroPassTime() {
        return mPref.getLong(INTRO_PASS_TIME, 0);
    }

    public void saveContentsVersion(String version) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(INTRO_CONTENTS_VERSION, version);
        editor.commit();
    }

    public String getContentsVersion() {
        // Returns "0", not an empty string, when no version has been saved yet.
        return mPref.getString(INTRO_CONTENTS_VERSION, "0");
    }

    public void saveContentsString(String jsonString) {
        SharedPreferences.Editor editor = mPref.edit();
        editor.putString(INTRO_CONTENTS_DATA, jsonString);
        editor.commit();
    }

    public String getContentsString() {
        return mPref.getString(INTRO_CONTENTS_DATA, "");
    }

    public ContentsIntroDataMap getContentsMap() {
        Gson gson = new Gson();
        ContentsIntroDataMap contentsIntroDataMap = gson.fromJson(getContentsString(), ContentsIntroDataMap.class);

        // Gson returns null for an empty string, which is the default from getContentsString, so
        // an unsaved value yields an empty map instead of null; malformed JSON still throws
        // JsonSyntaxException out of this method.
        return contentsIntroDataMap == null ? new ContentsIntroDataMap() : contentsIntroDataMap;
    }
}
