/*
 * Supplies the pages for a FragmentStatePagerAdapter. Position 0 is a new CategoryFragmentOne and
 * position 1 is a new BuyCategoryFragmentOne. getCount returns whatever tab count the constructor
 * received.
 */
package oi.agricultural.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import oi.agricultural.market.BuyCategoryFragmentOne;
import oi.agricultural.market.CategoryFragmentOne;

public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {

        // Any other position returns null, so the tab count passed in must be at most 2.
        switch (position) {
            case 0:
                return new CategoryFragmentOne();
            case 1:
                return new BuyCategoryFragmentOne();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
