/*
 * FragmentPagerAdapter over a fragment list and a title array. After a second setFragments, each
 * page instantiated afterwards removes the fragment the manager holds and adds the new one under
 * the same tag. getItemPosition reports every item as changed, so notifyDataSetChanged rebuilds
 * every page. The current primary fragment is tracked.
 */
package ui.base;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类名：TabPagerAdapter
 */

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final FragmentManager fragmentManager;
    private String[] titles;
    private boolean replaceOnInstantiate;
    private Fragment primaryFragment;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (!replaceOnInstantiate) {
            return super.instantiateItem(container, position);
        }

        // The superclass returns the fragment it already manages for this position, or one it got
        // from getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Reusing the old tag lets the replacement be found under the same tag later.
        String tag = fragment.getTag();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.remove(fragment);

        fragment = getItem(position);

        if (!fragment.isAdded()) {
            // The commit runs synchronously, so the fragment is added before it is returned, even
            // after state has been saved.
            transaction.add(container.getId(), fragment, tag).attach(fragment).commitNowAllowingStateLoss();
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        if (object instanceof Fragment) {
            primaryFragment = (Fragment) object;
        }
    }

    public void setFragments(List<Fragment> fragments) {
        // Copies the given fragments into this adapter's own list, so later changes to the
        // caller's list do not affect it. A list that replaces an earlier one makes
        // instantiateItem swap the fragments the pager already holds.
        replaceOnInstantiate = !this.fragments.isEmpty();
        this.fragments.clear();
        this.fragments.addAll(fragments);
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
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
    public CharSequence getPageTitle(int position) {
        // setTitles must have supplied at least getCount entries.
        return titles[position];
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager treat every page as changed and instantiate it again.
        return POSITION_NONE;
    }
}
