/*
 * Stand-in for MaterialTabs' MaterialTabHost (not its code): a HorizontalScrollView holding a
 * horizontal row of tabs (MaterialTab). A tapped tab becomes the selected one and
 * its listener is told; setSelectedNavigationItem selects without telling anyone.
 */
package it.neokree.materialtabs;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends HorizontalScrollView {
    private final LinearLayout strip;
    private final List<MaterialTab> tabs = new ArrayList<>();
    private MaterialTab selected;
    private boolean scrollPending;

    public MaterialTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        strip = new LinearLayout(context);
        strip.setOrientation(LinearLayout.HORIZONTAL);
        addView(strip, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Appends the tab's view and gives the tab its position. */
    public void addTab(final MaterialTab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        tab.view.setOnClickListener(v -> tabClicked(tab));
        strip.addView(tab.view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    public MaterialTab newTab() {
        return new MaterialTab(getContext(), false);
    }

    /** Marks the tab at the position selected and the others not; no listener is told. */
    public void setSelectedNavigationItem(int position) {
        if (position < 0 || position >= tabs.size() || tabs.get(position) == selected) {
            return;
        }
        selected = tabs.get(position);
        for (MaterialTab tab : tabs) {
            tab.view.setSelected(tab == selected);
            tab.view.setAlpha(tab == selected ? 1f : 0.7f);
        }
        if (isLaidOut()) {
            smoothScrollTo(scrollXFor(selected), 0);
        } else {
            scrollPending = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (scrollPending && selected != null) {
            scrollPending = false;
            scrollTo(scrollXFor(selected), 0);
        }
    }

    private void tabClicked(MaterialTab tab) {
        MaterialTab previous = selected;
        setSelectedNavigationItem(tab.position);
        if (previous == tab) {
            if (tab.listener != null) {
                tab.listener.onTabReselected(tab);
            }
            return;
        }
        if (previous != null && previous.listener != null) {
            previous.listener.onTabUnselected(previous);
        }
        if (tab.listener != null) {
            tab.listener.onTabSelected(tab);
        }
    }

    // Scroll position that centres the tab, as far as the row allows.
    private int scrollXFor(MaterialTab tab) {
        return Math.max(0, tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2);
    }
}
