/*
 * Image-only row that is filled either from a drawable resource id or from a bitmap. Each bind
 * replaces whatever image the previous bind set.
 */
package net.sytador.common.qstyle.viewholder

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import net.sytador.common.R

class IntroductionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val imageView: ImageView

    init {
        imageView = itemView.findViewById(R.id.introduction_image_view)
    }

    fun bind(resourceId: Int) {
        imageView.setImageResource(resourceId)
    }

    fun bind(bitmap: Bitmap?) {
        imageView.setImageBitmap(bitmap)
    }

}
