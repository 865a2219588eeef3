/*
 * Supplies a pager with sixteen category pages and their tab titles from string resources. Each
 * page is a CategoryFragment whose arguments carry a category key under "categoryName". The key
 * array and the title array are parallel: position i uses the i-th key and the i-th title, so both
 * must change together. Pages built by getItem are recorded in the fragments list, which
 * getFragment reads back.
 */
package com.altaria.textonphoto.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.fragment.CategoryFragment;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentPagerAdapter {
  /**
   * Keys passed to each page; the order must match tabTitles, since getItem indexes this array by
   * the same position.
   */
  String[] categoryKeys = {"ornaments", "shape", "circle", "emoji", "banner", "sports", "birth", "decorat", "party", "music", "love", "college", "nature", "word", "animal", "cartoon"};
  private String tabTitles[];
  private Context context;
  ArrayList<Fragment> fragments;

  public CategoryPagerAdapter(Context context, FragmentManager fm) {
    super(fm);
    this.context = context;
    tabTitles = new String[]{
            context.getResources().getString(R.string.cat0),
            context.getResources().getString(R.string.cat21),
            context.getResources().getString(R.string.cat13),
            context.getResources().getString(R.string.cat1),
            context.getResources().getString(R.string.cat3),
            context.getResources().getString(R.string.cat4),
            context.getResources().getString(R.string.cat6),
            context.getResources().getString(R.string.cat7),
            context.getResources().getString(R.string.cat8),
            context.getResources().getString(R.string.cat9),
            context.getResources().getString(R.string.cat11),
            context.getResources().getString(R.string.cat12),
            context.getResources().getString(R.string.cat16),
            context.getResources().getString(R.string.cat17),
            context.getResources().getString(R.string.cat19),
            context.getResources().getString(R.string.cat20)

    };
    // Filled with one shared placeholder per tab so that getItem can call set at any position; set
    // on an empty list would throw.
    fragments = new ArrayList<>();
    Fragment fragemnt = new CategoryFragment();
    for (int i = 0; i < tabTitles.length; i++) {
      fragments.add(fragemnt);
    }
  }

  @Override
  public Fragment getItem(int position) {
    String category = categoryKeys[position];
    Fragment fragemnt = new CategoryFragment();
    Bundle data = new Bundle();
    data.putString("categoryName", category);
    fragemnt.setArguments(data);
    fragments.set(position, fragemnt);
    return fragemnt;
  }

  @Override
  public int getCount() {
    return tabTitles.length;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    return tabTitles[position];
  }

  public Fragment getFragment(int position){
    // Returns the fragment last built by getItem for this position, or the shared placeholder if
    // the pager has not asked for that page yet.
    return fragments.get(position);
  }
}
