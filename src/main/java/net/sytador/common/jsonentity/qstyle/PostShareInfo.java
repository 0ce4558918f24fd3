/*
 * Gson-mapped page of shared posts. It holds paging numbers kept as text, one GalleryInfo with the
 * owner's pen name, introduction and profile image, and a list of ThemeInfo entries. The int
 * getters parse the paging text on each call rather than caching it.
 */
package net.sytador.common.jsonentity.qstyle;

import com.google.gson.annotations.SerializedName;

import java.util.List;



public class PostShareInfo {
	
	@SerializedName("CurrentPage")
	private String CurrentPage;
	
	@SerializedName("TotalCnt")
	private String TotalCnt;
	
	@SerializedName("TotalPage")
	private String TotalPage;
	
	/**
	 * Despite the "GalleryList" key, this is a single object, not an array, so the payload value
	 * must be a JSON object for Gson to read it.
	 */
	@SerializedName("GalleryList")
	private GalleryInfo GalleryList;
	
	@SerializedName("ThemeList")
	private List<ThemeInfo> ThemeList;
	
	public GalleryInfo getGalleryItem() {
		return GalleryList;
	}
	
	public List<ThemeInfo> getThemeList() {
		return ThemeList;
	}
	
	/**
	 * Integer.parseInt is applied without a guard, so a missing key (null) or non-numeric text
	 * throws NumberFormatException; the same holds for getTotalPage and getCurrentPage.
	 */
	public int getTotalCnt() {
		return Integer.parseInt(TotalCnt);
	}
	
	public int getTotalPage() {
		return Integer.parseInt(TotalPage);
	}
	
	public int getCurrentPage() {
		return Integer.parseInt(CurrentPage);
	}
	
	public PostShareInfo() {
		
	}
	
	public class GalleryInfo {
		@SerializedName("Encrypt_cust_no")
		private String custNo;
		
		@SerializedName("Pen_name")
		private String penName;
		
		@SerializedName("Introduction")
		private String contents;
		
		@SerializedName("Profile_img")
		private String profileImage;
		
		public String getCustNo() {
			return custNo;
		}
		
		public String getPenName() {
			return penName;
		}
		
		public String getContents() {
			return contents;
		}
		
		public String getProfileImage() {
			return profileImage;
		}
	}
	
	public class ThemeInfo {
		@SerializedName("Sid")
		private String sid;
		
		@SerializedName("Image")
		private String bannerImage;
		
		@SerializedName("Title")
		private String themeTitle;
		
		@SerializedName("Start_dt")
		private String startDate;
		
		public String getSid() {
			return sid;
		}
		
		public String getBannerImage() {
			return bannerImage;
		}
		
		public String getThemeTitle() {
			return themeTitle;
		}
		
		public String getStartDate() {
			return startDate;
		}
	}
}
