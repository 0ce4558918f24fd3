/*
 * Gson-mapped wish list response holding a count string and a list of TodaysWishItem, the item
 * type declared in TodayWishList.
 */
package net.sytador.common.jsonentity.common;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import net.sytador.common.jsonentity.common.TodayWishList.TodaysWishItem;

public class TodayWishData {
	
	@SerializedName("item_count")
	private String item_count;
	
	@SerializedName("item_list")
	private ArrayList<TodaysWishItem> item_list;
	
	public TodayWishData() {
	}
	
	public String getItemCountString() {
		return item_count;
	}
	
	/**
	 * Goes through getItemList, so a missing list yields 0 instead of a null dereference.
	 */
	public int getItemSize() {
		return getItemList().size();
	}
	
	public void setItemList(ArrayList<TodaysWishItem> item_list) {
		this.item_list = item_list;
	}
	
	public ArrayList<TodaysWishItem> getItemList() {
		if(item_list == null) {
			item_list = new ArrayList<TodaysWishItem>();
		}
		return item_list;
	}
	
	/**
	 * Reads the field directly rather than through getItemList, so it returns null for both a null
	 * and an empty list without creating one.
	 */
	public TodaysWishItem getFirstItem() {
		if(item_list == null || item_list.size() == 0) {
			return null;
		}
		
		return item_list.get(0);	
	}
}
