/*
 * Stand-in for the support library's ViewPager (not its code): a ViewGroup that shows the
 * fragment pages of a v13 FragmentPagerAdapter side by side, page i at x = i * width, and
 * scrolls the current one into view, either at once or animated by the Scroller in field
 * "mScroller" (advanced by computeScroll, which draw and an animation-frame callback both call).
 * No touch swiping.
 *
 * Pages are created lazily: only while the pager is attached, from onMeasure and when the current
 * item changes. The current page and its two neighbours are created; created pages are kept.
 */
package android.support.v4.view;

import android.app.Fragment;
import android.content.Context;
import android.database.DataSetObserver;
import android.support.v13.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ViewPager extends ViewGroup {
    private static final int SCROLL_STATE_IDLE = 0;
    private static final int SCROLL_STATE_SETTLING = 2;

    // Drives animated page changes; the app may replace it by reflection, so always read the field.
    private Scroller mScroller;
    private FragmentPagerAdapter adapter;
    private int curItem;
    // Created pages: position -> the adapter's object (a Fragment).
    private final SparseArray<Object> pages = new SparseArray<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private OnPageChangeListener singleListener;
    private PageTransformer transformer;
    private boolean reverseDrawingOrder;
    private boolean firstLayout = true;
    private boolean inLayout;
    private boolean populating;
    private int scrollState = SCROLL_STATE_IDLE;
    // Advances the scroll on each animation frame too, so it also moves where nothing is drawn.
    private final Runnable scrollStep = this::computeScroll;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataSetChanged();
        }
    };

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    /** Listener for page changes. */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    /** Listener with empty methods. */
    public static class SimpleOnPageChangeListener implements OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /** Page transformer: position 0 = page centred, -1 one page width left, +1 right. */
    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    public void setAdapter(FragmentPagerAdapter newAdapter) {
        if (adapter != null) {
            adapter.setViewPagerObserver(null);
            for (int i = 0; i < pages.size(); i++) {
                adapter.destroyItem(this, pages.keyAt(i), pages.valueAt(i));
            }
            adapter.finishUpdate();
            pages.clear();
            curItem = 0;
            mScroller.abortAnimation();
            scrollTo(0, 0);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.setViewPagerObserver(observer);
        }
        firstLayout = true;
        requestLayout();
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(item, adapter.getCount() - 1));
        boolean changed = item != curItem;
        curItem = item;
        if (isAttachedToWindow() && getWidth() > 0) {
            populate();
            scrollToCurrent(smoothScroll);
        } else {
            requestLayout();
        }
        if (changed) {
            for (OnPageChangeListener listener : allListeners()) {
                listener.onPageSelected(item);
            }
        }
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        singleListener = listener;
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        this.reverseDrawingOrder = reverseDrawingOrder;
        this.transformer = transformer;
        setChildrenDrawingOrderEnabled(transformer != null);
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
        inLayout = true;
        populate();
        inLayout = false;
        int childWidth = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = positionOf(child) * width;
            child.layout(left, 0, left + width, height);
        }
        if (width <= 0) {
            return;
        }
        if (mScroller.isFinished()) {
            int destX = curItem * width;
            if (getScrollX() != destX) {
                scrollTo(destX, 0);
            } else if (firstLayout) {
                pageScrolled();
            }
        }
        transformPages();
        firstLayout = false;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Fragment views arrive while onMeasure populates; do not request another layout then.
        if (inLayout) {
            addViewInLayout(child, index, params);
        } else {
            super.addView(child, index, params);
        }
    }

    @Override
    public void computeScroll() {
        Scroller scroller = mScroller;
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            if (scroller.getCurrX() != getScrollX()) {
                scrollTo(scroller.getCurrX(), 0);
            }
            postInvalidateOnAnimation();
            removeCallbacks(scrollStep);
            postOnAnimation(scrollStep);
        } else if (scrollState != SCROLL_STATE_IDLE) {
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        pageScrolled();
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Draw pages in order of their position, from the right when the order is reversed.
        Integer[] order = new Integer[childCount];
        for (int i = 0; i < childCount; i++) {
            order[i] = i;
        }
        Arrays.sort(order, (x, y) -> Integer.compare(getChildAt(x).getLeft(), getChildAt(y).getLeft()));
        return order[reverseDrawingOrder ? childCount - 1 - drawingPosition : drawingPosition];
    }

    private void scrollToCurrent(boolean smoothScroll) {
        Scroller scroller = mScroller;
        int destX = curItem * getWidth();
        int dx = destX - getScrollX();
        if (smoothScroll && dx != 0) {
            scroller.startScroll(getScrollX(), 0, dx, 0);
            setScrollState(SCROLL_STATE_SETTLING);
            postInvalidateOnAnimation();
            removeCallbacks(scrollStep);
            postOnAnimation(scrollStep);
        } else {
            scroller.abortAnimation();
            scrollTo(destX, 0);
            setScrollState(SCROLL_STATE_IDLE);
        }
    }

    // Creates the current page and its neighbours that do not exist yet, then marks the current
    // page's fragment as the primary one.
    private void populate() {
        if (adapter == null || populating || !isAttachedToWindow()) {
            return;
        }
        int count = adapter.getCount();
        if (count <= 0) {
            return;
        }
        populating = true;
        try {
            curItem = Math.max(0, Math.min(curItem, count - 1));
            for (int i = Math.max(0, curItem - 1); i <= Math.min(count - 1, curItem + 1); i++) {
                if (pages.get(i) == null) {
                    pages.put(i, adapter.instantiateItem(this, i));
                }
            }
            adapter.finishUpdate();
            adapter.setPrimaryItem(pages.get(curItem));
        } finally {
            populating = false;
        }
    }

    // The adapter's data changed: drop pages it no longer wants, clamp the item and repopulate.
    private void dataSetChanged() {
        int count = adapter.getCount();
        for (int i = pages.size() - 1; i >= 0; i--) {
            int position = pages.keyAt(i);
            Object page = pages.valueAt(i);
            if (position >= count || adapter.getItemPosition(page) == -2) {
                adapter.destroyItem(this, position, page);
                pages.removeAt(i);
            }
        }
        int item = Math.max(0, Math.min(curItem, count - 1));
        boolean changed = item != curItem;
        curItem = item;
        if (isAttachedToWindow() && getWidth() > 0) {
            populate();
        }
        adapter.finishUpdate();
        if (changed) {
            for (OnPageChangeListener listener : allListeners()) {
                listener.onPageSelected(item);
            }
        }
        requestLayout();
    }

    private int positionOf(View child) {
        for (int i = 0; i < pages.size(); i++) {
            if (((Fragment) pages.valueAt(i)).getView() == child) {
                return pages.keyAt(i);
            }
        }
        return 0;
    }

    private void pageScrolled() {
        int width = getWidth();
        if (width <= 0) {
            return;
        }
        int scrollX = getScrollX();
        int position = Math.floorDiv(scrollX, width);
        int offsetPixels = scrollX - position * width;
        float offset = (float) offsetPixels / width;
        for (OnPageChangeListener listener : allListeners()) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
        transformPages();
    }

    private void transformPages() {
        int width = getWidth();
        if (transformer == null || width <= 0) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            transformer.transformPage(page, (float) (page.getLeft() - getScrollX()) / width);
        }
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnPageChangeListener listener : allListeners()) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private List<OnPageChangeListener> allListeners() {
        List<OnPageChangeListener> all = new ArrayList<>(listeners);
        if (singleListener != null) {
            all.add(singleListener);
        }
        return all;
    }
}
