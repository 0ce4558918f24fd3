/*
 * Gson-mapped app information response: version, notice message, type and URL, a cache-reset flag
 * and floating event data. Getters return the raw strings under shorter names.
 */
package net.sytador.common.jsonentity.qstyle;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import net.sytador.common.qstyle.main.floatingevent.FloatingEventInfoData;


public class SytadorAppInformation {
	@SerializedName("AppVersion")
	private String version;
	
	@SerializedName("NoticeMessage")
	private String noticeMessage;
	
	@SerializedName("NoticeType")
	private String noticeType;
	
	@SerializedName("NoticeUrl")
	private String noticeUrl;
	
	@SerializedName("IsResetCache")
	private String isResetCache;
	
	/**
	 * Parsed as a nested FloatingEventInfoData object; null when the key is missing.
	 */
	@SerializedName("EventInfo")
	private FloatingEventInfoData eventInfo;
	
	@SerializedName("Gender")
	private String gender;
	
	@SerializedName("IntroImage2")
	private String introImgae2;
	
	@SerializedName("IntroImage1")
	private String introImgae1;
	
	/**
	 * Case-insensitive match on "true": "TRUE" or "True" give true, while null, "", "1" or "yes"
	 * give false.
	 */
	public boolean isResetCache() {
		return !TextUtils.isEmpty(this.isResetCache) && this.isResetCache.toLowerCase().equals("true");
	}
	
	public String getMessage() {
		return noticeMessage;
	}
	
	public String getType() {
		return noticeType;
	}
	
	public String getUrl() {
		return noticeUrl;
	}
	
	public String getVersion() {
		return version;
	}

	public FloatingEventInfoData getEventInfo() {
		return eventInfo;
	}
}
