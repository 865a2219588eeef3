/*
 * Stand-in for the support library's v13 FragmentPagerAdapter (not its code): a pager adapter
 * over framework android.app.Fragment pages. All the work is in android.support.d.a.d;
 * subclasses override getItem, getCount and getPageTitle.
 */
package android.support.v13.app;

import android.app.FragmentManager;
import android.support.d.a.d;

public abstract class FragmentPagerAdapter extends d {
    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}
