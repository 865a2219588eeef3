/*
 * Stand-in for the support library's fragment pager adapter (not its code): an abstract adapter
 * whose pages are android.app.Fragment objects kept in a framework FragmentManager. Each page is
 * added to the pager (container id = the pager's id) under the tag
 * "android:switcher:" + pagerId + ":" + position and is re-attached from there when needed again.
 * The current page's fragment has its menu visible and its user-visible hint set; every other
 * page has both cleared.
 *
 * Subclasses override one name of each pair: a(int) / getItem(int), b() / getCount(),
 * c(int) / getPageTitle(int); the other name hands to it.
 *
 * The android.support.v4.view.ViewPager stand-in drives this class through instantiateItem,
 * destroyItem, setPrimaryItem and finishUpdate, and gives it its observer with
 * setViewPagerObserver.
 */
package android.support.d.a;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.database.DataSetObserver;
import android.view.ViewGroup;

public abstract class d {
    private final FragmentManager fragmentManager;
    private final boolean namedItem;
    private final boolean namedCount;
    private final boolean namedTitle;
    private FragmentTransaction transaction;
    private Fragment primary;
    // Set by the pager this adapter is shown in; told by c() when the data set changes.
    private DataSetObserver observer;

    public d(FragmentManager fm) {
        fragmentManager = fm;
        namedItem = overrides("getItem");
        namedCount = overrides("getCount");
        namedTitle = overrides("getPageTitle");
    }

    /** The fragment for a page (getItem). */
    public Fragment a(int position) {
        return namedItem ? getItem(position) : null;
    }

    public Fragment getItem(int position) {
        return a(position);
    }

    /** The number of pages (getCount). */
    public int b() {
        return namedCount ? getCount() : 0;
    }

    public int getCount() {
        return b();
    }

    /** The title of a page (getPageTitle). */
    public CharSequence c(int position) {
        return namedTitle ? getPageTitle(position) : null;
    }

    public CharSequence getPageTitle(int position) {
        return c(position);
    }

    /**
     * getItemPosition: -1 (POSITION_UNCHANGED) keeps the page; -2 (POSITION_NONE) makes the pager
     * drop it and create it again on the next data-set change.
     */
    public int a(Object object) {
        return -1;
    }

    /** notifyDataSetChanged: the pager showing this adapter (if any) re-reads it. */
    public void c() {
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
            fragment = a(position);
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

    // True when the subclass overrides the named (non-obfuscated) method of a pair.
    private boolean overrides(String name) {
        Class<?>[] params = name.equals("getCount") ? new Class<?>[0] : new Class<?>[] {int.class};
        try {
            return getClass().getMethod(name, params).getDeclaringClass() != d.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
