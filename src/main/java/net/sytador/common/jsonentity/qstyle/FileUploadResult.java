/*
 * Holds one file's upload outcome as strings: result, log number, path, source file name and full
 * path, converted width, height and size, id, thumbnail path and video duration. Every field but
 * vc_no is write-only here, filled through camel-case setters; vc_no alone has both a getter and a
 * setter.
 */
package net.sytador.common.jsonentity.qstyle;


public class FileUploadResult {
	private String vc_no;
	
	private String result;
	
	private String log_no;
	
	private String path;
	
	private String src_file_name;
	
	private String src_file_full_path;
	
	/**
	 * The converted dimensions and size are kept as text, so nothing is parsed when they are set.
	 */
	private String conv_width;
	
	private String conv_height;
	
	private String conv_file_size;
	
	private String id;

	private String thumbnail_path;
	
	private String video_duration;
	
	public void setConvFileSize(String conv_file_size) {
		this.conv_file_size = conv_file_size;
	}

	public void setConvHeight(String conv_height) {
		this.conv_height = conv_height;
	}

	public void setConvWidth(String conv_width) {
		this.conv_width = conv_width;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setLogNo(String log_no) {
		this.log_no = log_no;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public void setSrcFileFullPath(String src_file_full_path) {
		this.src_file_full_path = src_file_full_path;
	}

	public void setSrcFileName(String src_file_name) {
		this.src_file_name = src_file_name;
	}

	public void setThumbnailPath(String thumbnail_path) {
		this.thumbnail_path = thumbnail_path;
	}

	public void setVideoDuration(String video_duration) {
		this.video_duration = video_duration;
	}

	public String getVc_no() {
		return vc_no;
	}

	public void setVc_no(String vc_no) {
		this.vc_no = vc_no;
	}

}
