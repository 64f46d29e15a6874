// Stands in for the Kotlin Android Extensions synthetic properties of fragment_discover.xml.
package kotlinx.android.synthetic.main.fragment_discover

import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.syrifen.template.R
import com.wuhenzhizao.titlebar.widget.CommonTitleBar

/**
 * requireView throws here when the fragment has no view, where the plugin gives null.
 */
val Fragment.titleBar: CommonTitleBar get() = requireView().findViewById(R.id.titleBar)
val Fragment.tabLayout: TabLayout get() = requireView().findViewById(R.id.tabLayout)
val Fragment.viewPager: ViewPager2 get() = requireView().findViewById(R.id.viewPager)
