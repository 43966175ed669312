/*
 * Pages through a list of strings and creates one details fragment per entry. Each fragment's
 * arguments carry its string under "url" and its index under "position". As a state pager adapter,
 * it destroys fragments for pages far from the current one. A sparse array tracks the live
 * fragment for each position, so getFragmentInstance yields the fragment while it exists and null
 * after destroyItem has run for that position.
 */
package com.melvavex.newskannada.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.melvavex.newskannada.fragment.FSMDetailsFragment;
import com.melvavex.newskannada.utils.CSMAppCommonUtility;

import java.util.ArrayList;

public class CSMDetailsPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<String> mFragmentTitles;
    private SparseArray<Fragment> mFragmentReferences;

    public CSMDetailsPagerAdapter(FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.mFragmentTitles = titles;
        mFragmentReferences = new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = FSMDetailsFragment.newInstance();
        // The fragment is recorded before returning so getFragmentInstance can find it.
        // destroyItem removes it again.
        mFragmentReferences.put(position, fragment);
        Bundle bundle = new Bundle();
        if (mFragmentTitles != null && mFragmentTitles.size() > 0) {
            bundle.putString("url", mFragmentTitles.get(position));
            bundle.putInt("position", position);
        }
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        if (mFragmentTitles != null) {
            return mFragmentTitles.size();
        }
        return 0;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The fragment's view is detached from the container before the superclass removes the
        // fragment and saves its state.
        View view = ((Fragment) object).getView();
        container.removeView(view);
        // This drops the reference, so lookups for this position return null until getItem
        // recreates the page.
        mFragmentReferences.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mFragmentTitles.get(position);
    }

    public Fragment getFragmentInstance(int position) {
        CSMAppCommonUtility.log("sparse", mFragmentReferences.size() + "");
        return mFragmentReferences.get(position);
    }
}
