/*
 * Row holder for an address result. It shows the item's address and, when that text is tapped,
 * sets the item's type to 1 and passes it to the subclass's onSelectedAddress.
 */
package net.sytador.common.qstyle.header.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.R;
import net.sytador.common.jsonentity.common.APIAddressInfo;

public abstract class AddressItemViewHolder extends RecyclerView.ViewHolder {
    private TextView mTitleTextView;

    public AddressItemViewHolder(View itemView) {
        super(itemView);
        mTitleTextView = itemView.findViewById(R.id.titleTextView);
    }

    public void bind(final APIAddressInfo info) {
        // A null item changes nothing, so a recycled row keeps its previous text and click
        // listener.
        if (info != null) {
            mTitleTextView.setText(info.getAddress());
            mTitleTextView.setOnClickListener(view -> {
                info.setType(1);
                onSelectedAddress(info);
            });
        }
    }

    public abstract void onSelectedAddress(APIAddressInfo info);
}
