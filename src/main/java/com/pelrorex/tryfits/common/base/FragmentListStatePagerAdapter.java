/*
 * Same list-backed pager as the non-state variant, built on FragmentStatePagerAdapter. Flagged
 * pages are re-instantiated through POSITION_NONE and swapped for the list's fragment in
 * instantiateItem. Unlike that variant, instantiateItem tolerates an adapter that never received a
 * non-empty list.
 */
package com.pelrorex.tryfits.common.base;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

public class FragmentListStatePagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;
    private List<? extends Fragment> fragments;
    private boolean[] refreshFlags;
    private String[] titles = null;

    public FragmentListStatePagerAdapter(FragmentManager fm) {
        this(fm, null, null);
    }

    public FragmentListStatePagerAdapter(FragmentManager fm, List<? extends Fragment> fragments, String[] titles) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
        this.titles = titles;
        // A null or empty list leaves refreshFlags null; instantiateItem then returns the
        // superclass fragment untouched and refreshPages does nothing.
        setFragments(fragments, false);
    }

    public void setFragments(List<? extends Fragment> list, boolean recreate) {
        setFragmentsWithTitles(list, null, recreate);
    }

    /**
     * Ignores null or empty lists and accepts new titles only when their count equals the list
     * size. Each accepted call recreates the flag array, all true when recreate is set.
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
     * Negative or too-large indexes are skipped; for a two-page list, refreshPages(0, 2, -1) flags
     * only page 0.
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
        // Returns null for indexes past the end; a negative index reaches List.get and throws.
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
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        if (refreshFlags == null) {
            return fragment;
        }
        int index = position % refreshFlags.length;
        if (!refreshFlags[index]) {
            return fragment;
        }
        String tag = fragment.getTag();
        // Removal of the old fragment and addition of the list entry under the same tag happen in
        // one commit. The flag is then cleared, so later instantiations reuse the new fragment.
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
