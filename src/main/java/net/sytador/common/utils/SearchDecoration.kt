/*
 * Adds top spacing to search list rows. The gap is chosen from the row's layout position and from
 * whether the row's view tag is the Int 0; only the top offset is set.
 */
package net.sytador.common.utils

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import net.sytador.common.CommApplication

class SearchDecoration(private var space: Int) : RecyclerView.ItemDecoration() {

    private val popularTitleSpace = QstyleUtils.dipToPx(CommApplication.sAppContext, 24f)
    private val recentlyTitleSpace = QstyleUtils.dipToPx(CommApplication.sAppContext, 62f)
    private val resultTopSpace = QstyleUtils.dipToPx(CommApplication.sAppContext, 24f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)

        // Layout position, so the gap follows where the row currently sits in the layout.
        val position = parent.getChildLayoutPosition(view)
        if (position != 0) {
            //검색어 자동완성 영역
            if (view.tag == 0) {
                //최근검색어 영역
                outRect.top = recentlyTitleSpace
            } else {
                //인기검색어, 검색어 영역
                outRect.top = space
            }
        } else {
            //검색어 자동완성 영역
            if (view.tag == 0) {
                // 상단 타이틀(인기검색어 또는 검색어)의 영역
                outRect.top = popularTitleSpace
            } else {
                //최초 resultView 상단 Space
                outRect.top = resultTopSpace
            }
        }
    }

}
