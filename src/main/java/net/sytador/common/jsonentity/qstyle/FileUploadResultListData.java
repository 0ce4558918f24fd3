/*
 * Groups a batch upload's requested and succeeded counts, both kept as strings, with the per-file
 * FileUploadResult list; all three fields are set through setters and none has a getter here.
 */
package net.sytador.common.jsonentity.qstyle;

import java.util.ArrayList;


public class FileUploadResultListData {
	private String upload_request_count;
	
	private String upload_success_count;
	
	private ArrayList<FileUploadResult> upload_result_list;
	
	public void setUpload_request_count(String upload_request_count) {
		this.upload_request_count = upload_request_count;
	}
	public void setUpload_result_list(
			ArrayList<FileUploadResult> upload_result_list) {
		this.upload_result_list = upload_result_list;
	}
	public void setUpload_success_count(String upload_success_count) {
		this.upload_success_count = upload_success_count;
	}

}
