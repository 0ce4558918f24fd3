/*
 * An ArrayList subclass whose elements are TodaysWishItem, so the list itself is the array of wish
 * items. Each item carries Gson-mapped product, price, image, auction and adult fields plus a
 * local selection flag, and item equality depends only on gd_no.
 */
package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.sytador.common.utils.QMathUtils;

public class TodayWishList extends ArrayList<TodayWishList.TodaysWishItem>{
	
	public static class TodaysWishItem {
		@SerializedName("gd_no")
		private String gd_no;
		@SerializedName("img_content_no")
		private String img_content_no;
		@SerializedName("sell_price")
		private String sell_price;
		@SerializedName("gd_image")
		private String gd_image;
		@SerializedName("auction_yn")
		private String isAuction;
		@SerializedName("adult_yn")
		private String isAdult;
		@SerializedName("auction_no")
		private String auctionNo;
		@SerializedName("side_menu_view_count")
		private String sideMenuViewCount;
		
		private boolean isSelected;
		
		public TodaysWishItem(){
		}

		/**
		 * Both this flag and isAdult are true only for the exact text "Y".
		 */
		public boolean isAuction() {
			return "Y".equals(isAuction);
		}

		public boolean isAdult() {
			return "Y".equals(isAdult);
		}

		public String getAuctionNo() {
			return auctionNo;
		}
		
		/**
		 * The count arrives as text and is converted by QMathUtils.parseInt.
		 */
		public int getSideMenuViewCount() {
			return QMathUtils.parseInt(sideMenuViewCount);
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
		 * Only gd_no is compared, so two items with the same product number but a different price
		 * or selection are equal, and contains, indexOf and remove(Object) on the list match items
		 * this way.
		 */
		@Override
		public boolean equals(Object  o) {
			if(o instanceof TodaysWishItem) {
				TodaysWishItem item = (TodaysWishItem)o;
				if(gd_no.equals(item.getGd_no())) {
					return true;
				}
			}
			return false;
		}
		
		public void setSelected(boolean isSelected) {
			this.isSelected = isSelected;
		}
		
		public boolean isSelected() {
			return isSelected;
		}
	}
}
