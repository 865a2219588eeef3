/*
 * Lets the user crop a bitmap with a crop view, choosing among sixteen fixed aspect ratios or
 * turning the fixed ratio off, and returns the crop through the static croppedBitmap field.
 * onCreate picks the input from a static field of another activity, based on the intent's "value"
 * extra. It then wires one listener per button and starts the footer's slide-up animation. Done
 * crops, stores the bitmap statically and finishes with RESULT_OK, while Back finishes with no
 * result. onDestroy drops the references to views, typefaces and animations but keeps both
 * bitmaps.
 */
package com.altaria.textonphoto.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.altaria.textonphoto.R;
import com.altaria.textonphoto.crop.CropImageView;

public class CropActivityTwo extends Activity {
	
	RelativeLayout headerLayout, relLayout, footerLayout;
	CropImageView cropImageView;
	ImageButton doneButton, customButton, squareButton, ratio1Button, ratio2Button,
	ratio3Button, ratio4Button, ratio5Button, ratio6Button, ratio7Button,
	ratio8Button, ratio9Button, ratio10Button, ratio11Button, ratio12Button,
	ratio13Button, ratio14Button, ratio15Button;
	
	TextView headerText;
	Typeface buttonTypeface, headerTypeface;
	
	Animation slideUpAnimation, slideDownAnimation;
	/**
	 * Holds "image" or "sticker" from the intent extra, and is null when the extra is anything
	 * else.
	 */
	String mode;
	/**
	 * Input bitmap until Done replaces it with the cropped one.
	 */
	Bitmap sourceBitmap;
	/**
	 * Static result slot that survives this activity. It is overwritten only by a Done press.
	 */
	public static Bitmap croppedBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_crop);
		
		
	  headerLayout = (RelativeLayout) findViewById(R.id.header);
	  relLayout = (RelativeLayout) findViewById(R.id.rel);
	  footerLayout = (RelativeLayout) findViewById(R.id.footer);
	  // Hidden here and shown again just before the slide-up animation starts on it further down.
	  footerLayout.setVisibility(View.INVISIBLE);
	  cropImageView = (CropImageView) findViewById(R.id.cropimage);
	  doneButton = (ImageButton) findViewById(R.id.done);
	  customButton = (ImageButton) findViewById(R.id.cutom);
	  squareButton = (ImageButton) findViewById(R.id.square);
	  ratio1Button = (ImageButton) findViewById(R.id.ratio1);
	  ratio2Button = (ImageButton) findViewById(R.id.ratio2);
	  ratio3Button = (ImageButton) findViewById(R.id.ratio3);
	  ratio4Button = (ImageButton) findViewById(R.id.ratio4);
	  ratio5Button = (ImageButton) findViewById(R.id.ratio5);
	  ratio6Button = (ImageButton) findViewById(R.id.ratio6);
	  ratio7Button = (ImageButton) findViewById(R.id.ratio7);
	  ratio8Button = (ImageButton) findViewById(R.id.ratio8);
	  ratio9Button = (ImageButton) findViewById(R.id.ratio9);	  
	  ratio10Button = (ImageButton) findViewById(R.id.ratio10);
	  ratio11Button = (ImageButton) findViewById(R.id.ratio11);
	  ratio12Button = (ImageButton) findViewById(R.id.ratio12);
	  ratio13Button = (ImageButton) findViewById(R.id.ratio13);
	  ratio14Button = (ImageButton) findViewById(R.id.ratio14);
	  ratio15Button = (ImageButton) findViewById(R.id.ratio15);
	  
	  headerText = (TextView) findViewById(R.id.headertext);
      
	  slideUpAnimation = AnimationUtils.loadAnimation(
			  getApplicationContext(),
	                R.anim.bottom_up);
	        slideDownAnimation = AnimationUtils.loadAnimation(
	        		getApplicationContext(),
	                R.anim.bottom_down);
	        
	        footerLayout.setVisibility(View.VISIBLE);
	        footerLayout.startAnimation(slideUpAnimation);
	    
	    // Both typefaces are loaded, but only the header typeface is set on a view in this method.
	    buttonTypeface = DrawableHelper.getButtonTypeface(this);
	    headerTypeface = DrawableHelper.getHeaderTypeface(this);
	    
	    headerText.setTypeface(headerTypeface);
	    
	    // Needs extras that hold a "value" string, since getExtras() and getString's result are
	    // both dereferenced. With any value other than "image" or "sticker", mode and sourceBitmap
	    // stay null.
	    if (getIntent().getExtras().getString("value").equals("image")) {
			mode = "image";
			// Reads a static field that the selecting activity must have filled before starting
			// this one.
			sourceBitmap = SelectImageTwoActivity.sharedBitmap;
		} else if (getIntent().getExtras().getString("value").equals("sticker")) {
			mode = "sticker";
			sourceBitmap = PosterActivity.stickerBitmap;
		}
	    
	    cropImageView.setImageBitmap(sourceBitmap);
	    findViewById(R.id.btn_bck).setOnClickListener(new BackListener());
		doneButton.setOnClickListener(new DoneListener());
		// Clearing the fixed flag keeps the last ratio pair stored in the crop view. Only the flag
		// changes.
		customButton.setOnClickListener(new CustomRatioListener());
		squareButton.setOnClickListener(new RatioOneToOneListener());
		// Each ratio listener turns the fixed flag on before setting the pair. The square button
		// and ratio1 to ratio5 use the named classes below, and ratio6 to ratio15 use inline
		// listeners. Button numbers are not ordered by ratio: for example, ratio10 is 5:3 and
		// ratio11 is 5:4.
		ratio1Button.setOnClickListener(new RatioOneToTwoListener());
		ratio2Button.setOnClickListener(new RatioTwoToOneListener());
		ratio3Button.setOnClickListener(new RatioTwoToThreeListener());
		ratio4Button.setOnClickListener(new RatioThreeToTwoListener());
		ratio5Button.setOnClickListener(new RatioThreeToFourListener());
		ratio6Button.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(3, 5);
			}
		});
		ratio7Button.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 3);
			}
		});
		
		ratio8Button.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 5);
			}
		});
		
		ratio9Button.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(4, 7);
			}
		});
		
		ratio10Button.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 3);
			}
		});
		
		ratio11Button.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 4);
			}
		});
		
		ratio12Button.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 6);
			}
		});
		
		ratio13Button.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(5, 7);
			}
		});
		
		ratio14Button.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				// The pair is passed in the order shown, so this gives 9, 16, and ratio15 gives
				// the reverse, 16, 9.
				cropImageView.setAspectRatio(9, 16);
			}
		});
		
		ratio15Button.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				cropImageView.setFixedAspectRatio(true);
				cropImageView.setAspectRatio(16, 9);
			}
		});
		
	}

	/**
	 * finish() with no setResult yields the default cancelled result, and the static croppedBitmap
	 * is left unchanged.
	 */
	class BackListener implements View.OnClickListener {      
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	class DoneListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Takes the crop as the frame stands at this press, and replaces the input reference
			// with it.
			sourceBitmap = cropImageView.getCroppedImage();
	        
	        // result is not used
	        mode.equals("image");
	          // Stored for both modes. The caller reads it from here after RESULT_OK.
	          croppedBitmap = sourceBitmap;
			
			
			// No intent is attached, so croppedBitmap is the only place the image can be read
			// from.
			setResult(RESULT_OK);
			finish();
		}
	}
	class CustomRatioListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			cropImageView.setFixedAspectRatio(false);
		}
	}
	/**
	 * Square frame for squareButton.
	 */
	class RatioOneToOneListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(1, 1);
		}
	}
	class RatioOneToTwoListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(1, 2);
		}
	}
	class RatioTwoToOneListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(2, 1);
		}
	}
	class RatioTwoToThreeListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(2, 3);
		}
	}
	class RatioThreeToTwoListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(3, 2);
		}
	}
	class RatioThreeToFourListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			cropImageView.setFixedAspectRatio(true);
			cropImageView.setAspectRatio(3, 4);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cropImageView = null;
		headerLayout = null;
		relLayout = null;
		footerLayout = null;
		doneButton = null;
		customButton = null;
		squareButton = null;
		ratio1Button = null;
		ratio2Button = null;
		ratio3Button = null;
		ratio4Button = null;
		ratio5Button = null;
		ratio6Button = null;
		ratio7Button = null;
		ratio8Button = null;
		ratio9Button = null;
		ratio10Button = null;
		ratio11Button = null;
		ratio12Button = null;
		ratio13Button = null;
		ratio14Button = null;
		ratio15Button = null;
		headerText = null;
		buttonTypeface = null;
		headerTypeface = null;
		slideUpAnimation = null;
		slideDownAnimation = null;
		
		// Both calls only request a collection, and the runtime is free to ignore them.
		System.gc();
		Runtime.getRuntime().gc();
	}
	
	
}
