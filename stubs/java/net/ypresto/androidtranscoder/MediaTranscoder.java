package net.ypresto.androidtranscoder;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for android-transcoder's MediaTranscoder (net.ypresto.androidtranscoder, not served).
 * It has no codec engine: when the strategy keeps every track's format (null for each track the
 * platform's MediaExtractor finds), the video is written to the output unchanged, as the library
 * does; when it asks for a new format, the transcode fails. The work runs on a worker thread;
 * progress (0..1), completion, cancellation (through the returned Future) and failure reach the
 * listener on the main thread, and a cancelled or failed output is deleted.
 */
public class MediaTranscoder {
    private static final int BUFFER_SIZE = 64 * 1024;
    private static volatile MediaTranscoder sInstance;

    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }

    public static MediaTranscoder getInstance() {
        if (sInstance == null) {
            synchronized (MediaTranscoder.class) {
                if (sInstance == null) {
                    sInstance = new MediaTranscoder();
                }
            }
        }
        return sInstance;
    }

    public Future<Void> transcodeVideo(final String inPath, final String outPath, final MediaFormatStrategy outFormatStrategy,
                                       final Listener listener) throws IOException {
        final File in = new File(inPath);
        if (!in.isFile()) {
            throw new IOException("No such video: " + inPath);
        }
        final File out = new File(outPath);
        final Handler handler = new Handler(Looper.getMainLooper());
        return mExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    checkPassThrough(inPath, outFormatStrategy);
                    copy(in, out, handler, listener);
                } catch (final InterruptedException | CancellationException e) {
                    out.delete();
                    handler.post(listener::onTranscodeCanceled);
                    throw e;
                } catch (final Exception e) {
                    out.delete();
                    handler.post(() -> listener.onTranscodeFailed(e));
                    throw e;
                }
                handler.post(listener::onTranscodeCompleted);
                return null;
            }
        });
    }

    private static void checkPassThrough(String inPath, MediaFormatStrategy strategy) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(inPath);
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                MediaFormat output = null;
                if (mime != null && mime.startsWith("video/")) {
                    output = strategy.createVideoOutputFormat(format);
                } else if (mime != null && mime.startsWith("audio/")) {
                    output = strategy.createAudioOutputFormat(format);
                }
                // A track the strategy wants re-encoded fails the whole transcode in this stub,
                // where the library encodes it with the platform's codecs.
                if (output != null) {
                    throw new UnsupportedOperationException("no codec engine to encode " + output);
                }
            }
        } finally {
            extractor.release();
        }
    }

    /**
     * Where the library remuxes the tracks and reports progress by media time, this stub copies
     * the file's bytes and reports the fraction written: one 65536-byte chunk of a 131072-byte
     * file gives 0.5.
     */
    private static void copy(File in, File out, Handler handler, final Listener listener) throws IOException, InterruptedException {
        long total = Math.max(1, in.length());
        long done = 0;
        byte[] buffer = new byte[BUFFER_SIZE];
        try (InputStream is = new FileInputStream(in); OutputStream os = new FileOutputStream(out)) {
            int read;
            while ((read = is.read(buffer)) != -1) {
                if (Thread.currentThread().isInterrupted()) {
                    throw new InterruptedException();
                }
                os.write(buffer, 0, read);
                done += read;
                final double progress = (double) done / total;
                handler.post(() -> listener.onTranscodeProgress(progress));
            }
        }
    }
}
