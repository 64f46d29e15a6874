/*
 * ViewPager2 adapter bound to an Activity's lifecycle that serves Fragments from a fixed list; the
 * page count is the list size and each position indexes the list directly.
 */
package com.template.common.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Activity内的ViewPager2适配器
 */
class FragmentActivityViewPagerAdapter(activity: FragmentActivity, private val fragments: List<Fragment>) :
    FragmentStateAdapter(activity) {

    override fun getItemCount(): Int = fragments.size

    override fun createFragment(position: Int): Fragment = fragments[position]
}
