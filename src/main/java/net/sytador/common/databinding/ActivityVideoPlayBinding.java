/*
 * Abstract data binding base for the video play layout. It holds the layout's cancel and upload
 * buttons and its video view as public final fields, set once through the constructor.
 */
package net.sytador.common.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of layout activity_video_play: its views with ids.
 */
public abstract class ActivityVideoPlayBinding extends ViewDataBinding {
    public final Button btnCancel;
    public final Button btnUpload;
    public final VideoView videoView;

    protected ActivityVideoPlayBinding(Object bindingComponent, View root, int localFieldCount,
                                       Button btnCancel, Button btnUpload, VideoView videoView) {
        super(bindingComponent, root, localFieldCount);
        this.btnCancel = btnCancel;
        this.btnUpload = btnUpload;
        this.videoView = videoView;
    }
}
