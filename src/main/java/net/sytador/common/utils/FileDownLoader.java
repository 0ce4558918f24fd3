/*
 * Downloads a URL into a local file on its own thread, resuming from the file's current length
 * with an HTTP Range header. start() runs downLoadFile, which calls downloadStart and appends the
 * response body to the file. It calls downloadComplete only when the final file length equals the
 * starting length plus the announced content length. Any exception reaches run() and becomes
 * downloadFail.
 */
package net.sytador.common.utils;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import net.sytador.qlibrary.Log.QLog;

public abstract class FileDownLoader extends Thread {

	private final String TAG = "IntroFileDownLoader";

	private final int DEFAULT_CONNECT_TIMEOUT = 10 * 1000; // 10 sec
	private final int DEFAULT_READ_TIMEOUT = 10 * 1000; // 10 sec

	private String filePath;
    private String fileUrl;

	public FileDownLoader(String filePath, String fileUrl) {
		this.filePath = filePath;
		this.fileUrl = fileUrl;
	}

	@Override
	public void run() {
		try {
			downLoadFile();
		} catch (Exception e) {
			e.printStackTrace();
			QLog.i(TAG, "File Download Fial! " + e.getMessage());
			downloadFail();
		}
	}

	public void downLoadFile() throws Exception {
		QLog.i(TAG, "File Download start!");

		downloadStart();

		File file = new File(filePath);
		if (!file.exists()) {
			file.createNewFile();
		}

		// resume from the end of the partially downloaded file
		RandomAccessFile output = new RandomAccessFile(file, "rw");
		long fileSize = output.length();
		output.seek(fileSize);

		URLConnection connection;
		try {
			URL url = new URL(fileUrl);
			connection = url.openConnection();
			// Example: a 4096-byte partial file sends "bytes=4096-", asking only for the remaining
			// bytes.
			connection.setRequestProperty("Range", "bytes=" + fileSize + "-");
			connection.setDoOutput(false);
			connection.setConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
			connection.setReadTimeout(DEFAULT_READ_TIMEOUT);
			connection.connect();
			// A server that ignores the range sends the whole file, so the file is written from the start.
			if (fileSize > 0 && connection instanceof HttpURLConnection
					&& ((HttpURLConnection) connection).getResponseCode() == HttpURLConnection.HTTP_OK) {
				output.setLength(0);
				fileSize = 0;
			}
		} catch (Exception e) {
			// The file is closed before rethrowing so a failed connect does not leave it open.
			output.close();
			throw e;
		}
        long contentLength = connection.getContentLength();
        // The expected final size is the bytes already on disk plus what the server announces,
        // e.g. 4096 + 6000 = 10096.
        long readBytes = fileSize + contentLength;

		// An empty body means there is nothing to append, so this returns without calling
		// downloadComplete or downloadFail.
		if (contentLength == 0) {
			output.close();
			return;
		}

		int data;
		InputStream in = null;
		try {
			in = connection.getInputStream();
            byte[] buf = new byte[1024];
            while ((data = in.read(buf)) != -1) {
                output.write(buf, 0, data);
                QLog.i(TAG, "File Downloading....." + output.length());
            }

		} catch (Exception e) {
			// Errors while copying are printed and passed on to run(), which reports downloadFail.
			e.printStackTrace();
			throw e;
		} finally {
			output.close();
			in.close();
		}

		long downLoadedFileSize = new File(filePath).length();

		// When the sizes differ no callback runs at all, so the caller hears neither complete nor
		// fail.
		if (downLoadedFileSize == readBytes) {
			QLog.i(TAG, "File Download complete! " + downLoadedFileSize);
			downloadComplete(fileUrl);
		}
	}

	public abstract void downloadStart();

	public abstract void downloadFail();

    public abstract void downloadComplete(String fileUrl);

}
