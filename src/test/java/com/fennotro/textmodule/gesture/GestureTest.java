/*
 * Checks the gesture code that moves and turns layers. fingers builds multi-pointer touch events
 * and pointer packs a pointer index into an action; the tests feed sequences of these to
 * TransformTouchListener, MultiTouchDetector and Vector2. The listener is checked for two-finger
 * rotation with snapping on release. The detector is checked for handing a gesture over as fingers
 * lift. angleBetween is checked for its sign and for normalising its arguments in place.
 */
package com.fennotro.textmodule.gesture;

import static org.junit.Assert.assertEquals;

import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

    /** An event of the given fingers, each {id, x, y}. */
    static MotionEvent fingers(int action, float[]... points) {
        // Each point's first value becomes the pointer id, so ids stay fixed while indexes shift
        // as fingers come and go; every pointer is a finger with pressure 1.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[points.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[points.length];
        for (int i = 0; i < points.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = (int) points[i][0];
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][1];
            coords[i].y = points[i][2];
            coords[i].pressure = 1;
        }
        // After the coords come meta and button state 0, x and y precision 1, device 0, edge flags
        // 0, the touchscreen source and flags 0; down and event times are both 0.
        return MotionEvent.obtain(0, 0, action, points.length, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    static int pointer(int action, int index) {
        // For example, POINTER_DOWN (5) with index 1 gives 5 | 1 << 8 = 261.
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    static View layer() {
        // The view gets a RelativeLayout parent, as layers have on a poster.
        RelativeLayout parent = new RelativeLayout(RuntimeEnvironment.getApplication());
        View view = new View(RuntimeEnvironment.getApplication());
        parent.addView(view);
        return view;
    }

    /** Turns a rotatable view by two fingers, the second going from 0 to the given angle. */
    static float turn(boolean rotatable, double degrees) {
        View view = layer();
        TransformTouchListener listener = new TransformTouchListener().setRotatable(rotatable);
        // The first finger stays at the origin; the second starts at (100, 0), angle 0, and moves
        // on a circle of radius 100, so 87 degrees puts it at about (5.2, 99.9).
        float[] first = {0, 0, 0};
        float x = (float) (100 * Math.cos(Math.toRadians(degrees)));
        float y = (float) (100 * Math.sin(Math.toRadians(degrees)));
        listener.onTouch(view, fingers(MotionEvent.ACTION_DOWN, first));
        listener.onTouch(view, fingers(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), first, new float[]{1, 100, 0}));
        listener.onTouch(view, fingers(MotionEvent.ACTION_MOVE, first, new float[]{1, x, y}));
        listener.onTouch(view, fingers(pointer(MotionEvent.ACTION_POINTER_UP, 1), first, new float[]{1, x, y}));
        listener.onTouch(view, fingers(MotionEvent.ACTION_UP, first));
        return view.getRotation();
    }

    @Test
    public void twoFingersTurnARotatableViewAndReleaseSnapsNearRightAngles() {
        // 87 and -176 degrees end 3 and 4 degrees from a right angle and snap to 90 and -180; 30
        // is far from one and stays; a non-rotatable listener leaves 0.
        assertEquals(90f, turn(true, 87), 0.01f);
        assertEquals(30f, turn(true, 30), 0.01f);
        assertEquals(-180f, turn(true, -176), 0.01f);
        assertEquals(0f, turn(false, 60), 0.01f);
    }

    @Test
    public void theDetectorHandsTheGestureToAFingerStillDown() {
        final int[] counts = new int[2];
        MultiTouchDetector detector = new MultiTouchDetector(new MultiTouchDetector.SimpleMultiTouchListener() {
            @Override
            public boolean onGestureBegin(View view, MultiTouchDetector detector) {
                counts[0]++;
                return true;
            }

            @Override
            public void onGestureEnd(View view, MultiTouchDetector detector) {
                counts[1]++;
            }
        });
        // a, b and c have ids 0, 1 and 2 at (0, 0), (100, 0) and (0, 100).
        float[] a = {0, 0, 0}, b = {1, 100, 0}, c = {2, 0, 100};
        detector.onTouchEvent(null, fingers(MotionEvent.ACTION_DOWN, a));
        detector.onTouchEvent(null, fingers(pointer(MotionEvent.ACTION_POINTER_DOWN, 1), a, b));
        assertEquals(50f, detector.getFocusX(), 0.01f);
        detector.onTouchEvent(null, fingers(pointer(MotionEvent.ACTION_POINTER_DOWN, 2), a, b, c));
        // Three fingers give a focus y of 50, not the three-finger mean of 33.3, so the detector
        // follows only two of them.
        assertEquals(50f, detector.getFocusY(), 0.01f);

        // The third finger lifts: the gesture goes on between the two still down.
        detector.onTouchEvent(null, fingers(pointer(MotionEvent.ACTION_POINTER_UP, 2), a, b, c));
        // A gesture began at the second finger, again at the third, and again when the third
        // lifted, so there are three begins.
        assertEquals(3, counts[0]);
        assertEquals(50f, detector.getFocusX(), 0.01f);
        assertEquals(0f, detector.getFocusY(), 0.01f);
        // The span vector equals a minus b: 0 - 100 = -100 in x.
        assertEquals(-100f, detector.getSpanVector().x, 0.01f);

        // Down to one finger: the gesture ends on it.
        detector.onTouchEvent(null, fingers(pointer(MotionEvent.ACTION_POINTER_UP, 1), a, b));
        // All three gestures have now ended, and the focus sits on a alone.
        assertEquals(3, counts[1]);
        assertEquals(0f, detector.getFocusX(), 0.01f);
        assertEquals(false, detector.isInProgress());
    }

    @Test
    public void angleBetweenNormalizesBothAndMeasuresFromTheFirst() {
        Vector2 a = new Vector2();
        a.set(3, 4);
        Vector2 b = new Vector2();
        b.set(-4, 3);
        // (3, 4) normalised is (0.6, 0.8) and (-4, 3) is (-0.8, 0.6); turning from the first to
        // the second is +90 degrees and the reverse is -90, and both vectors are left normalised.
        assertEquals(90f, Vector2.angleBetween(a, b), 0.01f);
        assertEquals(0.6f, a.x, 0.0001f);
        assertEquals(-0.8f, b.x, 0.0001f);
        assertEquals(-90f, Vector2.angleBetween(b, a), 0.01f);
    }
}
