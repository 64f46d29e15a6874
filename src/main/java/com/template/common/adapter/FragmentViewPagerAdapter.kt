/*
 * ViewPager2 adapter bound to a parent Fragment that returns Fragments from a fixed list, one page
 * per entry, indexed by position.
 */
package com.template.common.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Fragment内的ViewPager2适配器
 */
class FragmentViewPagerAdapter(fragment: Fragment, private val fragments: List<Fragment>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
