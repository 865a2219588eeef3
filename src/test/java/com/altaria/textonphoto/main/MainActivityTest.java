/*
 * Checks the home screen's create flow: the first tap opens the picture chooser for a result, an
 * OK result forwards to the font chooser, and a second tap reopens the chooser with the choice
 * made before. One activity instance is used throughout, so the later assertions rely on it
 * keeping that choice between taps.
 */
package com.altaria.textonphoto.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.altaria.textonphoto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void createGoesThroughTheChooserToTheFontsAndReopensOnTheLastChoice() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.btn_create).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(SelectImageTwoActivity.class.getName(), chooser.getComponent().getClassName());
        // Nothing has been chosen yet, so the chooser is not asked to load a user frame.
        assertFalse(chooser.getBooleanExtra("loadUserFrame", false));

        // The chooser hands back a cropped picture.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("profile", "no"));
        // The result's profile "no" leads to the font screen with ratio "cropImg".
        Intent fonts = shadowOf(home).getNextStartedActivity();
        assertEquals(SelectFontsActivity.class.getName(), fonts.getComponent().getClassName());
        assertEquals("cropImg", fonts.getStringExtra("ratio"));
        assertTrue(fonts.getBooleanExtra("loadUserFrame", false));

        home.findViewById(R.id.btn_create).performClick();
        Intent again = shadowOf(home).getNextStartedActivityForResult().intent;
        // The second launch repeats the stored profile, ratio and flag.
        assertTrue(again.getBooleanExtra("loadUserFrame", false));
        assertEquals("no", again.getStringExtra("profile"));
        assertEquals("cropImg", again.getStringExtra("ratio"));
    }
}
