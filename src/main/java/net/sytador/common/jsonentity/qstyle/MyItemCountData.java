/*
 * Gson-mapped badge counts for the user's area, all received as strings. Most getters convert
 * through toInt, which maps null or empty to 0. The delivery getters convert and then format back
 * to text, and two methods join several counts into comma-separated strings. Money and balance
 * values are passed through unchanged.
 */
package net.sytador.common.jsonentity.qstyle;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;


public class MyItemCountData {
	@SerializedName("ShoppingCount")
	private String shoppingCount;
	
	@SerializedName("CompletedRefundCount")
	private String completedRefundCount;
	
	@SerializedName("TodaysViewCount")
	private String todaysViewCount;
	
	@SerializedName("QsquareMyItemsCount")
	private String qSquareMyItemsCount;
	
	@SerializedName("QsquareSoldCount")
	private String qSquareSoldCount;

	@SerializedName("QsquareBuyListCount")
	private String qSquareBuyListCount;
	
	@SerializedName("AuctionCount")
	private String auctionCount;
	
	@SerializedName("MessageCount")
	private String messageCount;
	
	@SerializedName("CartCount")
	private String cartCount;
	
	@SerializedName("EventCount")
	private String eventCount;
	
	@SerializedName("QStampCount")
	private String qStampCount;
	
	@SerializedName("QPointCount")
	private String qPointCount;
	
	@SerializedName("CouponCount")
	private String couponCount;
	
	@SerializedName("QmoneyAmount")
	private String qMoneyAmount;
	
	@SerializedName("ExistBalance")
	private String existBalance;

	@SerializedName("ReviewCount")
	private String reviewCount;

	@SerializedName("SumUpdateLogCount")
	private String sumUpdateLogCount;

	@SerializedName("DeliveryRequestCount")
	private String DeliveryRequestCount;

	@SerializedName("WaitingForCount")
	private String WaitingForCount;

	@SerializedName("OnDeliveryCount")
	private String OnDeliveryCount;

	/**
	 * Bound to the "DeliveredCount" key despite its field name, so getUnConfirmedCount reports
	 * that value.
	 */
	@SerializedName("DeliveredCount")
	private String UnConfirmedCount;

	@SerializedName("TicketAvailableCnt")
	private String ticketAvailableCnt;

	@SerializedName("MyInquiryCount")
	private String myInquiryCount;

	public String getExistBalance() {
		return existBalance;
	}

	public int getAuctionCount() {
		return toInt(auctionCount);
	}

	public int getRefundCount() {
		return toInt(completedRefundCount);
	}

	/**
	 * Applies the same rule as toInt, written inline: null or empty gives 0, and non-numeric text
	 * such as "3a" makes Integer.parseInt throw NumberFormatException.
	 */
	public int getLogCount() {
		return !TextUtils.isEmpty(sumUpdateLogCount) ? Integer.parseInt(sumUpdateLogCount) : 0;
	}

	public int getReviewCount() {
		return toInt(this.reviewCount);
	}

	public int getShoppingCount() {
		return toInt(this.shoppingCount);
	}
	
	public int getTodaysViewCount(){
		return toInt(this.todaysViewCount);
	}
	
	public int getCartCount() {
		return toInt(this.cartCount);
	}
	
	public int getMessageCount(){
		return toInt(this.messageCount);
	}
	
	public int getEventCount(){
		return toInt(this.eventCount);
	}
	
	public int getSquareItemsCount(){
		return toInt(this.qSquareMyItemsCount);
	}
	
	public int getSquareSoldCount(){
		return toInt(this.qSquareSoldCount);
	}
	
	public int getSquareBuyCount(){
		return toInt(this.qSquareBuyListCount);
	}
	
	public int getQStampCount() {
		return toInt(this.qStampCount);
	}
	
	public int getQPointCount() {
		return toInt(this.qPointCount);
	}
	
	public int getCouponCount() {
		return toInt(this.couponCount);
	}
	
	public String getQMoneyAmount() {
		return this.qMoneyAmount;
	}

	public String getTicketAvailableCnt() {
		return ticketAvailableCnt;
	}

	/**
	 * TextUtils.isEmpty treats null and "" alike, so both give 0. "12" gives 12, and any text
	 * Integer.parseInt rejects, including " 5" with a leading space, throws NumberFormatException.
	 */
	private int toInt(String src) {
		return !TextUtils.isEmpty(src) ? Integer.parseInt(src) : 0;
	}

	/**
	 * Round-trips through toInt, so the text is normalised: null gives "0" and "007" gives "7".
	 */
	public String getUnConfirmedCount() { return String.valueOf(toInt(UnConfirmedCount)); }

	public String getOnDeliveryCount() { return String.valueOf(toInt(OnDeliveryCount)); }

	public String getDeliveryRequestCount() { return String.valueOf(toInt(DeliveryRequestCount)); }

	public String getWaitingForCount() { return String.valueOf(toInt(WaitingForCount)); }

	/**
	 * Joins nine counts in fixed order: messages, shopping, refunds, today's views, the three
	 * Qsquare counts, auctions and tickets. With messageCount "2" and every other field null, the
	 * result is "2,0,0,0,0,0,0,0,0". The values carry no labels, so their meaning rests on this
	 * order.
	 */
	public String getQboxItemBadgeCount() {
		return this.toInt(messageCount 		  ) + "," +
			   this.toInt(shoppingCount		  ) + "," +
			   this.toInt(completedRefundCount) + "," +
			   this.toInt(todaysViewCount	  ) + "," + 
			   this.toInt(qSquareMyItemsCount ) + "," + 
			   this.toInt(qSquareSoldCount	  ) + "," + 
			   this.toInt(qSquareBuyListCount ) + "," + 
			   this.toInt(auctionCount		  ) + "," + 
			   this.toInt(ticketAvailableCnt  );
	}

	/**
	 * Inquiries, coupons and points go through toInt, but qMoneyAmount is appended as it is. With
	 * counts "1", null and "4" and an amount of "500", the result is "1,0,4,500"; a null amount
	 * appends the text "null".
	 */
	public String getQboxProfileBadgeCount() {
		return this.toInt(myInquiryCount  ) + "," +
				this.toInt(couponCount	  ) + "," +
				this.toInt(qPointCount	  ) + "," +
				this.qMoneyAmount;
	}



}
