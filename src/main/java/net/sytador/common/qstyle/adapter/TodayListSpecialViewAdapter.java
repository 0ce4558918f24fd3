/*
 * Supplies a list with at most twenty rows, one per special item, each row a vertical stack of a
 * fixed-size banner image and a title of up to two lines, built in code rather than inflated. The
 * adapter keeps the item list taken from the data object. getView reuses a recycled row by reading
 * it back from its own tag, then hands it the item for that position. The row stores the item,
 * loads the banner through the shared universal image loader, and sets the title. Pixel sizes come
 * from the adapter's dpToPx, so each row depends on the enclosing adapter's context.
 */
package net.sytador.common.qstyle.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import net.sytador.common.jsonentity.common.TodaySpecialViewData;
import net.sytador.common.utils.QstyleUtils;

public class TodayListSpecialViewAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * getCount calls size() on this list with no null check, so the data object must return a
	 * list.
	 */
	private ArrayList<TodaySpecialViewData.TodaysSpecialData> list;

	public TodayListSpecialViewAdapter(Context context, TodaySpecialViewData todaySpecialViewData) {
		mContext = context;
		list = todaySpecialViewData.getItem_list();
	}

	/**
	 * Only the list reference is swapped and notifyDataSetChanged is not called here, so a list
	 * already on screen needs the caller to notify the adapter.
	 */
	public void setData(TodaySpecialViewData todaySpecialViewData) {
		list = todaySpecialViewData.getItem_list();
	}

	@Override
	public int getCount() {
		// Caps the row count at twenty: 35 items show 20 rows, 12 items show 12, and items past
		// index 19 are never bound.
		return list.size() > 20 ? 20 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// The null result covers only a missing or empty list; any position below getCount is
		// within range.
		return list != null && list.size() > 0 ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TodaysSpecialRowItem rowItem = null;
		if (convertView == null) {
			rowItem = new TodaysSpecialRowItem(mContext);
			// The row is its own tag, so a recycled convertView casts straight back to the same
			// row object; this assumes every recycled view was created by this adapter.
			rowItem.setTag(rowItem);
			convertView = rowItem;
		} else {
			rowItem = (TodaysSpecialRowItem) convertView.getTag();
		}

		// Rebinding runs for new and recycled rows alike, so a reused row always shows the current
		// position's banner and title.
		rowItem.setData(list.get(position));

		return convertView;
	}

	/**
	 * Not static, so it can use the adapter's dpToPx and context.
	 */
	public class TodaysSpecialRowItem extends LinearLayout {
		private TodaySpecialViewData.TodaysSpecialData mItem;

		private ImageView mItemIv;
		private TextView mTitleTextView;

		public TodaysSpecialRowItem(Context context) {
			super(context);
			this.init();
		}

		private void setData(TodaySpecialViewData.TodaysSpecialData item) {
			this.mItem = item;

			this.displayImage();
			this.displayPrice();
		}

		private void init() {
			this.setOrientation(LinearLayout.VERTICAL);
			// AbsListView.LayoutParams because the row is a direct child of the list; it is full
			// width and its height wraps the image frame plus the title.
			this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

			// A 156 by 72 dp frame, centered horizontally, 15 dp below the top of the row.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(156), dpToPx(72));
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			layoutParams.topMargin = dpToPx(15);

			RelativeLayout container = new RelativeLayout(getContext());
			container.setLayoutParams(layoutParams);
			container.setBackgroundResource(R.drawable.shape_drawable_todays);
			//이미지는 RelativeLayout에 넣고 설정
			RelativeLayout.LayoutParams imgLayoutParams = new RelativeLayout.LayoutParams(dpToPx(156), dpToPx(72));
			// -1 is the value RelativeLayout uses for true in a verb-only rule.
			imgLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
			imgLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, -1);
			mItemIv = new ImageView(getContext());
			// FIT_XY stretches the banner to fill the 156 by 72 dp box whatever its aspect ratio.
			mItemIv.setScaleType(ImageView.ScaleType.FIT_XY);
			mItemIv.setLayoutParams(imgLayoutParams);
			mItemIv.setBackgroundResource(R.drawable.shape_drawable_todays);
			container.addView(mItemIv);

			//borderline
			RelativeLayout borderbox = new RelativeLayout(getContext());
			borderbox.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(156), dpToPx(72)));
			borderbox.setBackgroundResource(R.drawable.shape_drawable_todays);
			// Added after the image, so it draws on top of it and lays the same background shape
			// over the loaded bitmap.
			container.addView(borderbox);

			addView(container);

			// The title is as wide as the image, 5 dp below it, with 2 dp under it before the row
			// ends.
			layoutParams = new LinearLayout.LayoutParams(dpToPx(156), LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
			layoutParams.topMargin = dpToPx(5);
			layoutParams.bottomMargin = dpToPx(2);
			mTitleTextView = new TextView(getContext());
			mTitleTextView.setTextColor(Color.parseColor("#454545"));
			mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
			mTitleTextView.setMaxLines(2);
			mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
			mTitleTextView.setLayoutParams(layoutParams);
			addView(mTitleTextView);
		}

		private void displayImage() {
			// resetViewBeforeLoading clears a recycled row's old banner and shows the loading
			// placeholder until the new one arrives.
			CommApplication.getUniversalImageLoader().displayImage(mItem.getBannerImg(), mItemIv, getTodaysViewDisplayImageOptions());
		}

		private void displayPrice() {
			// Sets the item's title, not a price.
			mTitleTextView.setText(mItem.getTitle());
		}

		/**
		 * Builds a fresh options object on every bind; images are cached in memory and on disk and
		 * decoded at the exact view size in RGB_565, which stores no alpha and uses two bytes per
		 * pixel.
		 */
		private DisplayImageOptions getTodaysViewDisplayImageOptions() {
			return new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.loading_s)
					.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	}

	private int dpToPx(int dp) {
		return QstyleUtils.dipToPx(mContext, dp);
	}
}
