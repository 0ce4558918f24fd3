/*
 * An ArrayList of ImageData entries, each holding a "__type" tag and the large and small
 * additional image URLs. Plain getters and setters let entries be read after parsing or built by
 * hand.
 */
package net.sytador.common.jsonentity.qstyle;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DetailImageData extends ArrayList<DetailImageData.ImageData>{
	
	public static class ImageData {
		@SerializedName("__type")
		private String mType;
		@SerializedName("additional_img_l_url")
		private String mImgL;
		@SerializedName("additional_img_s_url")
		private String mImgS;

		public ImageData() {
			
		}

		public String getmImgL() {
			return mImgL;
		}

		public String getmType() {
			return mType;
		}

		public String getmImgS() {
			return mImgS;
		}

		public void setmImgL(String mImgL) {
			this.mImgL = mImgL;
		}

		public void setmType(String mType) {
			this.mType = mType;
		}

		public void setmImgS(String mImgS) {
			this.mImgS = mImgS;
		}
	}
}
