/*
 * Wraps a response whose single "d" object holds push and event information: event URL, titles and
 * description, button texts, tab index, action parameter, gender, event dates, app version, cart
 * count, landing URL, banner image, close-button style and hide hours, and intro images. All
 * values are strings read through getters on InfoDatas.
 */
package net.sytador.common.jsonentity.qstyle;

import com.google.gson.annotations.SerializedName;



public class PushNotificationInfoData {
	
	/**
	 * Null when the response has no "d" key, in which case getDatas returns null.
	 */
	@SerializedName("d")
	private InfoDatas datas;
	
	public InfoDatas getDatas() {
		return datas;
	}
	
	/**
	 * A non-static inner class; Gson can still build it while parsing, but code outside would need
	 * an enclosing PushNotificationInfoData instance to create one with new.
	 */
	public class InfoDatas {
		@SerializedName("__type")
		private String type;
		
		@SerializedName("event_url")
		private String eventUrl;
		
		@SerializedName("title")
		private String title;
		
		@SerializedName("event_title")
		private String eventTitle;
		
		@SerializedName("event_desc")
		private String eventDesc;
		
		@SerializedName("cancel_btn_text")
		private String cancelBtnText;
		
		/**
		 * The "contents" key is stored here and returned by getContensts under that spelling.
		 */
		@SerializedName("contents")
		private String contensts;
		
		@SerializedName("confirm_btn_text")
		private String confirmBtnText;
		
		@SerializedName("tab_index")
		private String tabIndex;
		
		@SerializedName("action_parameter")
		private String actionParameter;
		
		@SerializedName("gender")
		private String gender;
		
		@SerializedName("event_end_date") 
		private String eventEndDate;
		
		@SerializedName("event_start_date")
		private String eventStartDate;
		
		@SerializedName("app_version")
		private String appVersion;
		
		@SerializedName("cart_cnt")
		private String cartCount;
		
		@SerializedName("default_landing_url")
		private String defaultLandingUrl;
		
		@SerializedName("event_banner_image_url")
		private String eventBannerImageUrl;
		
		@SerializedName("event_close_button_style")
		private String eventCloseButtonStyle;
		
		/**
		 * Kept as text; no conversion to hours happens in this class.
		 */
		@SerializedName("event_close_hide_hour")
		private String eventCloseHideHour;
		
		@SerializedName("IntroImage1")
		private String introImage1;
		
		@SerializedName("IntroImage2")
		private String introImage2;
		
		public InfoDatas() {
		}
		
		public String getEventTitle() {
			return eventTitle;
		}
		
		public String getEventDesc() {
			return eventDesc;
		}

		public String getCancelBtnText() {
			return cancelBtnText;
		}
		
		public String getEventCloseHideHour() {
			return eventCloseHideHour;
		}
		
		public String getContensts() {
			return contensts;
		}

		public String getAppVersion() {
			return appVersion;
		}
		
		public String getEventEndDate() {
			return eventEndDate;
		}
		
		
		/**
		 * Null becomes "", but an empty or any other value passes through unchanged.
		 */
		public String getCartCount() {
			return cartCount == null ? "" : cartCount;
		}

		public String getTabIndex() {
			return tabIndex;
		}
		
		public String getType() {
			return type;
		}
		
		public String getEventCloseButtonStyle() {
			return eventCloseButtonStyle;
		}
		
		public String getTitle() {
			return title;
		}

		public String getDefaultLandingUrl() {
			return defaultLandingUrl;
		}

		public String getConfirmBtnText() {
			return confirmBtnText;
		}
		
		public String getEventStartDate() {
			return eventStartDate;
		}
		
		public String getEventUrl() {
			return eventUrl;
		}
		
		public String getGender() {
			return gender;
		}
		
		public String getEventBannerImageUrl() {
			return eventBannerImageUrl;
		}
		
		public String getActionParameter() {
			return actionParameter;
		}

		/**
		 * Returns the "IntroImage1" value.
		 */
		public String getIntroImage() {
			return introImage1;
		}
	}
}
