/*
 * Supplies a pager with ten font-category pages, each a new CategoryFontFragment whose argument
 * bundle holds one category key plus the background and gradient settings given to the
 * constructor. The constructor stores those settings once, and getItem copies them into each
 * page's bundle. So every page gets the same values and differs only in its category key and
 * position. Page titles come from string resources, while the keys come from a fixed array matched
 * to the titles by index.
 */
package com.altaria.textonphoto.adapter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.fragment.CategoryFontFragment;

public class BackgroundPagerAdapter extends FragmentPagerAdapter
{
    private Context context;
    private String[] categoryTitles;
    String ratio;
    String backgroundName;
    String profile;
    String hex;
    String gradientType;
    int[] colors=null;
    int radius;
    GradientDrawable.Orientation orientation;
    
    /**
     * Keys sent to each fragment, matched to categoryTitles by index. getCount uses the titles'
     * length, so this array must have at least as many entries or getItem throws
     * ArrayIndexOutOfBoundsException.
     */
    String[] categoryNames=new String[]{"Brush","Calligraphy","Contemporary","Curly","Decorative","Handwritten","Modern","Retro" ,"Typewritter","Vintage" };
    
    public BackgroundPagerAdapter(Context _context, FragmentManager fm,String ratio,String backgroundName,String profile,String hex,
    		String typeGradient,int[] colorarr,GradientDrawable.Orientation orintation,int prog_rad)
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
        this.ratio=ratio;
        this.backgroundName=backgroundName;
        this.profile=profile;
        this.hex=hex;
        
        this.colors=colorarr;
        this.orientation=orintation;
        this.gradientType=typeGradient;
        this.radius=prog_rad;
        
    }

    @Override
    public int getCount()
    {
        return categoryTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categoryTitles[position];
    }

    @Override
    public Fragment getItem(int position)
    {
        String categoryName=categoryNames[position];
        CategoryFontFragment fsf=new CategoryFontFragment();

        Bundle bdl=new Bundle();
        bdl.putString("categoryName",categoryName);
        bdl.putString("ratio",ratio);
        bdl.putString("backgroundName",backgroundName);
        bdl.putString("profile",profile);
        bdl.putString("hex",hex);
        // The bundle keys, including the spellings "orintation" and "prog_radious", are the names
        // the fragment has to read. colors may be null, and the orientation enum is stored as a
        // Serializable.
        bdl.putInt("positionIs",position);
        bdl.putString("typeGradient",gradientType);
        bdl.putIntArray("colorArr",colors);
        bdl.putSerializable("orintation",orientation);
        bdl.putInt("prog_radious",radius);
        fsf.setArguments(bdl);
        return fsf;
    }



}
