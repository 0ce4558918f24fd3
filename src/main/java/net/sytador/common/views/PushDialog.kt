/*
 * Dialog that lists push records in a vertical RecyclerView, one row per PushData item, with a
 * close button and dismissal on outside taps. bindData stores the list, and PushAdapter reads it
 * through the dialog's mData and mContext fields. Each PushViewHolder parses the record's "msg"
 * entry as a JSON object to fill short text fields and load an image. Long-pressing a row copies
 * the whole record's text to the clipboard.
 */
package net.sytador.common.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import net.sytador.common.CommApplication
import net.sytador.common.R
import net.sytador.common.utils.QstyleUtils
import net.sytador.common.utils.Qoo10ImageLoader
import net.sytador.qlibrary.utils.PushData
import net.sytador.qlibrary.utils.PushDataList

class PushDialog(context: Context) : Dialog(context) {

    private val mAdapter: PushAdapter = PushAdapter()
    /**
     * bindData only swaps this reference and does not notify mAdapter, so new rows appear only
     * when the RecyclerView next lays out, for example when the dialog is shown after binding.
     */
    private var mData: PushDataList = PushDataList()
    val mContext: Context = context

    init {
        val window: Window? = window
        if (window != null) {
            // Clears the default dialog background that would otherwise sit behind the inflated
            // layout.
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // Must run before setContentView, because Android throws if window features are requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCanceledOnTouchOutside(true)

        setContentView(R.layout.push_dialog)

        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        val view = findViewById<View>(R.id.push_recycler_view)
        val recyclerView = view as RecyclerView

        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = mAdapter

        val close = findViewById<View>(R.id.push_close) as ImageView
        close.setOnClickListener(View.OnClickListener {
            dismiss()
        })

    }


    fun bindData(data: PushDataList) {
        if (mData !== data) {
            mData = data
        }
    }


    inner class PushAdapter : RecyclerView.Adapter<PushViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PushViewHolder {
            val inflater = LayoutInflater.from(mContext)
            // Inflating with a null parent drops the root layout params declared in push_item.
            val view = inflater.inflate(R.layout.push_item, null)
            return PushViewHolder(view)
        }

        override fun getItemCount(): Int {
            return mData.size
        }

        override fun onBindViewHolder(holder: PushViewHolder, position: Int) {
            val data = mData[position]
            holder.bind(data, position)
        }
    }

    inner class PushViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val mPositionText: TextView = itemView.findViewById(R.id.push_position)
        private val mDateText: TextView = itemView.findViewById(R.id.push_date)
        private val mTitleText: TextView = itemView.findViewById(R.id.push_title)
        private val mPushImageUrl: TextView = itemView.findViewById(R.id.push_imgurl)
        private val mPushImageView: ImageView = itemView.findViewById(R.id.push_image)

        /**
         * Both are filled by bind and read by the long-click listener, so a long press reports the
         * row that was bound last.
         */
        var jsonData: String = ""
        var title: String? = ""

        init {
            itemView.setOnLongClickListener(View.OnLongClickListener {
                if (jsonData.isNotEmpty()) {
                    QstyleUtils.copyClipboard(mContext, jsonData)
                    Toast.makeText(mContext, "[$title] info Copy Completed", Toast.LENGTH_SHORT).show()
                }
                true
            })


        }

        fun bind(data: PushData, pos: Int) {

            // The position is shown 1-based, so position 0 displays as "1".
            mPositionText.text = (pos + 1).toString()

            jsonData = data.toString()

            // Reset so a recycled row whose msg fails to parse shows an empty title instead of the
            // previous row's title.
            title = ""
            // A missing msg becomes the text "null", which parses to JsonNull; asJsonObject then
            // throws, and the exception is caught.
            val msg: String? = "${data.get("msg")}"

            var mallNo: String? = null
            var sellerNo: String? = null
            var url: String? = null
            var category: String? = null
            var imgUrl: String? = null

            try {
                // Malformed or non-object JSON throws here or at asJsonObject, and the empty catch
                // below leaves every field null and the title empty.
                val element: JsonElement = JsonParser().parse(msg)
                val json: JsonObject? = element.asJsonObject

                if (json != null) {
                    // JsonElement.toString() keeps JSON quoting, so a value like "t":"Sale" is
                    // stored with its surrounding quote marks.
                    mallNo = if (json.get("mn") != null) json.get("mn").toString() else null
                    sellerNo = if (json.get("sn") != null) json.get("sn").toString() else null
                    title = if (json.get("t") != null) json.get("t").toString() else null
                    url = if (json.get("ct") != null) json.get("ct").toString() else null
                    imgUrl = if (json.get("img") != null) json.get("img").toString() else null
                }

            } catch (e: Exception) {
            }


            // Fields that were not found print as the word "null" in these texts.
            mDateText.text = "${data.get("date")} | $mallNo | $sellerNo"
            mTitleText.text = "$title | $url"
            mPushImageUrl.text = imgUrl

            // Strips the quote marks that toString kept, so the loader receives a bare URL, or
            // null when there is no "img" entry.
            val parseUrl = if (imgUrl != null) imgUrl.replace("\"", "") else null
            Qoo10ImageLoader.getInstance().displayImage(parseUrl, mPushImageView, CommApplication.getUniversalDisplayImageOptions())


        }


    }
}
