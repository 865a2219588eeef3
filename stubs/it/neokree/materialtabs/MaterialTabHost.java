/*
 * Stand-in for MaterialTabs' MaterialTabHost (not its code): a HorizontalScrollView holding a
 * horizontal row of tabs (it.neokree.materialtabs.a). A tapped tab becomes the selected one and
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
    private final List<a> tabs = new ArrayList<>();
    private a selected;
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

    /** addTab: appends the tab's view and gives the tab its position. */
    public void a(final a tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        tab.view.setOnClickListener(v -> tabClicked(tab));
        strip.addView(tab.view, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    }

    /** newTab. */
    public a a() {
        return new a(getContext(), false);
    }

    /** Marks the tab at the position selected and the others not; no listener is told. */
    public void setSelectedNavigationItem(int position) {
        if (position < 0 || position >= tabs.size() || tabs.get(position) == selected) {
            return;
        }
        selected = tabs.get(position);
        for (a tab : tabs) {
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

    private void tabClicked(a tab) {
        a previous = selected;
        setSelectedNavigationItem(tab.position);
        if (previous == tab) {
            if (tab.listener != null) {
                tab.listener.b(tab);
            }
            return;
        }
        if (previous != null && previous.listener != null) {
            previous.listener.c(previous);
        }
        if (tab.listener != null) {
            tab.listener.a(tab);
        }
    }

    // Scroll position that centres the tab, as far as the row allows.
    private int scrollXFor(a tab) {
        return Math.max(0, tab.view.getLeft() - (getWidth() - tab.view.getWidth()) / 2);
    }
}
