/*
 * Gson-mapped recently viewed items response: an item_count string plus a list of TodaysViewItem
 * entries, each with product number, image content number, price and image text. Callers read the
 * list directly or take only its head through getFirstItem.
 */
package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TodayViewData {
	public static class TodaysViewItem{
		@SerializedName("gd_no")
		private String gd_no;
		@SerializedName("img_content_no")
		private String img_content_no;
		@SerializedName("sell_price")
		private String sell_price;
		@SerializedName("gd_image")
		private String gd_image;
		@SerializedName("adult_yn")
		private String isAdult;
		
		public TodaysViewItem(){
			
		}

		public String getGd_no() {
			return gd_no;
		}

		public String getImg_content_no() {
			return img_content_no;
		}

		public String getSell_price() {
			return sell_price;
		}

		public String getGd_image() {
			return gd_image;
		}
		
		/**
		 * True only for the exact text "Y"; null, "N" or "y" all give false.
		 */
		public boolean isAdult() {
			return "Y".equals(isAdult);
		}
	}
	
	@SerializedName("item_count")
	private String item_count;
	
	@SerializedName("item_list")
	private ArrayList<TodaysViewItem> item_list;
	
	public TodayViewData() {
	}

	public String getItem_count() {
		return item_count;
	}

	public ArrayList<TodaysViewItem> getItem_list() {
		return item_list;
	}
	
	/**
	 * Returns null both when the item_list key was absent, which leaves the field null, and when
	 * it is an empty array; otherwise it returns element 0.
	 */
	public TodaysViewItem getFirstItem() {
		if(item_list == null || item_list.size() == 0) {
			return null;
		}
		
		return item_list.get(0);	
	}
}
