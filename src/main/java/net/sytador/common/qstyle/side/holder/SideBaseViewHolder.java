/*
 * Base for the side-menu holders. It gives them launch helpers that post an activity start 200 ms
 * later on a Handler and ask the listener to close the drawer right away. With a null listener,
 * the drawer is not asked to close.
 */
package net.sytador.common.qstyle.side.holder;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.qstyle.activitys.QboxActivity;
import net.sytador.common.qstyle.side.SideView;
import net.sytador.common.utils.QstyleUtils;

public class SideBaseViewHolder extends RecyclerView.ViewHolder {
    private SideView.OnCategoryClickListener mListener;


    public SideBaseViewHolder(View itemView, SideView.OnCategoryClickListener listener) {
        super(itemView);
        mListener = listener;
    }

    protected void startWebActivity(String url) {
        // new Handler() binds to the calling thread's looper, so these helpers need a thread with
        // one, such as the main thread. The posted launch runs only after drawerClose has
        // returned.
        new Handler().postDelayed(() -> QstyleUtils.startActivityWithUrl(itemView.getContext(), url), 200);

        drawerClose();
    }

    protected void startActivity(Intent intent) {
        new Handler().postDelayed(() -> itemView.getContext().startActivity(intent), 200);

        drawerClose();
    }

    protected void startQboxActivity() {
        new Handler().postDelayed(() -> {
            Intent intent = new Intent(itemView.getContext(), QboxActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            itemView.getContext().startActivity(intent);
        }, 200);
        drawerClose();
    }

    protected void drawerClose() {
        if (mListener != null) {
            mListener.onCloseDrawer();
        }
    }
}
