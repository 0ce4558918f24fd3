/*
 * Fills the base binding's three view fields by looking each id up on the root; every binding hook
 * returns false or does nothing.
 */
package net.sytador.common.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import androidx.databinding.DataBindingComponent;

import net.sytador.common.R;

/**
 * activity_video_play has no variables or expressions: the binding only holds its views.
 */
public class ActivityVideoPlayBindingImpl extends ActivityVideoPlayBinding {

    public ActivityVideoPlayBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0,
                (Button) root.findViewById(R.id.btnCancel),
                (Button) root.findViewById(R.id.btnUpload),
                (VideoView) root.findViewById(R.id.videoView));
        // Clears the root's tag before setRootTag stores this binding there, where
        // DataBindingUtil.getBinding looks for it.
        root.setTag(null);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // False for every id, so callers setting a variable learn it is unknown.
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
