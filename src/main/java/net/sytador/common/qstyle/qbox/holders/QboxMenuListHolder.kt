/*
 * Base holder for a nested vertical list of menu rows. A subclass fills the row list through
 * initMenuData and the addMenuItem overloads. The inner MenuAdapter reads that list and inflates
 * either a title layout or a menu layout for each row. bindData stores badge counts and refreshes
 * every row, so each row shows its count, capped at "99+", or hides its badge.
 */
package net.sytador.common.qstyle.qbox.holders

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import net.sytador.common.R
import net.sytador.common.qstyle.qbox.BadgeCountInfo
import net.sytador.common.utils.QstyleUtils

/**
 *
 * class : QboxMenuListHolder
 * description : 목록 , 정보
 */
abstract class QboxMenuListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val mMenuView: RecyclerView
    private var mAdapter: MenuAdapter
    /**
     * MenuAdapter reads this through the outer reference on every call. A list swapped in by
     * initializeData is therefore used as soon as the adapter is notified.
     */
    private var mData = ArrayList<MenuData>()

    /**
     * These codes are stored in MenuData.viewType: 0 selects the title layout, and any other value
     * selects the menu layout.
     */
    private var TYPE_TITLE: Int = 0
    private val TYPE_MENU = 1

    private var mBadgeInfo: BadgeCountInfo? = null

    init {
        mMenuView = itemView.findViewById(R.id.qbox_menu_list_view)
        mAdapter = MenuAdapter(itemView.context)

        // This runs inside the base constructor, before the subclass's own property initializers,
        // so initMenuData can only rely on state set up by this class. The rows are added before
        // the adapter is attached, so the first list needs no notify.
        initMenuData()

        mMenuView.layoutManager = LinearLayoutManager(itemView.context)
        mMenuView.adapter = mAdapter
    }

    abstract fun initMenuData()

    /**
     * Adds a menu row that opens link when clicked and looks up its badge count by badgeId.
     */
    protected fun addMenuItem(title: Int, link: String, badgeId: Int) {
        mData.add(MenuData(title, link, badgeId))
    }

    /**
     * Adds a title row with an icon, no link and a badgeId of -1.
     */
    protected fun addMenuItem(iconResId: Int, titleResId: Int) {
        mData.add(MenuData(iconResId, titleResId))
    }

    /**
     * Removes every row; the caller must add rows and then call notifyDataSetChanged, or the
     * adapter keeps its old count.
     */
    protected fun initializeData() {
        mData = ArrayList()
    }

    protected fun notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged()
    }

    /**
     * Every row is rebound, not only the rows whose count changed.
     */
    fun bindData(badgeInfo: BadgeCountInfo) {
        mBadgeInfo = badgeInfo
        mAdapter.notifyDataSetChanged()
    }

    private fun getBadgeCountToString(count: Int): String {
        // For example, 150 gives "99+", 0 gives "" so the badge is hidden, and 7 gives "7".
        return if (count > 99) "99+" else if (count == 0) "" else count.toString()
    }

    inner class MenuAdapter(val context: Context) : RecyclerView.Adapter<ItemViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            return if (!mData.isEmpty()) mData[position].viewType else super.getItemViewType(position)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val inflaterId = if (viewType == TYPE_TITLE) R.layout.qbox_title_item_view else R.layout.qbox_menu_item_view
            val view = LayoutInflater.from(context).inflate(inflaterId, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val data = mData[position]
            if (holder.titleView != null) {
                holder.titleView!!.setText(data.titleResId)
            }
            // A new listener is set on each bind, so a recycled row opens the link of the data now
            // at its position.
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    QstyleUtils.startActivityWithUrl(itemView.context, data.link)
                }
            })

            // When no badge info has been bound yet, the badge view is left as it is.
            if (mBadgeInfo != null) {
                val showBadgeCount: CharSequence = getBadgeCountToString(mBadgeInfo!!.getBadgeCount(data.badgeId))
                if (!TextUtils.isEmpty(showBadgeCount)) {
                    if (holder.badgeView != null) {
                        holder.badgeView!!.visibility = View.VISIBLE
                    }
                    if (holder.badgeView != null) {
                        holder.badgeView!!.text = showBadgeCount
                    }
                } else {
                    if (holder.badgeView != null) {
                        holder.badgeView!!.visibility = View.GONE
                    }
                }
            }

            // Only title rows get an icon; menu rows carry an iconResId of 0.
            if (holder.itemViewType == TYPE_TITLE) {
                if (holder.iconView != null) {
                    holder.iconView!!.setImageResource(data.iconResId)
                }
            }
        }

    }

    /**
     * This is an inner class so its constructors can read the holder's type codes.
     */
    inner class MenuData {
        internal var iconResId: Int = 0
        internal var titleResId: Int = 0
        internal var badgeId: Int = 0
        internal var link = ""
        internal var viewType: Int = 0

        constructor(iconResId: Int, titleResId: Int) {
            this.iconResId = iconResId
            this.titleResId = titleResId
            badgeId = -1
            viewType = TYPE_TITLE
        }

        constructor(titleResId: Int, link: String, badgeId: Int) {
            this.titleResId = titleResId
            this.link = link
            this.badgeId = badgeId
            viewType = TYPE_MENU
        }
    }

    inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        internal var iconView: ImageView? = null
        internal var titleView: TextView? = null
        internal var badgeView: TextView? = null

        /**
         * findViewById returns null when the inflated layout has no view with that id, which is
         * why every view is null-checked before use.
         */
        init {
            titleView = view.findViewById(R.id.qbox_menu_title)
            badgeView = view.findViewById(R.id.qbox_menu_badge)
            iconView = view.findViewById(R.id.title_icon_view)
        }
    }

}
