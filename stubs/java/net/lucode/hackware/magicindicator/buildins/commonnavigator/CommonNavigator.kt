// Stand-in for MagicIndicator's CommonNavigator (net.lucode.hackware:magicindicator), which no registry serves:
// one title view per adapter item in a row (evenly spread in adjust mode), told which page is selected.
package net.lucode.hackware.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import net.lucode.hackware.magicindicator.abs.IPagerNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CommonNavigator(context: Context) : FrameLayout(context), IPagerNavigator {
    var isAdjustMode = false
    var adapter: CommonNavigatorAdapter? = null
    private val titles = ArrayList<IPagerTitleView>()
    private var indicator: IPagerIndicator? = null
    private var selected = 0

    override fun onAttachToMagicIndicator() {
        removeAllViews()
        titles.clear()
        val adapter = adapter ?: return
        // Titles sit in a plain LinearLayout, so outside adjust mode they cannot scroll, unlike
        // the library, which places them in a HorizontalScrollView.
        val row = LinearLayout(context)
        for (i in 0 until adapter.getCount()) {
            val title = adapter.getTitleView(context, i)
            titles.add(title)
            val lp = if (isAdjustMode) LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
            else LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT)
            if (title is View) row.addView(title, lp)
        }
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The indicator never gets title positions here, while the library passes them through
        // onPositionDataProvide after layout.
        indicator = adapter.getIndicator(context)
        (indicator as? View)?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        selected = 0
        titles.forEachIndexed { i, t -> if (i == selected) t.onSelected(i, titles.size) else t.onDeselected(i, titles.size) }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
        if (positionOffset == 0f || position + 1 >= titles.size) return
        val count = titles.size
        if (position >= selected) {
            titles[position].onLeave(position, count, positionOffset, true)
            titles[position + 1].onEnter(position + 1, count, positionOffset, true)
        } else {
            titles[position + 1].onLeave(position + 1, count, 1 - positionOffset, false)
            titles[position].onEnter(position, count, 1 - positionOffset, false)
        }
    }

    override fun onPageSelected(position: Int) {
        indicator?.onPageSelected(position)
        if (position != selected) titles.getOrNull(selected)?.onDeselected(selected, titles.size)
        selected = position
        titles.getOrNull(position)?.onSelected(position, titles.size)
    }

    override fun onPageScrollStateChanged(state: Int) {
        indicator?.onPageScrollStateChanged(state)
    }
}
