/*
 * Stand-in for the design library's TabLayout (not its code): a HorizontalScrollView holding a
 * horizontal LinearLayout with one slot per tab. setupWithViewPager builds one tab per adapter
 * page (shown as a TextView with the page title until a custom view replaces it) and keeps the
 * selected tab and the pager's current item in step both ways.
 */
package android.support.design.widget;

import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;
    private ViewPager pager;
    private boolean scrollPending;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static class Tab {
        private final FrameLayout slot;
        private final TextView textView;
        private final int position;
        private View customView;

        private Tab(Context context, CharSequence text, int position) {
            this.position = position;
            slot = new FrameLayout(context);
            slot.setClickable(true);
            textView = new TextView(context);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            textView.setMaxLines(1);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            textView.setPadding(padding, 0, padding, 0);
            slot.addView(textView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }

        /** Shows the view in this tab's slot instead of the title (null restores the title). */
        public Tab setCustomView(View view) {
            customView = view;
            slot.removeAllViews();
            View shown = view != null ? view : textView;
            if (shown.getParent() instanceof ViewGroup) {
                ((ViewGroup) shown.getParent()).removeView(shown);
            }
            int width = view != null ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            slot.addView(shown, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            shown.setSelected(slot.isSelected());
            return this;
        }

        public View getCustomView() {
            return customView;
        }
    }

    /** Builds one tab per page of the pager's adapter and links tab and page selection. */
    public void setupWithViewPager(final ViewPager viewPager) {
        strip.removeAllViews();
        tabs.clear();
        selected = null;
        boolean alreadyLinked = viewPager == pager;
        pager = viewPager;
        if (viewPager == null) {
            return;
        }
        if (!alreadyLinked) {
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The pager cannot drop this listener, so ignore it once another pager is set up.
                    if (pager == viewPager) {
                        selectTab(getTabAt(position), false);
                    }
                }
            });
        }
        FragmentPagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final Tab tab = new Tab(getContext(), adapter.getPageTitle(i), i);
            tab.slot.setOnClickListener(v -> selectTab(tab, true));
            tabs.add(tab);
            strip.addView(tab.slot, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        selectTab(getTabAt(viewPager.getCurrentItem()), false);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending && selected != null) {
            scrollPending = false;
            scrollTo(scrollXFor(selected), 0);
        }
    }

    // Selects a tab, telling the listeners; a tapped tab also becomes the pager's page.
    private void selectTab(Tab tab, boolean tapped) {
        if (tab == null) {
            return;
        }
        List<OnTabSelectedListener> toTell = new ArrayList<>(listeners);
        if (tab == selected) {
            if (tapped) {
                for (OnTabSelectedListener listener : toTell) {
                    listener.onTabReselected(tab);
                }
            }
            return;
        }
        Tab previous = selected;
        selected = tab;
        for (Tab each : tabs) {
            each.slot.setSelected(each == tab);
            each.textView.setAlpha(each == tab ? 1f : 0.7f);
        }
        if (previous != null) {
            for (OnTabSelectedListener listener : toTell) {
                listener.onTabUnselected(previous);
            }
        }
        for (OnTabSelectedListener listener : toTell) {
            listener.onTabSelected(tab);
        }
        if (tapped && pager != null) {
            pager.setCurrentItem(tab.position, true);
        }
        if (isLaidOut()) {
            smoothScrollTo(scrollXFor(tab), 0);
        } else {
            scrollPending = true;
        }
    }

    // Scroll position that centres the tab's slot, as far as the strip allows.
    private int scrollXFor(Tab tab) {
        return Math.max(0, tab.slot.getLeft() - (getWidth() - tab.slot.getWidth()) / 2);
    }
}
