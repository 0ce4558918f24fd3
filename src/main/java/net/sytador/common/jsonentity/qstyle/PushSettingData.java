/*
 * Holds two response shapes as inner classes: GetPushRecvData reads a "d" string, and
 * SetPushRecvData reads a numeric ResultCode with a ResultMsg.
 */
package net.sytador.common.jsonentity.qstyle;

import com.google.gson.annotations.SerializedName;


public class PushSettingData {

	public PushSettingData() {
	}

	public class GetPushRecvData {
		@SerializedName("d")
		public String getPushResult;
	}
	
	public class SetPushRecvData {
		@SerializedName("ResultCode")
		public int resultCode;
		
		@SerializedName("ResultMsg")
		public String resultMsg;
	}
}
