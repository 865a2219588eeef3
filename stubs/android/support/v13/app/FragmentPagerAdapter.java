/*
 * Stand-in for the support library's v13 FragmentPagerAdapter (not its code): an abstract adapter
 * whose pages are android.app.Fragment objects kept in a framework FragmentManager. Each page is
 * added to the pager (container id = the pager's id) under the tag
 * "android:switcher:" + pagerId + ":" + position and is re-attached from there when needed again.
 * The current page's fragment has its menu visible and its user-visible hint set; every other
 * page has both cleared. Subclasses override getItem, getCount and getPageTitle.
 *
 * The android.support.v4.view.ViewPager stand-in drives this class through instantiateItem,
 * destroyItem, setPrimaryItem and finishUpdate, and gives it its observer with
 * setViewPagerObserver.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private Fragment primary;
    // Set by the pager this adapter is shown in; told by notifyDataSetChanged.
    private DataSetObserver observer;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    /**
     * -1 (POSITION_UNCHANGED) keeps the page; -2 (POSITION_NONE) makes the pager drop it and
     * create it again on the next data-set change.
     */
    public int getItemPosition(Object object) {
        return -1;
    }

    /** The pager showing this adapter (if any) re-reads it. */
    public void notifyDataSetChanged() {
        if (observer != null) {
            observer.onChanged();
        }
    }

    /** The pager gives its observer here, and null when it lets go of this adapter. */
    public void setViewPagerObserver(DataSetObserver observer) {
        this.observer = observer;
    }

    public Object instantiateItem(ViewGroup container, int position) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        String tag = "android:switcher:" + container.getId() + ":" + position;
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            transaction.attach(fragment);
        } else {
            fragment = getItem(position);
            transaction.add(container.getId(), fragment, tag);
        }
        if (fragment != primary) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }
        return fragment;
    }

    public void destroyItem(ViewGroup container, int position, Object object) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        transaction.detach((Fragment) object);
    }

    public void setPrimaryItem(Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment == primary) {
            return;
        }
        if (primary != null) {
            primary.setMenuVisibility(false);
            primary.setUserVisibleHint(false);
        }
        if (fragment != null) {
            fragment.setMenuVisibility(true);
            fragment.setUserVisibleHint(true);
        }
        primary = fragment;
    }

    public void finishUpdate() {
        if (transaction != null) {
            FragmentTransaction pending = transaction;
            transaction = null;
            pending.commitNowAllowingStateLoss();
        }
    }
}
