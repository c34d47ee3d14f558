/*
 * Supplies a pager with a fixed list of fragments: the page count and each page come straight from
 * the list passed to the second constructor. The one-argument constructor leaves fragments null,
 * and getCount then throws NullPointerException.
 */
package com.dorlavo.beiligong.view.found;

import java.util.ArrayList;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class HuodongPageAdapter extends FragmentPagerAdapter {

    ArrayList<? extends Fragment> fragments = null;

    public HuodongPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public HuodongPageAdapter(FragmentManager fm, ArrayList<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
