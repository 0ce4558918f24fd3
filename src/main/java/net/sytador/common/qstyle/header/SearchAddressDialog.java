/*
 * A dialog for searching addresses: the typed text is sent to SearchQPrimeAppAddress, and the
 * returned list fills the dialog's RecyclerView. mDataList is the shared state: null means no
 * search yet and shows a single default row, an empty list shows a single no-result row, and
 * otherwise each entry becomes an address row. Each completed search replaces mDataList and
 * installs a fresh adapter. Picking a row reaches the abstract addressSelected and the map button
 * reaches the abstract startMapActivity, both supplied by a subclass; updateSelectedAddress puts
 * an address's postal code in the box and searches again.
 */
package net.sytador.common.qstyle.header;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sytador.common.R;
import net.sytador.common.jsonentity.common.APIAddressInfo;
import net.sytador.common.jsonentity.common.APIAddressInfoList;
import net.sytador.common.qstyle.header.holder.AddressItemViewHolder;
import net.sytador.common.qstyle.header.holder.DefaultResultViewHolder;
import net.sytador.common.utils.SearchQPrimeAppAddress;

public abstract class SearchAddressDialog extends Dialog implements View.OnClickListener {
    private ImageButton mBtnClose;
    private EditText mSearchInputEdit;
    private ImageButton mBtnTextClose;
    private ImageButton mBtnSearch;
    private ImageButton mBtnMap;
    private RecyclerView mRecyclerView;
    /**
     * Null before any search and after clear; the adapter reads it on every call.
     */
    private APIAddressInfoList mDataList;

    public SearchAddressDialog(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        // The dialog stays open on outside taps and closes through the close button.
        setCanceledOnTouchOutside(false);
        // A transparent window background leaves only the layout's own drawing visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must run before setContentView, because Android refuses window features once content has
        // been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_search_address, null, true);
        setContentView(view);

        mBtnClose = view.findViewById(R.id.btnClose);
        mSearchInputEdit = view.findViewById(R.id.searchInputEdit);
        mBtnTextClose = view.findViewById(R.id.btnTextClose);
        mBtnSearch = view.findViewById(R.id.btnSearch);
        mBtnMap = view.findViewById(R.id.btnMap);

        mBtnClose.setOnClickListener(this);
        mBtnTextClose.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnMap.setOnClickListener(this);

        mSearchInputEdit.requestFocus();
        // Unlike the search button, this path searches without checking for empty text; returning
        // false lets the editor's default action handling still run.
        mSearchInputEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                goSearch();
            }
            return false;
        });
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // mDataList is null at this point, so this adapter shows the single default row.
        mRecyclerView.setAdapter(new RecyclerViewAdapter());
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by reference, since all four share this listener.
        if (v == mBtnClose) {
            dismiss();
        } else if (v == mBtnTextClose) {
            // Clears only the text; the current results stay on screen.
            mSearchInputEdit.setText("");
        } else if (v == mBtnMap) {
            startMapActivity();
        } else if (v == mBtnSearch) {
            // The button ignores an empty box.
            if ((!TextUtils.isEmpty(mSearchInputEdit.getText().toString()))) {
                goSearch();
            }
        }
    }

    public abstract void startMapActivity();

    private void goSearch() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard so the results are not covered.
        imm.hideSoftInputFromWindow(mSearchInputEdit.getWindowToken(), 0);
        String text = mSearchInputEdit.getText().toString();
        SearchQPrimeAppAddress.getInstance(getContext()).request(text, (list) -> {
            mDataList = list;
            // Installing a new adapter rebinds every row from the new list.
            mRecyclerView.setAdapter(new RecyclerViewAdapter());
        });
    }

    /**
     * Ignores null; otherwise it searches by the address's postal code, replacing whatever was
     * typed.
     */
    public void updateSelectedAddress(APIAddressInfo address) {
        if (address != null) {
            mSearchInputEdit.setText(address.getPostalCode());
            goSearch();
        }
    }

    /**
     * Returns to the pre-search state: with mDataList null the adapter reports one default row.
     */
    public void clear() {
        if (mRecyclerView.getAdapter() != null) {
            mDataList = null;
            mSearchInputEdit.setText("");
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    private class RecyclerViewAdapter extends RecyclerView.Adapter {

        private final int VIEW_TYPE_DEFAULT = 0;
        private final int VIEW_TYPE_NONE = 1;
        private final int VIEW_TYPE_ITEM = 2;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == VIEW_TYPE_DEFAULT) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_view_default_result, parent, false);
                return new DefaultResultViewHolder(view);
            } else if (viewType == VIEW_TYPE_NONE) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_view_none_result, parent, false);
                return new DefaultResultViewHolder(view);
            } else if (viewType == VIEW_TYPE_ITEM) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.item_view_address, parent, false);
                // The anonymous subclass forwards a row tap to the dialog's addressSelected.
                return new AddressItemViewHolder(view) {
                    @Override
                    public void onSelectedAddress(APIAddressInfo address) {
                        addressSelected(address);
                    }
                };
            }
            return null;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Default and no-result rows carry no data to bind.
            if (holder.getItemViewType() == VIEW_TYPE_ITEM) {
                ((AddressItemViewHolder) holder).bind(mDataList.get(position));
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 can be a placeholder, because those states report a count of one;
            // with 3 results, positions 0 to 2 are all address rows.
            if (position == 0) {
                if (mDataList == null) {
                    return VIEW_TYPE_DEFAULT;
                } else if (mDataList.size() == 0) {
                    return VIEW_TYPE_NONE;
                }
            }
            return VIEW_TYPE_ITEM;
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 1 placeholder row; 5 addresses give 5 rows.
            return hasList() ? mDataList.size() : 1;
        }

        private boolean hasList() {
            return mDataList != null && mDataList.size() > 0;
        }
    }

    public abstract void addressSelected(APIAddressInfo address);
}
