package net.sytador.common.camera.data;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

/**
 * Output format of the video transcoding before upload: H.264 with the long side limited by the
 * page's "video_size" value (1080, 720, 480 or 360; anything else is 720). A video already within
 * the limit is left as it is (null = pass through), and audio is always passed through.
 */
public class VideoFormatStrategy implements MediaFormatStrategy {
    private final int mLongSide;
    private final int mBitRate;

    private VideoFormatStrategy(int longSide, int bitRate) {
        mLongSide = longSide;
        mBitRate = bitRate;
    }

    public static VideoFormatStrategy getVideoFormatStrategy(String quality) {
        if ("1080".equals(quality)) {
            return new VideoFormatStrategy(1920, 8000 * 1000);
        } else if ("480".equals(quality)) {
            return new VideoFormatStrategy(854, 1500 * 1000);
        } else if ("360".equals(quality)) {
            return new VideoFormatStrategy(640, 800 * 1000);
        }
        return new VideoFormatStrategy(1280, 3000 * 1000);
    }

    public MediaFormat createVideoOutputFormat(MediaFormat inputFormat) {
        int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
        int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
        int longSide = Math.max(width, height);
        if (longSide <= mLongSide) {
            return null;
        }
        // 코덱이 요구하는 짝수 크기로 맞춘다
        int outWidth = (int) (width * (float) mLongSide / longSide) & ~1;
        int outHeight = (int) (height * (float) mLongSide / longSide) & ~1;
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", outWidth, outHeight);
        format.setInteger(MediaFormat.KEY_BIT_RATE, mBitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        return format;
    }

    public MediaFormat createAudioOutputFormat(MediaFormat inputFormat) {
        return null;
    }
}
