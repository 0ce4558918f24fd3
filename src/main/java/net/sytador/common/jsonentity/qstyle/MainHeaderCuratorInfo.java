/*
 * Gson-mapped curator header counters: total and current visits, fellow and total fellow counts,
 * likes, earnings and calculated earnings. Every value stays the raw string from the payload, with
 * no parsing or defaulting, so null or non-numeric text reaches callers unchanged.
 */
package net.sytador.common.jsonentity.qstyle;

import com.google.gson.annotations.SerializedName;


public class MainHeaderCuratorInfo {

	@SerializedName("TotalVisitCount")
	private String totalVisitCount;
	
	@SerializedName("VisitCount")
	private String visitCount;

	@SerializedName("FellowCount")
	private String fellowCount;
	
	@SerializedName("FellowTotalCount")
	private String fellowTotal;

	@SerializedName("LikeCount")
	private String likeCount;
	
	@SerializedName("EarningAmount")
	private String earningAmount;
	
	@SerializedName("CalEarningAmount")
	private String calEarningAmount;

	public String getTotalVisitCount() {
		return totalVisitCount;
	}

	public String getVisitCount() {
		return visitCount;
	}

	public String getFellowCount() {
		return fellowCount;
	}

	public String getFellowTotal() {
		return fellowTotal;
	}

	public String getLikeCount() {
		return likeCount;
	}

	public String getEarningAmount() {
		return earningAmount;
	}

	public String getCalEarningAmount() {
		return calEarningAmount;
	}
}
