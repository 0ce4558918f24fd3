/*
 * Row holder that shows the selected item's address in its addressText view.
 */
package net.sytador.common.qstyle.header.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.R;
import net.sytador.common.jsonentity.common.APIAddressInfo;

public class SelectedLocationViewHolder extends RecyclerView.ViewHolder {
    private TextView mAddressTextView;

    public SelectedLocationViewHolder(View itemView) {
        super(itemView);
        mAddressTextView = itemView.findViewById(R.id.addressText);
    }

    public void bind(final APIAddressInfo info) {
        // A null item leaves the earlier text in place, so a recycled row may still show an older
        // address.
        if (info != null) {
            mAddressTextView.setText(info.getAddress());
        }
    }
}
