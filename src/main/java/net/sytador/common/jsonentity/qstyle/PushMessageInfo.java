/*
 * Gson-mapped push payload with short keys: type, subtype and numbering codes, "ct" and "t" for
 * body and title, an image, two button texts, an action parameter and three colour values. Every
 * field is a public String read directly, including isScreenOn, which is text rather than a
 * boolean.
 */
package net.sytador.common.jsonentity.qstyle;

import com.google.gson.annotations.SerializedName;


public class PushMessageInfo {
	@SerializedName("type")
	public String messageType;
	
	@SerializedName("stype")
	public String subType;
	
	@SerializedName("otype")
	public String oType;
	
	@SerializedName("mn")
	public String messageNumber;
	
	@SerializedName("sn")
	public String seqNumber;
	
	@SerializedName("ct")
	public String content;
	
	@SerializedName("t")
	public String title;
	
	@SerializedName("img")
	public String imageUrl;
	
	@SerializedName("b1")
	public String cancelButtonText;
	
	@SerializedName("b2")
	public String confirmButtonText;
	
	@SerializedName("ap")
	public String actionParam;
	
	@SerializedName("tc")
	public String titleTextColor;
	
	@SerializedName("cc")
	public String contentsTextColor;
	
	@SerializedName("bc")
	public String backgroundColor;
	
	@SerializedName("isScreenOn")
	public String isScreenOn;
	
}
