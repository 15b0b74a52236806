package com.common.adapter;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over a list of fragments, with optional tab titles by position.
 * {@link #setFragments} swaps in a new list: the old pages are removed and the pager rebuilds.
 */
public class BaseFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private SparseArray<String> titles;
    /** Changes with every new list, so new pages never reuse the tags of old ones. */
    private long generation;

    public BaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments, SparseArray<String> titles) {
        super(fm);
        if (fragments != null) {
            this.fragments = fragments;
        }
        this.titles = titles;
    }

    public void setFragments(FragmentManager fm, List<Fragment> fragments, SparseArray<String> titles) {
        // Old pages are removed first: the pager finds its fragments in the FragmentManager by
        // item id, and old fragments left there could be shown again in place of the new ones.
        if (!this.fragments.isEmpty()) {
            FragmentTransaction transaction = fm.beginTransaction();
            for (Fragment old : this.fragments) {
                if (old.isAdded()) {
                    transaction.remove(old);
                }
            }
            // This also works after the screen's state is saved, but the removal is then not part
            // of that saved state.
            transaction.commitAllowingStateLoss();
        }
        this.fragments = fragments == null ? new ArrayList<Fragment>() : fragments;
        this.titles = titles;
        // Changes every item id (see getItemId), so the new pages get new fragments, not reused
        // old ones.
        generation++;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Generation 2, position 3 gives 20003. Ids stay distinct across lists while a list has
        // fewer than 10000 pages.
        return generation * 10000 + position;
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        // Pages not in the current list report POSITION_NONE, so after setFragments every old page
        // is dropped and rebuilt.
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles == null ? null : titles.get(position);
    }
}
