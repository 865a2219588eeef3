/*
 * Adds in-place normalization and a signed angle in degrees between two directions to PointF.
 */
package com.fennotro.textmodule.gesture;

import android.graphics.PointF;

public class Vector2 extends PointF {
    public static float angleBetween(Vector2 a,Vector2 b)
    {

        // Both arguments are rescaled in place; a zero vector becomes NaN.
        a.normalize();
        b.normalize();

        return (float)((Math.atan2(b.y, b.x)-Math.atan2(a.y, a.x))*(180/Math.PI));
    }

    public void normalize()
    {
        float mod=(float)Math.sqrt(x*x+y*y);
        x/=mod;
        y/=mod;
    }
}
