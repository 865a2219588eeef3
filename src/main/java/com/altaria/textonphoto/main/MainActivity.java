package com.altaria.textonphoto.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.adapter.TempPagerAdapter;

/**
 * Home: "create" walks through the background chooser and the font chooser to the editor; below
 * it, the saved templates.
 */
public class MainActivity extends Activity implements View.OnClickListener {

    /**
     * Matched in onActivityResult; other results are ignored.
     */
    static final int REQUEST_BACKGROUND = 1;
    /** The background chooser's last result, so that it reopens on that choice. */
    Bundle lastChoice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_create).setOnClickListener(this);
        ViewPager templatePager = (ViewPager) findViewById(R.id.pager);
        templatePager.setAdapter(new TempPagerAdapter(this, getFragmentManager()));
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this, SelectImageTwoActivity.class);
        if (lastChoice != null) {
            intent.putExtras(lastChoice);
            // Set only when there is a previous choice to reopen on.
            intent.putExtra("loadUserFrame", true);
        }
        startActivityForResult(intent, REQUEST_BACKGROUND);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_BACKGROUND || resultCode != RESULT_OK) {
            return;
        }
        // The same extras become lastChoice and go on to the font chooser.
        lastChoice = data.getExtras();
        // Profile "no" is a cropped picture: the font chooser reads it as the ratio "cropImg".
        if (lastChoice.getString("profile").equals("no")) {
            lastChoice.putString("ratio", "cropImg");
        }
        Intent intent = new Intent(this, SelectFontsActivity.class);
        intent.putExtras(lastChoice);
        intent.putExtra("loadUserFrame", true);
        startActivity(intent);
    }
}
