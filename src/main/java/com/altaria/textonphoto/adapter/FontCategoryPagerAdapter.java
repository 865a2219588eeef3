/*
 * Supplies a pager with one FontStripFragment per font category, passing the category key that
 * sits at the page's position. Titles come from ten string resources in the same order, so a
 * position pairs a title with the key at the same index.
 */
package com.altaria.textonphoto.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.fragment.FontStripFragment;

public class FontCategoryPagerAdapter extends FragmentPagerAdapter
{
    private Context context;
    private String[] categoryTitles;

    /**
     * Keys sent to FontStripFragment. Their order must match the title resources fontCat1 to
     * fontCat10, so that a page's title and its content agree.
     */
    String[] categoryKeys=new String[]{"Brush","Calligraphy","Contemporary","Curly","Decorative","Handwritten","Modern","Retro" ,"Typewritter","Vintage" };

    // Every page is reported as changed, so the pager recreates them
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE.
        return -2;
    }

    public FontCategoryPagerAdapter(Context _context, FragmentManager fm)
    {
        super(fm);
        this.context = _context;
        this.categoryTitles = new String[] {
                context.getResources().getString(R.string.fontCat1),
                context.getResources().getString(R.string.fontCat2),
                context.getResources().getString(R.string.fontCat3),
                context.getResources().getString(R.string.fontCat4),
                context.getResources().getString(R.string.fontCat5),
                context.getResources().getString(R.string.fontCat6),
                context.getResources().getString(R.string.fontCat7),
                context.getResources().getString(R.string.fontCat8),
                context.getResources().getString(R.string.fontCat9),
                context.getResources().getString(R.string.fontCat10),
        };
    }

    @Override
    public int getCount()
    {
        // The count comes from the titles, so categoryKeys must be at least as long or getItem(position)
        // throws ArrayIndexOutOfBoundsException.
        return categoryTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categoryTitles[position];
    }

    @Override
    public Fragment getItem(int position)
    {
        String categoryName=categoryKeys[position];
        FontStripFragment fsf=new FontStripFragment();

        Bundle bdl=new Bundle();
        // Only the key goes into the arguments, under "categoryName"; the fragment gets nothing
        // else from this adapter.
        bdl.putString("categoryName",categoryName);
        fsf.setArguments(bdl);
        return fsf;
    }



}
