package com.app.fluttr.makeyourmove.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over a fixed list of fragment instances; getItem hands back the stored instance, so
 * callers can reach a page's fragment by its index. Titles, when given, label TabLayout's tabs.
 */
public class CommonPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragmentList;
    private List<String> titles;

    public CommonPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    public CommonPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titles) {
        this(fm, fragmentList);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }
}
