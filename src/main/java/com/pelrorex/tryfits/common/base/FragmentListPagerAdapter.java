/*
 * Serves a caller-supplied list of fragments to a ViewPager and can force chosen pages to be
 * rebuilt. setFragments or refreshPages mark pages in refreshFlags and then call
 * notifyDataSetChanged. Because getItemPosition always returns POSITION_NONE, the pager then
 * re-instantiates every page, and instantiateItem swaps each flagged page's fragment for the list
 * entry under the same tag. Titles are optional and are read by index.
 */
package com.pelrorex.tryfits.common.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {

    private FragmentManager fragmentManager;
    private List<? extends Fragment> fragments;
    /**
     * One flag per list entry; true means the next instantiateItem for that page must replace the
     * attached fragment.
     */
    private boolean[] refreshFlags;
    private String[] titles = null;

    public FragmentListPagerAdapter(FragmentManager fm) {
        this(fm, null, null);
    }

    public FragmentListPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
        // An empty or null list leaves refreshFlags null here, so refreshPages does nothing and
        // instantiateItem would throw until setFragments is called with a non-empty list.
        setFragments(fragments, false);
    }

    public void setFragments(List<? extends Fragment> list, boolean recreate) {
        setFragmentsWithTitles(list, null, recreate);
    }

    /**
     * A null or empty list is ignored and leaves the previous fragments, titles and flags in
     * place. Titles are replaced only when their count matches the list. Flags are rebuilt for
     * every accepted list, all true when recreate is set.
     */
    public void setFragmentsWithTitles(List<? extends Fragment> fragments, String[] titles, boolean recreate) {
        if (fragments == null || fragments.isEmpty()) {
            return;
        }
        if (titles != null && titles.length == fragments.size()) {
            this.titles = titles;
        }
        this.fragments = fragments;
        refreshFlags = new boolean[this.fragments.size()];
        if (recreate) {
            for (int i = 0; i < refreshFlags.length; i++) {
                refreshFlags[i] = true;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Indexes outside the current list are skipped: with three pages, refreshPages(1, 5) flags
     * only page 1 and still notifies the pager.
     */
    public void refreshPages(int... pageIds) {
        if (pageIds == null || pageIds.length <= 0 || refreshFlags == null) {
            return;
        }

        int total = refreshFlags.length;
        for (int page : pageIds) {
            if (page < 0 || page >= total) {
                continue;
            }
            refreshFlags[page] = true;
        }
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int i) {
        if (fragments == null || fragments.size() <= i) {
            return null;
        }
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass may hand back a fragment the FragmentManager already holds for this
        // position, so a flagged page would otherwise keep its old fragment.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Wraps the position onto the flag array, e.g. position 4 with 3 flags reads index 1.
        int index = position % refreshFlags.length;
        if (!refreshFlags[index]) {
            return fragment;
        }
        String tag = fragment.getTag();
        // Removing the old fragment and adding the replacement under the same tag in one
        // transaction keeps the tag the superclass uses to find this page next time.
        FragmentTransaction deleteFt = fragmentManager.beginTransaction();
        deleteFt.remove(fragment);
        fragment = fragments.get(position % fragments.size());
        deleteFt.add(container.getId(), fragment, tag);
        deleteFt.attach(fragment);
        deleteFt.commit();
        refreshFlags[index] = false;
        return fragment;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles == null || titles.length <= position) {
            return null;
        }
        return titles[position];
    }
}
