// Stands in for the Kotlin Android Extensions synthetic properties of activity_search.xml.
package kotlinx.android.synthetic.main.activity_search

import android.app.Activity
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.chip.ChipGroup
import com.google.android.material.tabs.TabLayout
import com.syrifen.template.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Every property read repeats findViewById, whereas Kotlin Android Extensions keeps found views in
 * a per-activity cache.
 */
val Activity.titleBar: CommonTitleBar get() = findViewById(R.id.titleBar)
val Activity.llHotSearch: LinearLayout get() = findViewById(R.id.llHotSearch)
val Activity.flHotSearch: ChipGroup get() = findViewById(R.id.flHotSearch)
val Activity.ibDeleteSearchHistory: ImageButton get() = findViewById(R.id.ibDeleteSearchHistory)
val Activity.flSearchHistory: ChipGroup get() = findViewById(R.id.flSearchHistory)
val Activity.llSearchResult: LinearLayout get() = findViewById(R.id.llSearchResult)
val Activity.tlSearchResult: TabLayout get() = findViewById(R.id.tlSearchResult)
val Activity.vpSearchResult: ViewPager2 get() = findViewById(R.id.vpSearchResult)
