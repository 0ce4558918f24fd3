/*
 * Shows either encoding or uploading progress for a video in a modal dialog, with a cancel button
 * that forwards to an optional listener. show(type) picks the title and text colour, then resets
 * progress to zero before displaying. After that, both setProgress overloads only move the bar
 * forward, tracked by mCurrentProgress. setUploadLimitSize fills an info line with a size limit
 * given in megabytes.
 */
package net.sytador.common.camera.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.core.widget.ContentLoadingProgressBar;

import net.sytador.common.R;

public class VideoProgressDialog extends Dialog {
    public static final int TYPE_ENCODING = 0;
    public static final int TYPE_UPLOADING = 1;
    private ContentLoadingProgressBar mProgressBar;
    private TextView mProgressTitle;
    private TextView mTextView;
    private TextView mProgressText;
    private OnCancelListener mOnCancelListener;
    /**
     * Highest percent shown so far. Lower updates are dropped until show(type) sets it back to 0.
     */
    private int mCurrentProgress = 0;

    public VideoProgressDialog(final Context context) {
        super(context);
        init();
    }

    public void setCancelListener(OnCancelListener listener) {
        mOnCancelListener = listener;
    }

    private void init() {
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_video_progress, null, true);

        mProgressTitle = root.findViewById(R.id.progressTitle);
        mProgressText = root.findViewById(R.id.progressText);
        mTextView = root.findViewById(R.id.infoText);
        mProgressBar = root.findViewById(R.id.contentLoadingProgressBar);
        View cancelBtn = root.findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, tapping cancel does nothing, since back and outside
                // touches are also disabled.
                if (mOnCancelListener != null) {
                    mOnCancelListener.onCancel();
                }
            }
        });

        setContentView(root);
    }

    public void setUploadLimitSize(long fileSize) {
        // Integer division turns bytes into whole megabytes. For example, 52,428,800 gives 50, and
        // 1,572,864 (1.5MB) rounds down to 1.
        int limitSize = (int) ((fileSize / 1024) / 1024);
        String info = getContext().getString(R.string.video_dialog_info);
        mTextView.setText(String.format(info, limitSize + "MB"));
    }

    public void update(int total, int current) {
        String progressTitle = String.format(getContext().getString(R.string.file_upload_progress), current, total);
        mProgressTitle.setText(progressTitle);
        // Same truncation as below; 3 of 8 shows 37.
        mProgressBar.setProgress((int) (((float) current / total) * 100));
    }

    public void setProgress(int progress) {
        // Equal values pass, so repeating the same percent still refreshes the text.
        if (mCurrentProgress <= progress) {
            mProgressBar.setProgress(progress);
            mProgressText.setText(progress + "%");
            mCurrentProgress = progress;
        }
    }

    public void setProgress(int transferBytes, int totalBytes) {
        // The multiplication is done in float, so 100 × transferBytes cannot overflow int for
        // large files.
        float progress = 100.0F * transferBytes / totalBytes;
        if (mCurrentProgress <= progress) {
            mProgressBar.setProgress((int) progress);
            String transferStr;
            String totalStr;
            float mbTransfer = (float) transferBytes / (1024 * 1024);
            float mbTotal = (float) totalBytes / (1024 * 1024);
            // Totals under 2MB show one decimal place. For example, 524,288 of 1,048,576 bytes
            // shows "0.5MB / 1.0MB", while 1,572,864 of 3,145,728 shows "1MB / 3MB" at 50%.
            if (2 > mbTotal) {
                transferStr = String.format("%.1f", mbTransfer) + "MB";
                totalStr = String.format("%.1f", mbTotal) + "MB";
            } else {
                transferStr = (int) mbTransfer + "MB";
                totalStr = (int) mbTotal + "MB";
            }
            SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(transferStr + " / " + totalStr);
            // Only the transferred part, up to the slash, is coloured.
            spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#0cbbd3")), 0, transferStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mProgressText.setText(spannableBuilder);
            mCurrentProgress = (int) progress;
        }
    }

    public void show(int type) {
        if (type == TYPE_ENCODING) {
            mProgressTitle.setText(R.string.encoding_file);
            mProgressText.setTextColor(Color.parseColor("#0cbbd3"));
        } else if (type == TYPE_UPLOADING) {
            mProgressTitle.setText(R.string.uploading_file);
            mProgressText.setTextColor(Color.parseColor("#000000"));
        }
        // Reset before showing so progress from an earlier run does not block the new, lower
        // values.
        mCurrentProgress = 0;
        mProgressBar.setProgress(0);
        mProgressText.setText("");
        show();
    }

    public interface OnCancelListener {
        void onCancel();
    }

}
