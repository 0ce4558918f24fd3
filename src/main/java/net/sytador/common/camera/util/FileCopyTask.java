/*
 * Copies one file to another on a new thread and reports the outcome through the subclass's
 * onFinished or onFailed on the main thread. A caller subclasses the class and then calls start;
 * each call to start starts a new thread and copies the file again.
 */
package net.sytador.common.camera.util;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a file on a worker thread, then calls onFinished or onFailed on the main thread.
 */
public abstract class FileCopyTask {
    private final File mSrcFile;
    private final File mDstFile;

    public FileCopyTask(File srcFile, File dstFile) {
        mSrcFile = srcFile;
        mDstFile = dstFile;
    }

    public abstract void onFinished();

    public abstract void onFailed();

    public void start() {
        // The handler is bound to the main looper, not to the caller's thread, so the callbacks
        // run on the main thread even when start is called from elsewhere.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = copy();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            onFinished();
                        } else {
                            onFailed();
                        }
                    }
                });
            }
        }).start();
    }

    private boolean copy() {
        // Try-with-resources closes both streams on either path; opening the output replaces any
        // file already at the destination.
        try (InputStream in = new FileInputStream(mSrcFile); OutputStream out = new FileOutputStream(mDstFile)) {
            byte[] buffer = new byte[64 * 1024];
            int read;
            // read returns -1 at the end of the file, which ends the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Deletes the destination so that a failed copy leaves no partial file behind.
            mDstFile.delete();
            return false;
        }
    }
}
