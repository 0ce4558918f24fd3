/*
 * Lays items out as a two-column grid on a plain list: list row r shows item 2r in its left cell
 * and item 2r+1 in its right cell. getCount halves the item count, rounding up, and caps it at ten
 * rows. getView inflates the layout given to the constructor, caches the cell views in a
 * ViewHolder tag, and fills each cell's image, price text and click handler. A tap on a filled
 * cell passes that item's number to the abstract closeDrawer, which a subclass supplies; a right
 * cell with no item is hidden and given a listener that does nothing.
 */
package net.sytador.common.qstyle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

import net.sytador.common.CommApplication;
import net.sytador.common.R;
import net.sytador.common.jsonentity.common.TodayViewData;
import net.sytador.common.utils.PriceUtils;

public abstract class TodayListViewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<TodayViewData.TodaysViewItem> list;
	/**
	 * Row layout inflated in getView; it must contain all eight ids looked up there.
	 */
	private int resourceId;

	public TodayListViewAdapter(Context context, TodayViewData mTodayViewData, int resource) {
		mContext = context;
		list = mTodayViewData.getItem_list();
		resourceId = resource;
	}

	public void setData(TodayViewData mTodayViewData) {
		list = mTodayViewData.getItem_list();
	}

	@Override
	public int getCount() {
		// Examples: 7 items give 3 full rows plus a half row, so 4; 8 give 4; 21 or more give 10
		// rows, covering items 0 to 19.
		return list.size() > 20 ? 10 : list.size() % 2 == 0 ? list.size() / 2 : list.size() /2 + 1;
	}

	@Override
	public Object getItem(int position) {
		return list != null && list.size() >0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int rowPosition, View view , ViewGroup parent) {
		View viewTmp = view;

		// Row 3 shows items 6 and 7.
		final int leftPos = rowPosition * 2;
		final int rightPos = leftPos + 1;

		if (viewTmp == null) {
			LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewTmp = vi.inflate(resourceId, null);

			ViewHolder holder = new ViewHolder();
			holder.viewLeft = (LinearLayout) viewTmp.findViewById(R.id.todays_view_left);
			holder.viewRight = (LinearLayout) viewTmp.findViewById(R.id.todays_view_right);
			holder.viewImageLeftLayout = (RelativeLayout) viewTmp.findViewById(R.id.image1_layout);
			holder.viewImageRightLayout = (RelativeLayout) viewTmp.findViewById(R.id.image2_layout);
			holder.viewImageLeft = (ImageView) viewTmp.findViewById(R.id.todays_view_image1);
			holder.viewPriceLeft = (TextView) viewTmp.findViewById(R.id.todays_view_text1);
			holder.viewImageRight = (ImageView) viewTmp.findViewById(R.id.todays_view_image2);
			holder.viewPriceRight = (TextView) viewTmp.findViewById(R.id.todays_view_text2);
			viewTmp.setTag(holder);
		}

		// Read for fresh and recycled rows alike, since a fresh row's holder was just stored as
		// its tag.
		ViewHolder holder = (ViewHolder) viewTmp.getTag();

		final TodayViewData.TodaysViewItem leftItem = (TodayViewData.TodaysViewItem) getItem(leftPos);

		// Only an empty list gives null here; for any row below getCount, leftPos is within the
		// list, so the left cell is always filled.
		if (leftItem == null)
			return viewTmp;

		displayImage(leftItem.getGd_image(), holder.viewImageLeft);
		displayPrice(leftItem.getSell_price(), holder.viewPriceLeft);

		// A new listener on every bind replaces the one from the row's previous use, so a recycled
		// row never opens the old item.
		holder.viewLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDrawer(leftItem.getGd_no());
			}
		});

		// With 7 items, row 3 has rightPos 7, which fails this test, so its right cell is hidden.
		if (rightPos < list.size()) {
			final TodayViewData.TodaysViewItem rightItem = (TodayViewData.TodaysViewItem) getItem(rightPos);

			// Reached when the list holds a null entry at rightPos.
			if (rightItem == null) {
				// Replaces any listener left from an earlier use of this row, so a tap on the
				// hidden cell does nothing.
				holder.viewRight.setOnClickListener(mNoActListener);

				// INVISIBLE, unlike GONE, keeps the views taking up their space in the row.
				holder.viewImageRightLayout.setVisibility(View.INVISIBLE);
				holder.viewPriceRight.setVisibility(View.INVISIBLE);
			} else {
				// Needed because a recycled row may have had its right cell hidden.
				holder.viewImageRightLayout.setVisibility(View.VISIBLE);
				holder.viewPriceRight.setVisibility(View.VISIBLE);

				displayImage(rightItem.getGd_image(), holder.viewImageRight);
				displayPrice(rightItem.getSell_price(), holder.viewPriceRight);

				holder.viewRight.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						closeDrawer(rightItem.getGd_no());
					}
				});
			}

		} else {
			holder.viewRight.setOnClickListener(mNoActListener);

			holder.viewImageRightLayout.setVisibility(View.INVISIBLE);
			holder.viewPriceRight.setVisibility(View.INVISIBLE);
		}

		return viewTmp;
	}

	private void displayImage(String url, ImageView imageView) {
		CommApplication.getUniversalImageLoader().displayImage(url, imageView, getTodaysViewDisplayImageOptions());
	}

	private void displayPrice(String sellPrice, TextView view) {
		// A null price leaves the text as it was, which on a recycled row is the previous item's
		// price.
		if (sellPrice == null)
			return;

		// "-1" shows the auction text and "-2" the sold-out text; any other string is parsed as a
		// double, so "1500" becomes 1500.0 for PriceUtils, and non-numeric text throws
		// NumberFormatException.
		if (sellPrice.equals("-1")) {
			view.setText(R.string.auction);
		} else if (sellPrice.equals("-2")) {
			view.setText(R.string.sold_out);
		} else {
			view.setText(PriceUtils.getCurrencyPrice(mContext, Double.parseDouble(sellPrice)));
		}
	}

	private DisplayImageOptions getTodaysViewDisplayImageOptions() {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_s)
				.resetViewBeforeLoading(true)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		return options;
	}

	/**
	 * Called with the item number of the tapped cell; the subclass decides what happens.
	 */
	public abstract void closeDrawer(String gdNo);

	View.OnClickListener mNoActListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// no-op listener
		}
	};

	public class ViewHolder {
		public LinearLayout viewLeft,viewRight;
		public ImageView viewImageLeft, viewImageRight;
		public RelativeLayout viewImageLeftLayout, viewImageRightLayout;
		public TextView viewPriceLeft, viewPriceRight;
	}
}
