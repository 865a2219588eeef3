/*
 * Lets the user drag a view with one finger and rotate it with two, snapping the rotation to 0,
 * ±90 or ±180 when it is within 5 degrees as the last finger lifts. Each event goes first to a
 * MultiTouchDetector, whose RotationListener turns the change in span angle into a rotation. It
 * then goes to an optional GestureDetector and finally to the drag code, which moves the view only
 * while no two-finger gesture is in progress. A TouchCallback, if set, is told when a touch
 * begins, moves and ends.
 */
package com.fennotro.textmodule.gesture;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.fennotro.textmodule.BorderedView;

public class TransformTouchListener implements View.OnTouchListener {
	boolean touchActive = false;

	GestureDetector gestureDetector = null;

	public boolean rotationEnabled = true;
	/**
	 * Rotation is applied only when this is true; rotationEnabled only decides whether an angle is
	 * computed.
	 */
	public boolean rotatable = false;
	public boolean translationEnabled = true;

	private float lastX;
	private float lastY;
	private TouchCallback callback = null;

	private int activePointerId = MotionEvent.INVALID_POINTER_ID;

	private class TransformState {
		public float rotation;
		public float deltaX;
		public float deltaY;
		public float pivotX;
		public float pivotY;
		public float scaleRatio;
		public float scaleLimit;
	}

	/**
	 * Wraps once into [-180, 180]; for example, 190 becomes -170, and inputs beyond ±540 stay
	 * outside the range.
	 */
	private static float normalizeAngle(float degrees) {
		if (degrees > 180.0f) {
			return degrees - 360.0f;
		} else if (degrees < -180.0f) {
			return degrees + 360.0f;
		} else {
			return degrees;
		}
	}

	private class RotationListener extends MultiTouchDetector.SimpleMultiTouchListener {

		private Vector2 startSpan = new Vector2();
		private float startFocusX;
		private float startFocusY;

		@Override
		public boolean onGestureBegin(View view, MultiTouchDetector detector) {
			startFocusX = detector.getFocusX();
			startFocusY = detector.getFocusY();
			startSpan.set(detector.getSpanVector());
			return true;
		}


		@Override
		public boolean onGestureChange(View view, MultiTouchDetector detector) {
			TransformState state = new TransformState();
			// The angle is measured against the span saved at gesture begin, in the view-local
			// coordinates of the events the view receives. It is added to the view's current
			// rotation on each change.
			state.rotation = rotationEnabled ? Vector2.angleBetween(startSpan, detector.getSpanVector()) : 0.0f;
			state.deltaX = translationEnabled ? detector.getFocusX() - startFocusX : 0.0f;
			state.deltaY = translationEnabled ? detector.getFocusY() - startFocusY : 0.0f;
			state.pivotX = startFocusX;
			state.pivotY = startFocusY;
			state.scaleRatio = scaleRatio;
			state.scaleLimit = scaleLimit;
			applyRotation(view, state);
			// Returning false keeps the detector's start event at the moment the gesture began.
			return false;
		}
	}

	private static void translateView(View view, float dx, float dy) {
		float[] pts = {dx, dy};
		// mapVectors applies the view's rotation and scale but not its translation. It turns a
		// finger offset in view coordinates into a change of translationX/Y in the parent.
		view.getMatrix().mapVectors(pts);
		view.setTranslationX(view.getTranslationX() + pts[0]);
		view.setTranslationY(view.getTranslationY() + pts[1]);
	}

	private void applyRotation(View view, TransformState transformState) {
		if (rotatable) {
			view.setRotation(normalizeAngle(view.getRotation() + transformState.rotation));
		}
	}

	private MultiTouchDetector transformDetector = new MultiTouchDetector(new RotationListener());
	public float scaleLimit = 8;
	public float scaleRatio = 0.5f;

	public TransformTouchListener() {
	}

	public TransformTouchListener setGestureDetector(GestureDetector detector) {
		this.gestureDetector = detector;
		return this;
	}

	public TransformTouchListener setCallback(TouchCallback callback) {
		this.callback = callback;
		return this;
	}

