/*
 * Header row for the current location. A tap anywhere on the row calls the subclass's
 * requestLocation. bind switches the row between a found-address look and a placeholder look.
 */
package net.sytador.common.qstyle.header.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.R;
import net.sytador.common.jsonentity.common.APIAddressInfo;

public abstract class CurrentLocationViewHolder extends RecyclerView.ViewHolder {
    private TextView mTopTitleView;
    private TextView mAddressTitleView;
    private ImageView mIconCheck;
    private ImageView mIconView;

    public CurrentLocationViewHolder(View itemView) {
        super(itemView);
        mTopTitleView = itemView.findViewById(R.id.topTitleView);
        mAddressTitleView = itemView.findViewById(R.id.addressTitleView);
        mIconCheck = itemView.findViewById(R.id.checkIcon);
        mIconView = itemView.findViewById(R.id.iconView);
        // Set once in the constructor, so tapping works the same whether or not bind has run.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestLocation();
            }
        });
    }

    /**
     * A non-null item shows the top title, the check icon, the _s icon and the address. Null hides
     * the title and check, uses the _n icon and the current_location string. Both branches set all
     * four views, so a recycled row keeps none of its earlier state.
     */
    public void bind(APIAddressInfo info) {
        if (info != null) {
            mTopTitleView.setVisibility(View.VISIBLE);
            mIconCheck.setVisibility(View.VISIBLE);
            mIconView.setImageResource(R.drawable.icon_location_s);
            mAddressTitleView.setText(info.getAddress());
        } else {
            mTopTitleView.setVisibility(View.GONE);
            mIconCheck.setVisibility(View.GONE);
            mIconView.setImageResource(R.drawable.icon_location_n);
            mAddressTitleView.setText(R.string.current_location);
        }
    }

    public abstract void requestLocation();
}
