/*
 * Supplies a pager with one page, a MyTempFragment whose arguments carry the key "MY_TEMP" under
 * "categoryName", titled from the temp1 string. Like the category pager, it keeps each page
 * getItem builds in fragments so getFragment can return it.
 */
package com.altaria.textonphoto.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.fragment.MyTempFragment;

import java.util.ArrayList;

public class TempPagerAdapter extends FragmentPagerAdapter {
  String[] categoryKeys = {"MY_TEMP"};
  private String tabTitles[];
  private Context context;
  ArrayList<Fragment> fragments;

  public TempPagerAdapter(Context context, FragmentManager fm) {
    super(fm);
    this.context = context;
    // Prefilled with a placeholder per title so set in getItem has a slot; categoryKeys and
    // tabTitles must stay the same length.
    fragments = new ArrayList<>();
    Fragment fragemnt = new MyTempFragment();
    tabTitles = new String[]{
            context.getResources().getString(R.string.temp1)
    };
            for (int i = 0; i < tabTitles.length; i++) {
      fragments.add(fragemnt);
    }
  }

  @Override
  public Fragment getItem(int position) {
    String category = categoryKeys[position];
    Fragment fragemnt = new MyTempFragment();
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
    return fragments.get(position);
  }
}
