// Stands in for the Kotlin Android Extensions synthetic properties of activity_chapter_exercise.xml.
package kotlinx.android.synthetic.main.activity_chapter_exercise

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.syrifen.template.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * Each getter runs findViewById on every access, without the view cache that the real synthetic
 * properties keep; a view absent from the layout throws here instead of giving null.
 */
val Activity.layoutParent: LinearLayout get() = findViewById(R.id.layoutParent)
val Activity.titleBar: CommonTitleBar get() = findViewById(R.id.titleBar)
val Activity.clTop: ConstraintLayout get() = findViewById(R.id.clTop)
val Activity.tvType: TextView get() = findViewById(R.id.tvType)
val Activity.tvPage: TextView get() = findViewById(R.id.tvPage)
val Activity.mViewPager2: ViewPager2 get() = findViewById(R.id.mViewPager2)
val Activity.tvEmpty: TextView get() = findViewById(R.id.tvEmpty)
val Activity.fabCommit: FloatingActionButton get() = findViewById(R.id.fabCommit)
val Activity.llSetting: LinearLayout get() = findViewById(R.id.llSetting)
val Activity.tvDayMode: TextView get() = findViewById(R.id.tvDayMode)
val Activity.tvNightMode: TextView get() = findViewById(R.id.tvNightMode)
val Activity.tvZiTiAdd: TextView get() = findViewById(R.id.tvZiTiAdd)
val Activity.tvZiTiSub: TextView get() = findViewById(R.id.tvZiTiSub)
val Activity.clFooter: LinearLayout get() = findViewById(R.id.clFooter)
val Activity.tvShiJian: TextView get() = findViewById(R.id.tvShiJian)
val Activity.tvShouChang: TextView get() = findViewById(R.id.tvShouChang)
val Activity.tvDaTiKa: TextView get() = findViewById(R.id.tvDaTiKa)
val Activity.tvSheZhi: TextView get() = findViewById(R.id.tvSheZhi)
