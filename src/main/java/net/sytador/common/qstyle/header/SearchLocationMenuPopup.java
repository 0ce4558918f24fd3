/*
 * A full-width dropdown listing location choices, with rows that depend on the type of the address
 * passed to setAddress. Type 0 gives two rows, current location then search; type 1 gives three,
 * selected address, current location, then search. Each setAddress call stores the address and its
 * type and installs a new adapter, which binds the address only into the row that matches its
 * type. The current-location row's refresh request and the search row's dialog request reach the
 * abstract refreshCurrentLocation and showSearchAddressDialog, which a subclass supplies.
 */
package net.sytador.common.qstyle.header;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.R;
import net.sytador.common.jsonentity.common.APIAddressInfo;
import net.sytador.common.qstyle.header.holder.CurrentLocationViewHolder;
import net.sytador.common.qstyle.header.holder.SearchLocationViewHolder;
import net.sytador.common.qstyle.header.holder.SelectedLocationViewHolder;

public abstract class SearchLocationMenuPopup extends PopupWindow {
    private Context mContext;
    private RecyclerView mRecyclerView;
    // 0: current location address, 1: selected address
    private int locationType;
    private APIAddressInfo mAddress;

    private final int VIEW_TYPE_SELECTED_LOCATION = 1;
    private final int VIEW_TYPE_CURRENT_LOCATION = 2;
    private final int VIEW_TYPE_SEARCH_LOCATION = 3;
    public static final int REQUEST_CODE_LOCATION = 200;

    public SearchLocationMenuPopup(Context context) {
        super();
        this.mContext = context;
        init();
    }

    private void init() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with a non-null background lets taps outside the popup and the back
        // key dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // Uses the platform toast animation to show and hide the popup.
        setAnimationStyle(android.R.style.Animation_Toast);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.view_search_location_menu, null);
        setContentView(contentView);

        mRecyclerView = contentView.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    }

    public void setAddress(APIAddressInfo address) {
        mAddress = address;
        if (mAddress != null) {
            locationType = mAddress.getType();
        }
        // A new adapter makes the row count and row types follow the updated locationType.
        mRecyclerView.setAdapter(new SearchListRecyclerAdapter());
    }

    public abstract void refreshCurrentLocation();

    private class SearchListRecyclerAdapter extends RecyclerView.Adapter {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_SELECTED_LOCATION) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_selected_location, parent, false);
                return new SelectedLocationViewHolder(view);
            } else if (viewType == VIEW_TYPE_CURRENT_LOCATION) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_current_location, parent, false);
                // The anonymous subclass forwards the row's location request to
                // refreshCurrentLocation.
                return new CurrentLocationViewHolder(view) {
                    @Override
                    public void requestLocation() {
                        refreshCurrentLocation();
                    }
                };
            } else if (viewType == VIEW_TYPE_SEARCH_LOCATION) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_view_search_address, parent, false);
                // The anonymous subclass forwards the row's request to showSearchAddressDialog.
                return new SearchLocationViewHolder(view) {
                    @Override
                    public void showDialog() {
                        showSearchAddressDialog();
                    }
                };
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder.getItemViewType() == VIEW_TYPE_CURRENT_LOCATION) {
                // For type 1 the current-location row is created but not bound, so it shows only
                // its layout's defaults.
                if (mAddress != null && locationType == 0) {
                    ((CurrentLocationViewHolder) holder).bind(mAddress);
                }
            } else if (holder.getItemViewType() == VIEW_TYPE_SELECTED_LOCATION) {
                if (mAddress != null && locationType == 1) {
                    ((SelectedLocationViewHolder) holder).bind(mAddress);
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Example: type 1 maps positions 0, 1 and 2 to selected, current and search.
            if (locationType == 0) {
                if (position == 0) {
                    return VIEW_TYPE_CURRENT_LOCATION;
                } else if (position == 1) {
                    return VIEW_TYPE_SEARCH_LOCATION;
                }
            } else if (locationType == 1) {
                if (position == 0) {
                    return VIEW_TYPE_SELECTED_LOCATION;
                } else if (position == 1) {
                    return VIEW_TYPE_CURRENT_LOCATION;
                } else if (position == 2) {
                    return VIEW_TYPE_SEARCH_LOCATION;
                }
            }
            return super.getItemViewType(position);
        }

        @Override
        public int getItemCount() {
            // Any type other than 0 reports three rows.
            return locationType == 0 ? 2 : 3;
        }
    }

    public abstract void showSearchAddressDialog();

}
