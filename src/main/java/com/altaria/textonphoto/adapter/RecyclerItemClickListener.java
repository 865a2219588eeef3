/*
 * Reports single taps on RecyclerView rows to an OnItemClickListener with the touched child and
 * its adapter position, without taking the touch away from the list.
 */
package com.altaria.textonphoto.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

  GestureDetector gestureDetector;
  private OnItemClickListener listener;

  public RecyclerItemClickListener(Context context, OnItemClickListener listenter) {
    listener = listenter;
    gestureDetector = new GestureDetector(context, new TapGestureListener());
  }

  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    View child = rv.findChildViewUnder(e.getX(), e.getY());
    // The gesture detector only sees events over a child when a listener is set, and returns true
    // once a tap ends in a single-tap-up.
    if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
      listener.onItemClick(child, rv.getChildAdapterPosition(child));
    }
    // Never intercepts, so scrolling and child views still get every event.
    return false;
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {

  }

  public interface OnItemClickListener {
    void onItemClick(View view, int position);
  }

  class TapGestureListener extends GestureDetector.SimpleOnGestureListener {
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
      return true;
    }
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

  }
}
