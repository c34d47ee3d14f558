package com.dorlavo.beiligong.view.found;

import java.util.ArrayList;

import unnamed.Fragment;
import unnamed.FragmentAdapter;
import unnamed.FragmentManager;

/**
 * Serves a fixed list of pages; the single-argument constructor leaves fragments null, so getCount
 * then throws.
 */
public class HuodongPageAdapter extends FragmentAdapter {

    ArrayList<Fragment> fragments = null;

    public HuodongPageAdapter(FragmentManager fm) {
        super(fm);
    }

    public HuodongPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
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
