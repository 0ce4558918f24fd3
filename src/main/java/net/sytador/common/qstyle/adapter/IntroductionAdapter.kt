/*
 * Feeds the introduction pager with guide images that are decoded once, when the adapter is built.
 * Each image is cropped from the top toward the screen's height-to-width ratio so it fills a page.
 * onBindViewHolder only hands the prepared bitmap to the view holder.
 */
package net.sytador.common.qstyle.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import net.sytador.common.R
import net.sytador.common.qstyle.viewholder.IntroductionViewHolder

class IntroductionAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var pages: ArrayList<Bitmap>

    init {
        val drawableList: ArrayList<Bitmap> = ArrayList<Bitmap>().apply {
            add(scaledDrawable(R.drawable.guide1))
            add(scaledDrawable(R.drawable.guide2))
        }

        pages = drawableList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            IntroductionViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.viewholder_introduction, parent, false))

    override fun getItemCount(): Int =
            pages.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as IntroductionViewHolder).bind(pages[position])
    }

    /**
     * The resource must be a BitmapDrawable, or the cast throws. Cropping only happens when the
     * context is an Activity; otherwise the decoded bitmap is returned as is.
     */
    private fun scaledDrawable(resourceId: Int): Bitmap {
        var bitmap = (context.resources.getDrawable(resourceId, null) as BitmapDrawable).bitmap

        if (context is Activity) {
            val display = context.windowManager.defaultDisplay
            val screenSize = Point()
            display.getSize(screenSize)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
                    context.window.decorView != null && context.window.decorView.rootWindowInsets != null) {

                // On API 28 and later, the first cutout's height is added to the screen height
                // used for the ratio.
                context.window.decorView.rootWindowInsets.displayCutout?.let { displayCutout ->
                    if (displayCutout.boundingRects.size > 0) {
                        val cutOutRect = displayCutout.boundingRects[0]
                        screenSize.y += cutOutRect.height()
                    }
                }
            }

            if (bitmap.width != screenSize.x || bitmap.height != screenSize.y) {
                // Example: a 1080x2420 screen gives a percent of about 2.24. A 1080x2600 bitmap
                // then gets a resizedHeight of 2420 and is cut to its top 1080x2420 pixels. A
                // 1080x2000 bitmap also gets 2420, which is larger than the bitmap, so it is set
                // to the screen height. That is still larger, so the bitmap is kept uncropped.
                val percent = screenSize.y.toFloat() / screenSize.x.toFloat()
                var resizedHeight: Int = (bitmap.width * percent).toInt()

                if (resizedHeight > bitmap.height) {
                    resizedHeight = screenSize.y
                }

                if (resizedHeight <= bitmap.height) {
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, resizedHeight)
                }
            }
        }

        return bitmap
    }

}
