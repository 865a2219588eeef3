/*
 * Builds a tabbed background picker with twelve category pages, plus a grid of category thumbnails
 * that is shown in place of the tab bar until a category is chosen. onCreateView fills the titles,
 * creates one BackgroundListFragment per title through createPagerAdapter, and links the TabLayout
 * to the ViewPager. It then picks the starting tab from the first letter of the "backgrndName"
 * argument, and only after that builds the custom tab views, so the chosen tab gets the highlight.
 * setSlideTarget must be called before onCreateView, because each page receives the slide panel
 * when it is created. The listener and lifecycle methods handle tab highlighting, activity results
 * and image-cache clearing.
 */
package com.altaria.textonphoto.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.image.cache.ImageCache;
import com.altaria.textonphoto.R;
import com.altaria.textonphoto.adapter.BackgroundThumbAdapter;
import com.altaria.textonphoto.main.DrawableHelper;

import java.util.ArrayList;
import java.util.List;

public class BackgroundFragment extends Fragment implements TabLayout.OnTabSelectedListener {
    /**
     * Category titles; the array index is the page index used by the icon lookup, the first-letter
     * mapping and each page's "position" argument.
     */
    String[] tabTitles;
    TabLayout tabLayout;
    RelativeLayout mainTabbarLayout,gridCategoryLayout;
    TabPagerAdapter tabAdapter;
    ViewPager viewPager;
    /**
     * Page fragments by index, read by getFragment; onCreateView fills it with placeholders that
     * createPagerAdapter then overwrites slot by slot.
     */
    ArrayList<Fragment> pageFragments;
    /**
     * Index of the tab highlighted when the tab views are built; as an int field it starts at 0,
     * and because the instance is retained it keeps its last value when no letter matches.
     */
    int selectedTab;
    Animation slideAnimation;
    RelativeLayout slideLayout;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;

    /**
     * Pager adapter holding one fragment and one title per category
     **/
    class TabPagerAdapter extends FragmentPagerAdapter {