	public TransformTouchListener setRotatable(boolean rotatable) {
		this.rotatable = rotatable;
		return this;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		RelativeLayout container=((RelativeLayout) view.getParent());

		transformDetector.onTouchEvent(view, event);
		if (this.gestureDetector != null) this.gestureDetector.onTouchEvent(event);
		// With translation disabled the method returns here, so drag, callbacks, bringToFront and
		// rotation snapping are all skipped.
		if (!translationEnabled) return true;

		float x = 0;
		float y = 0;
		int pointerIndex = 0;

		int action = event.getAction();
		int maskedAction = event.getActionMasked();

		// maskedAction & action equals maskedAction, because the masked value is the low bits of
		// action.
		switch (maskedAction & action) {
			case MotionEvent.ACTION_DOWN: {
				if (container != null)
					container.requestDisallowInterceptTouchEvent(true);
				if (callback != null)
					callback.onTouchBegin(view);

				view.bringToFront();
				if (view instanceof BorderedView)
					((BorderedView) view).setBorderVisibility(true);

				x = event.getX();
				y = event.getY();
				// Save the ID of this pointer (for dragging)
				activePointerId = event.getPointerId(0);
				break;
			}

			case MotionEvent.ACTION_POINTER_UP: {
				pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

				// Only the active pointer's lift matters. A new active pointer is taken from index
				// 0 or 1, and its position becomes the new drag reference.
				if (event.getPointerId(pointerIndex) != activePointerId) return true;

				// This was our active pointer going up. Choose a new
				// active pointer and adjust accordingly.
				int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				x = event.getX(newPointerIndex);
				y = event.getY(newPointerIndex);
				activePointerId = event.getPointerId(newPointerIndex);
				break;
			}
			case MotionEvent.ACTION_MOVE: {
				if(container!=null) {
					container.requestDisallowInterceptTouchEvent(true);
				}

				if (callback != null)
					callback.onTouchMove(view);

				// Find the index of the active pointer and fetch its position
				pointerIndex = event.findPointerIndex(activePointerId);

				if (pointerIndex == -1) return true;

				// lastX and lastY are not updated on a move. The events are relative to the view,
				// which moves with the finger, so x - lastX is the finger's offset from where it
				// grabbed the view.
				x = event.getX(pointerIndex);
				y = event.getY(pointerIndex);

				if (!transformDetector.isInProgress()) {
					// Only move if the multi-touch detector isn't processing a gesture.
					float dx = x - lastX;
					float dy = y - lastY;
					translateView(view, dx, dy);
				}
				return true;
			}
			case MotionEvent.ACTION_CANCEL: {
				activePointerId = MotionEvent.INVALID_POINTER_ID;
				return true;
			}
			case MotionEvent.ACTION_UP: {
				activePointerId = MotionEvent.INVALID_POINTER_ID;
                if(callback!=null)
                    callback.onTouchEnd(view);

				// Snaps to 0, ±90 or ±180 when within 5 degrees; for example, 87 becomes 90, -176
				// becomes -180 and 3 becomes 0. The three windows don't overlap, so at most one
				// applies.
				float rotation=view.getRotation();
				if(Math.abs(90-Math.abs(rotation))<=5)
				{
					if(rotation>0){
						rotation=Float.valueOf(90);
					}else{
						rotation=-90;
					}

				}

				if(Math.abs(0-Math.abs(rotation))<=5)
				{
					if(rotation>0){
						rotation=Float.valueOf(0);
					}else{
						rotation=-0.0f;
					}

				}

				if(Math.abs(180-Math.abs(rotation))<=5)
				{
					if(rotation>0){
						rotation=Float.valueOf(180);
					}else{
						rotation=-180;
					}

				}


				view.setRotation(rotation);
				return true;
			}
			default:
				return true;
		}
		lastX = x;
		lastY = y;
		return true;
	}


	public interface TouchCallback {
		void onTouchBegin(View view);
		void onTouchMove(View view);
		void onTouchEnd(View view);
	}

}
