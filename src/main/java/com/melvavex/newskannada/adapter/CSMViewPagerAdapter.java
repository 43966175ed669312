/*
 * Supplies one fragment per tab menu entry to a ViewPager. Position 0 is always the home page
 * fragment. Every other position gets a news list fragment whose arguments carry its entry's first
 * category code under "category_code" and, when non-empty, its name under "header". Fragments are
 * recorded by position both in getItem and in instantiateItem, which lets getFragmentInstance
 * return a page's fragment. Every tab title, including the home tab's, comes from the first
 * category detail name of its entry.
 */
package com.melvavex.newskannada.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.melvavex.newskannada.entity.CSMTabMenuList;
import com.melvavex.newskannada.fragment.FSMHomePageFragment;
import com.melvavex.newskannada.fragment.FSMNewsListFragment;

import java.util.ArrayList;

public class CSMViewPagerAdapter extends FragmentPagerAdapter {
    private ArrayList<CSMTabMenuList> mTabMenuList;
    private SparseArray<Fragment> mFragmentReferences;

    public CSMViewPagerAdapter(FragmentManager fm, ArrayList<CSMTabMenuList> tabMenuList) {
        super(fm);
        this.mTabMenuList = tabMenuList;
        mFragmentReferences = new SparseArray<>();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;

        // The home tab's menu entry is not read here, though getPageTitle still uses it.
        if (position == 0) {
            fragment = new FSMHomePageFragment();

        } else {
            fragment = FSMNewsListFragment.newInstance();
            if (mTabMenuList != null) {
                if (mTabMenuList != null && mTabMenuList.get(position) != null && mTabMenuList.get(position).getCategoryDetail() != null && mTabMenuList.get(position).getCategoryDetail().size() > 0) {
                    String categoryCode = mTabMenuList.get(position).getCategoryDetail().get(0).getCode();

                    // An empty code leaves the fragment with no arguments at all. The code must
                    // not be null.
                    if (!categoryCode.isEmpty()) {
                        Bundle bundle = new Bundle();
                        bundle.putString("category_code", categoryCode);
                        // The header is added only for a non-empty name, and the name must not be
                        // null.
                        if (mTabMenuList != null && mTabMenuList.size() > 0 &&
                                mTabMenuList.get(position) != null &&
                                mTabMenuList.get(position).getCategoryDetail() != null &&
                                mTabMenuList.get(position).getCategoryDetail().size() > 0 &&
                                !mTabMenuList.get(position).getCategoryDetail().get(0).getName().isEmpty()) {
                            bundle.putString("header", mTabMenuList.get(position).getCategoryDetail().get(0).getName());
                        }
                        fragment.setArguments(bundle);
                    }
                }
            }
        }
        // The map is keyed by position, so a later put for the same position replaces the earlier
        // fragment.
        mFragmentReferences.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // Entry 0 is counted as well, so the home page takes one of the tabs.
        if (mTabMenuList != null) {
            return mTabMenuList.size();
        }
        return 0;
    }

    // Pages are kept alive rather than destroyed
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Each entry must have at least one category detail for its title to be read.
        return mTabMenuList.get(position).getCategoryDetail().get(0).getName();
    }

    /**
     * Also records the pages that the FragmentManager restores when the activity is recreated,
     * which the pager reuses without calling getItem.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mFragmentReferences.put(position, fragment);
        return fragment;
    }

    /**
     * Returns null until the pager has instantiated that position.
     */
    public Fragment getFragmentInstance(int position) {
        return mFragmentReferences.get(position);
    }

}
