/*
 * Wraps a keyword search response whose "ResultList" array is mapped to a list of strings.
 */
package net.sytador.common.jsonentity.qstyle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class KeywordSearchDataList {

	private static final long serialVersionUID = -3443478126809519894L;

	@SerializedName("ResultList")
	private ArrayList<String> keywordList;
	
	public KeywordSearchDataList() {
	}

	/**
	 * Returns null when the key was absent.
	 */
	public ArrayList<String> getKeywordList() {
		return keywordList;
	}
}
