package net.ypresto.androidtranscoder.format;

import android.media.MediaFormat;

/**
 * Stand-in for android-transcoder's output format strategy (net.ypresto.androidtranscoder, not
 * served): for an input track format, the format to encode it to, or null to keep the track as is.
 */
public interface MediaFormatStrategy {

    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