        /**
         * Parallel lists: addFragment appends to both, so a title's index always matches its
         * fragment's index.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        /**
         * Inflates one tab view with the page title and an icon whose drawable is looked up by
         * name from DrawableHelper.categoryIcons at the same index. The tab equal to selectedTab
         * gets the same colorback background that onTabSelected applies later.
         */
        public View createTabView(int position) {
            View tab = LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
            TextView tv = (TextView) tab.findViewById(R.id.tab_text);
            tv.setText(getPageTitle(position));
            ImageView img = (ImageView) tab.findViewById(R.id.img_background);
            img.setImageResource(getResources().getIdentifier(DrawableHelper.categoryIcons[position], "drawable", getActivity().getPackageName()));
            if (position == selectedTab)
                tab.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorback));
            return tab;
        }

        /**
         * Reads the outer pageFragments list rather than this adapter's own list; both hold the
         * same fragments once createPagerAdapter has run.
         */
        public Fragment getFragment(int index) {
            return pageFragments.get(index);
        }
    }

    /** We create a fragment in the ViewPager for every category **/
    com.altaria.textonphoto.fragment.BackgroundListFragment currentFragment = null;
    /**
     * Pages are added through the child fragment manager, so they belong to this fragment. Each
     * page gets its index as the "position" argument, e.g. i = 11 makes the texture page.
     * currentFragment ends up holding the last page created.
     */
    private TabPagerAdapter createPagerAdapter(ViewPager viewPager) {
        TabPagerAdapter adapter = new TabPagerAdapter(getChildFragmentManager());
        for (int i = 0; i < tabTitles.length; i++) {
            currentFragment = new com.altaria.textonphoto.fragment.BackgroundListFragment();
            Bundle arguments = new Bundle();
            arguments.putInt("position", i);
            currentFragment.setArguments(arguments);
            adapter.addFragment(currentFragment, tabTitles[i]);
            // set replaces an existing slot and throws IndexOutOfBoundsException if pageFragments
            // has fewer than tabTitles.length entries.
            pageFragments.set(i, currentFragment);
            // Passes the current slideLayout and slideAnimation, which are null unless
            // setSlideTarget ran first.
            currentFragment.setSlideTarget(slideLayout, slideAnimation);
        }
        viewPager.setAdapter(adapter);
        return adapter;
    }

    /** Receives the slide panel and its animation
     *  to pass to the lower fragments
     **/
    public void setSlideTarget(RelativeLayout slideLayout, Animation slideAnimation) {
        this.slideLayout = slideLayout;
        this.slideAnimation = slideAnimation;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception while forwarding is printed and dropped, so it never reaches the caller.
        try {
            // Forwards only once the pager has built child views; the result goes to the page at
            // the current pager index.
            if (viewPager != null && viewPager.getChildCount() != 0) {
                if (tabAdapter.getFragment(viewPager.getCurrentItem()) != null) {
                    tabAdapter.getFragment(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
                }
            }
        }catch (NullPointerException ex){ex.printStackTrace();}
        catch (RuntimeException ex){ex.printStackTrace();}
        catch (Exception ex){ex.printStackTrace();}
    }

    /** Preserve this fragment through re-creation, for
     *  example: when DeviceOrientation changes **/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the instance retained, fields keep their values across re-creation while
        // onCreateView still runs again and rebuilds the views and adapters.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fixtures_new_tabs, container, false);
        // Reads and writes the same private "MY_PREFS_NAME" file, where the "viewTab" flag lives.
        prefsEditor = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE).edit();
        prefs = getActivity().getSharedPreferences("MY_PREFS_NAME", Context.MODE_PRIVATE);
        tabTitles = new String[]{getActivity().getResources().getString(R.string.backCat1)
                ,getActivity().getResources().getString(R.string.backCat2)
                ,getActivity().getResources().getString(R.string.backCat3)
                ,getActivity().getResources().getString(R.string.backCat4)
                ,getActivity().getResources().getString(R.string.backCat5)
                ,getActivity().getResources().getString(R.string.backCat6)
                ,getActivity().getResources().getString(R.string.backCat7)
                ,getActivity().getResources().getString(R.string.backCat8)
                ,getActivity().getResources().getString(R.string.backCat9)
                ,getActivity().getResources().getString(R.string.backCat10)
                ,getActivity().getResources().getString(R.string.backCat11)
                ,getActivity().getResources().getString(R.string.txt_texture)};
        pageFragments = new ArrayList<>();
        // Placeholders so that createPagerAdapter can set every slot
        CategoryFragment placeHolder = new CategoryFragment();
        for (int i = 0; i < tabTitles.length; i++)
            pageFragments.add(placeHolder);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // Must follow the placeholder loop, since createPagerAdapter overwrites pageFragments by
        // index.
        tabAdapter = createPagerAdapter(viewPager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.result_tabs);
        tabLayout.setupWithViewPager(viewPager);
        mainTabbarLayout = (RelativeLayout) rootView.findViewById(R.id.lay_MainTabbar);
        gridCategoryLayout = (RelativeLayout) rootView.findViewById(R.id.lay_gridCategory);
        String backgroundName = getArguments().getString("backgrndName");
        // A non-empty name shows the tab bar instead of the category grid and picks the tab from
        // the name's first character; e.g. "w..." selects tab 1 and "t..." tab 11. A first
        // character not listed leaves the pager and selectedTab unchanged.
        if(!backgroundName.equals("")){
            mainTabbarLayout.setVisibility(View.VISIBLE);
            gridCategoryLayout.setVisibility(View.GONE);
            String firstLetter = String.valueOf(backgroundName.charAt(0));
            if(firstLetter.equals("l")){
                selectedTab = 0;
                viewPager.setCurrentItem(0,true);
            }else if(firstLetter.equals("w")){
                selectedTab = 1;
                viewPager.setCurrentItem(1,true);
            }else if(firstLetter.equals("m")){
                selectedTab = 2;
                viewPager.setCurrentItem(2,true);
            }else if(firstLetter.equals("f")){
                selectedTab = 3;
                viewPager.setCurrentItem(3,true);
            }else if(firstLetter.equals("r")){
                selectedTab = 4;
                viewPager.setCurrentItem(4,true);
            }else if(firstLetter.equals("e")){
                selectedTab = 5;
                viewPager.setCurrentItem(5,true);
            }else if(firstLetter.equals("n")){
                selectedTab = 6;
                viewPager.setCurrentItem(6,true);
            }else if(firstLetter.equals("p")){
                selectedTab = 7;
                viewPager.setCurrentItem(7,true);
            }else if(firstLetter.equals("i")){
                selectedTab = 8;
                viewPager.setCurrentItem(8,true);
            }else if(firstLetter.equals("c")){
                selectedTab = 9;
                viewPager.setCurrentItem(9,true);
            }else if(firstLetter.equals("a")){
                selectedTab = 10;
                viewPager.setCurrentItem(10,true);
            }else if(firstLetter.equals("t")){
                selectedTab = 11;
                viewPager.setCurrentItem(11,true);
            }
        }
        // Custom tab views are built after selectedTab is settled, so the highlight lands on the
        // starting tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++)
            tabLayout.getTabAt(i).setCustomView(tabAdapter.createTabView(i));

        // Once a grid item has been clicked, the stored flag keeps the tab bar shown on later
        // views even without a background name.
        if(prefs.getBoolean("viewTab",false)){
            mainTabbarLayout.setVisibility(View.VISIBLE);
            gridCategoryLayout.setVisibility(View.GONE);
        }
        GridView gridView = (GridView) rootView.findViewById(R.id.gridview);;
        gridView.setAdapter(new BackgroundThumbAdapter(getActivity()));
        gridView.setOnItemClickListener(new TabGridItemClickListener());
        // Added after the custom views are set, so the selection callbacks find a custom view to
        // recolor.
        tabLayout.addOnTabSelectedListener(this);
        return rootView;
    }
    /**
     * Switches from the category grid to the tab bar at the clicked index and stores the "viewTab"
     * flag.
     */
    class TabGridItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            // For the third thumbnail (position 2) the pager is first moved to page 1 and then to
            // page 2; every other position moves straight to its page.
            if(position == 2){
                viewPager.setCurrentItem(position-1,true);
            }
            viewPager.setCurrentItem(position,true);
            mainTabbarLayout.setVisibility(View.VISIBLE);
            gridCategoryLayout.setVisibility(View.GONE);
            // commit writes synchronously, so the flag is already stored when onCreateView next
            // reads it.
            prefsEditor.putBoolean("viewTab",true);
            prefsEditor.commit();
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try{
            // clearCache runs on a new thread while clearMemory runs here; errors, including
            // OutOfMemoryError, are printed and ignored.
            new Thread(new TabCacheTrimmer()).start();
            ImageCache.get(getActivity()).clearMemory();
        }catch(OutOfMemoryError oe){oe.printStackTrace();}
        catch (Exception ex){ex.printStackTrace();}
        // Both calls only request garbage collection; the runtime may ignore them.
        System.gc();
        Runtime.getRuntime().gc();
    }

    /** Clears the image cache off the main thread **/
    class TabCacheTrimmer implements Runnable {
        @Override
        public void run() {
            // Sleeps 100 ms after clearing; an interrupt during the sleep is printed and the
            // thread ends.
            try {
                ImageCache.get(getActivity()).clearCache();
                Thread.sleep(100);
            }catch (InterruptedException ex){ex.printStackTrace();}
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {}

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        // Restores the colorAccent background on the tab being left, the counterpart of the
        // colorback highlight in onTabSelected and createTabView.
        View view = tab.getCustomView();
        view.setBackgroundColor(ContextCompat.getColor(getActivity(),R.color.colorAccent));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        View view = tab.getCustomView();
        view.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.colorback));
    }
}
