/*
 * Tracks a pair of pointers across touch events and reports a two-finger gesture to a
 * MultiTouchListener as begin, change and end callbacks. onTouchEvent picks which two pointer ids
 * form the pair and restarts the gesture when a third finger lands or one of the pair lifts.
 * updateGesture then recomputes the span vector, the focus midpoint and the pressures from the
 * start event and the current event. Both events are copies obtained and recycled here. Once a
 * tracked pointer goes missing, events are ignored until the next ACTION_DOWN.
 */
package com.fennotro.textmodule.gesture;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchDetector {
private Vector2 spanVector=new Vector2();
/**
 * The result of onGestureBegin becomes inProgress, so returning false leaves the detector idle. A
 * true result from onGestureChange moves the start event to the current one, so later changes are
 * measured from there.
 */
public interface MultiTouchListener {
    boolean onGestureBegin(View view, MultiTouchDetector detector);
    void onGestureEnd(View view, MultiTouchDetector detector);
    boolean onGestureChange(View view, MultiTouchDetector detector);
}

public static class SimpleMultiTouchListener implements MultiTouchListener {
    @Override
    public boolean onGestureBegin(View view, MultiTouchDetector detector) {
        return true;
    }

    @Override
    public void onGestureEnd(View view, MultiTouchDetector detector) {

    }

    @Override
    public boolean onGestureChange(View view, MultiTouchDetector detector) {
        return false;
    }
}

private final MultiTouchListener listener;

public MultiTouchDetector(MultiTouchListener listener) {
    this.listener = listener;
}

private long timeDelta;
private float focusX;
private float focusY;
private float spanX;
private float spanY;
private float prevPressure;
private float prevSpan;
private float prevAngle;
private float currentPressure;
private float startPressure;
private int firstPointerId;
private int secondPointerId;

private MotionEvent startEvent;
private MotionEvent currentEvent;

/**
 * When true, a third finger is paired with firstPointerId; when false, it is paired with
 * secondPointerId.
 */
private boolean pointerSwapped;
private boolean inProgress;
private boolean pointerLost;

private float startVectorX;
private float startVectorY;

/**
 * Returns the lowest pointer index that is neither skip0 nor the index of pointerId, or -1 if
 * there is none. For example, with three pointers, pointerId at index 1 and skip0 = 0, it returns
 * 2. Passing -1 as skip0 skips only one index.
 */
private int findThirdPointer(MotionEvent ev, int pointerId, int skip0) {
    int pointerCount=ev.getPointerCount();
    int skip1=ev.findPointerIndex(pointerId);
    for(int index=0;index<pointerCount;index++) {
        if(index==skip0||index==skip1) {
            continue;
        }
        return index;
    }
    return -1;
}

private void updateGesture(View view, MotionEvent event) {
    if(currentEvent!=null) {
        currentEvent.recycle();
    }
    currentEvent=MotionEvent.obtain(event);
    prevSpan=-1;
    prevAngle=-1;
    prevPressure=-1;
    spanVector.set(0, 0);
    MotionEvent start=startEvent;
    int pointer00=start.findPointerIndex(firstPointerId);
    int pointer01=start.findPointerIndex(secondPointerId);
    int pointer10=event.findPointerIndex(firstPointerId);
    int pointer11=event.findPointerIndex(secondPointerId);
    // If a pair pointer is missing from either event, the gesture can't be measured: the listener
    // is told it ended, and the span stays (0,0).
    if(pointer00<0||pointer01<0||pointer10<0||pointer11<0) {
        pointerLost=true;
        if(inProgress) {
            listener.onGestureEnd(view, this);
        }
        return;
    }
    float x0=start.getX(pointer00);
    float y0=start.getY(pointer00);
    float x1=start.getX(pointer01);
    float y1=start.getY(pointer01);
    float x2=event.getX(pointer10);
    float y2=event.getY(pointer10);
    float x3=event.getX(pointer11);
    float y3=event.getY(pointer11);
    //calculate the vector so we can calculate the span:
    float vx=x3-x2;
    float vy=y3-y2;
    spanVector.set(vx, vy);
    //calculate initial span vector:
    startVectorX=x1-x0;
    startVectorY=y1-y0;
    float dx=spanX=vx;
    float dy=spanY=vy;
    // Focus is the midpoint of the two current pointers. For example, first at (100,200) and
    // second at (300,400) give span (200,200) and focus (200,300).
    float fx=x2+dx*.5f;
    float fy=y2+dy*.5f;
    this.focusX=fx;
    this.focusY=fy;
    this.timeDelta=event.getEventTime()-start.getEventTime();
    this.currentPressure=event.getPressure(pointer10)+event.getPressure(pointer11);
    this.startPressure=start.getPressure(pointer00)+start.getPressure(pointer01);
}

private void reset() {
    if(startEvent!=null) {
        startEvent.recycle();
        startEvent=null;
    }
    if(currentEvent!=null) {
        currentEvent.recycle();
        currentEvent=null;
    }
    inProgress=false;
    firstPointerId=-1;
    secondPointerId=-1;
    pointerLost=false;
}
public boolean isInProgress() {
    return inProgress;
}
public boolean onTouchEvent(View view, MotionEvent event) {
    int action=event.getActionMasked();
    if(action==MotionEvent.ACTION_DOWN) {
        reset();
    }
    if(pointerLost) {
        return false;
    }
    if(inProgress) {
        switch(action) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                // A new finger ends the current gesture and starts one that keeps one old pointer
                // and pairs it with the new one. If the kept pointer is missing or equals the new
                // one, another present pointer is taken.
                listener.onGestureEnd(view, this);
                int firstId=firstPointerId;
                int secondId=secondPointerId;
                reset();
                startEvent=MotionEvent.obtain(event);
                firstPointerId=pointerSwapped?firstId:secondId;
                secondPointerId=event.getPointerId(event.getActionIndex());
                pointerSwapped=false;
                if(event.findPointerIndex(firstPointerId)<0||firstPointerId==secondPointerId) {
                    firstPointerId=event.getPointerId(findThirdPointer(event, secondPointerId, -1));
                }
                updateGesture(view, event);
                inProgress=listener.onGestureBegin(view, this);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                int pointerCount=event.getPointerCount();
                int removed=event.getActionIndex();
                int pointerId=event.getPointerId(removed);
                boolean gestureEnded=false;
                // With more than two pointers a replacement is always found, because
                // findThirdPointer skips only two indices. The lifted pointer is still in this
                // event, which is why it is passed as skip0.
                if(pointerCount>2) {
                    if(pointerId==firstPointerId) {
                        int newPointerIndex=findThirdPointer(event, secondPointerId, removed);
                        if(newPointerIndex<0) {
                            gestureEnded=true;
                        }
                        else {
                            listener.onGestureEnd(view, this);
                            firstPointerId=event.getPointerId(newPointerIndex);
                            pointerSwapped=true;
                            startEvent.recycle();
                            startEvent=MotionEvent.obtain(event);
                            updateGesture(view, event);
                            inProgress=listener.onGestureBegin(view, this);
                        }
                    }
                    else if(pointerId==secondPointerId) {
                        int newPointerIndex=findThirdPointer(event, firstPointerId, removed);
                        if(newPointerIndex<0) {
                            gestureEnded=true;
                        }
                        else {
                            listener.onGestureEnd(view, this);
                            secondPointerId=event.getPointerId(newPointerIndex);
                            pointerSwapped=false;
                            startEvent.recycle();
                            startEvent=MotionEvent.obtain(event);
                            updateGesture(view, event);
                            inProgress=listener.onGestureBegin(view, this);
                        }
                    }
                    // The start event is rebased on this event again after any swap, so the next
                    // changes are measured from the moment of the lift.
                    startEvent.recycle();
                    startEvent=MotionEvent.obtain(event);
                    updateGesture(view, event);
                }
                else {
                    gestureEnded=true;
                }
                if(!gestureEnded) {
                    break;
                }
                // With only two pointers before the lift, the gesture ends. Focus moves onto the
                // remaining finger, which is kept as firstPointerId so a later second finger can
                // pair with it.
                updateGesture(view, event);
                int newFirstId;
                if(pointerId==firstPointerId) {
                    newFirstId=secondPointerId;
                }
                else {
                    newFirstId=firstPointerId;
                }
                int newPointerIndex=event.findPointerIndex(newFirstId);
                focusX=event.getX(newPointerIndex);
                focusY=event.getY(newPointerIndex);
                listener.onGestureEnd(view, this);
                reset();
                firstPointerId=newFirstId;
                pointerSwapped=true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                updateGesture(view, event);
                // No change is reported while the summed pressure is at most 0.67 of the start's.
                // For example, a start of 0.5+0.5 = 1.0 and a current of 0.3+0.3 = 0.6 give 0.6,
                // which is skipped. A zero start pressure gives Infinity or NaN, and both pass the
                // test.
                float relativePressure=currentPressure/startPressure;
                if(!(relativePressure<=0.67f)&&listener.onGestureChange(view, this)) {
                    startEvent.recycle();
                    startEvent=MotionEvent.obtain(event);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                listener.onGestureEnd(view, this);
                reset();
                break;
            }
            // A final lift while in progress clears state without calling onGestureEnd.
            case MotionEvent.ACTION_UP: {
                reset();
                break;
            }
        }
        return true;
    }
    switch(action) {
        // The first finger's id is remembered so the next ACTION_POINTER_DOWN can pair it with the
        // second finger.
        case MotionEvent.ACTION_DOWN: {
            firstPointerId=event.getPointerId(0);
            pointerSwapped=true;
            break;
        }
        case MotionEvent.ACTION_POINTER_DOWN: {
            if(startEvent!=null) {
                startEvent.recycle();
            }
            startEvent=MotionEvent.obtain(event);
            timeDelta=0;
            int newPointerIndex=event.getActionIndex();
            int firstIndex=event.findPointerIndex(firstPointerId);
            secondPointerId=event.getPointerId(newPointerIndex);
            // If the remembered first finger is gone, or is the one just added, another present
            // pointer becomes the first.
            if(firstIndex<0||firstIndex==newPointerIndex) {
                firstPointerId=event.getPointerId(findThirdPointer(event, secondPointerId, -1));
            }
            pointerSwapped=false;
            updateGesture(view, event);
            inProgress=listener.onGestureBegin(view, this);
            break;
        }
        case MotionEvent.ACTION_UP: {
            reset();
            break;
        }
        
        
    }
    return true;
}

public float getFocusX() {
    return focusX;
}

public float getFocusY() {
    return focusY;
}

/**
 * Returns the detector's own instance, which each update overwrites, not a copy;
 * Vector2.angleBetween normalizes its arguments in place.
 */
public Vector2 getSpanVector() {
    return spanVector;
}

}
