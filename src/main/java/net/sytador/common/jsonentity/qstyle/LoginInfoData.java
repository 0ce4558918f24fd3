/*
 * Gson-mapped login profile: reviewer type, grade, pen name and image, buyer grade, membership and
 * club flags, contact and profile fields, affiliate code and customer type. Several getters turn a
 * null or empty string into "". Boolean helpers derive membership, club, affiliate and seller
 * status from the raw codes.
 */
package net.sytador.common.jsonentity.qstyle;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;


public class LoginInfoData {
	/**
	 * The keys are spelled "reviwer_" as written; changing the spelling changes which JSON field
	 * is read.
	 */
	@SerializedName("reviwer_type")
	private String reviewerType;
	@SerializedName("reviwer_grade")
	private String reviewerGrade;
	@SerializedName("reviwer_penname")
	private String reviewerPanname;
	@SerializedName("reviwer_profile_img")
	private String reviewerProfileImage;
	
	@SerializedName("buyer_gr")
	private String grade;
	@SerializedName("prime_club_yn")
	private String isPrimeClub;
	@SerializedName("member_kind")
	private String memberKind;
	@SerializedName("cust_img_path")
	private String profileImgPath;
	@SerializedName("email")
	private String userEmail;
	@SerializedName("cust_nm")
	private String userName;
	@SerializedName("gender")
	private String gender;
	/**
	 * Read as a JSON boolean; an absent key leaves it false.
	 */
	@SerializedName("is_adult")
	private boolean isAdult;
	@SerializedName("open_affiliate_code")
	private String openAffiliateCode;
	
	@SerializedName("cust_type")
	private String custType; 
	
	public LoginInfoData() {
	}

	public String getReviewerType() {
		return reviewerType;
	}

	public String getReviewerGrade() {
		if(TextUtils.isEmpty(reviewerGrade)) return "";
		return reviewerGrade;
	}

	public String getReviewerPanname() {
		return reviewerPanname;
	}

	public String getReviewerProfileImage() {
		return reviewerProfileImage;
	}

	/**
	 * Reads the same field as getGrade, but null or empty becomes "".
	 */
	public String getUserGrade(){
		if(TextUtils.isEmpty(grade)) return "";
		return grade;
	}
	
	/**
	 * True unless memberKind is exactly "N", so a missing value counts as a member.
	 */
	public boolean isMember(){
		return !"N".equals(memberKind);
	}
	
	public boolean isPrimeClubUser(){
		return "Y".equals(isPrimeClub);
	}
	
	public String getGrade() {
		return grade;
	}

	public String getIsPrimeClub() {
		return isPrimeClub;
	}

	public String getMemberKind() {
		return memberKind;
	}

	public String getProfileImgPath(){
		return TextUtils.isEmpty(profileImgPath) ? "" : profileImgPath;
	}

	public String getUserEmail() {
		return TextUtils.isEmpty(userEmail) ? "" : userEmail;
	}

	public String getUserName() {
		return TextUtils.isEmpty(userName) ? "" : userName;
	}

	public String getGender() {
		return TextUtils.isEmpty(gender) ? "" : gender;
	}

	public boolean isAdult() {
		return isAdult;
	}
	
	public String getOpenAffiliateCode() {
		return openAffiliateCode;
	}
	
	public boolean isAffiliateUser() {
		return !TextUtils.isEmpty(openAffiliateCode);
	}
	
	/**
	 * True only for custType "EC" or "EP"; null gives false.
	 */
	public boolean isSeller() {
		return "EC".equals(custType) || "EP".equals(custType);
	}
}
