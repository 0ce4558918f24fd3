/*
 * Provides an abstract modal dialog that shows "current of total" upload progress and leaves
 * cancelUpload to subclasses. Back and outside touches are turned off, so the cancel button is the
 * user's way to stop from the dialog.
 */
package net.sytador.common.camera.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import net.sytador.common.R;

public abstract class UploadProgressDialog extends Dialog {

    private ContentLoadingProgressBar mProgressBar;
    private TextView mProgressTitle;

    public UploadProgressDialog(Context context) {
        super(context);
        init();
    }

    private void init() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Android requires requestWindowFeature to come before setContentView, which is why the
        // content view is set last.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_upload_progress, null, true);

        mProgressTitle = root.findViewById(R.id.progressTitle);
        mProgressBar = root.findViewById(R.id.contentLoadingProgressBar);
        View cancelBtn = root.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs whatever the subclass defines; the dialog itself is not dismissed here.
                cancelUpload();
            }
        });

        setContentView(root);
    }

    public abstract void cancelUpload();

    /**
     * The percent is computed as a float and then truncated. For example, current 3 and total 8
     * gives 0.375 × 100, which becomes 37.
     */
    public void update(int total, int current) {
        String progressTitle = String.format(getContext().getString(R.string.file_upload_progress), current, total);
        mProgressTitle.setText(progressTitle);
        mProgressBar.setProgress((int) (((float) current / total) * 100));
    }
}
