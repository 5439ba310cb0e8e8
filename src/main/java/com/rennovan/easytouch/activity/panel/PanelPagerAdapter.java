/*
 * Supplies the two panel pages to a pager, building a new PanelFragment for each position and
 * passing that position as its "page" argument.
 */
package com.rennovan.easytouch.activity.panel;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class PanelPagerAdapter extends FragmentPagerAdapter {
    public PanelPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so
        // pages are rebuilt.
        return POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new PanelFragment();
        Bundle arg = new Bundle();
        arg.putInt("page", position);
        fragment.setArguments(arg);

        return fragment;
    }
}
