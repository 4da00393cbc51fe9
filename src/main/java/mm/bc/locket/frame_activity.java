/*
 * Lets the user place a picked photo in a movable, scalable view, lay one of thirty frame
 * drawables over it, apply one of many image filters in the background, and save or share a
 * snapshot of the composed layout as a JPEG. The photo comes from the static UtilImg.bitPick, read
 * once in onCreate into src. Every filter run starts from that same src, so filters replace each
 * other rather than stacking. Saving and sharing both capture relForSave with loadBitmapFromView
 * and write the result through saveImg under /sdcard/Diwali_Frames/. Banner, interstitial and
 * StartApp ads are loaded in onCreate and shown or reloaded at various taps.
 */
package mm.bc.locket;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import mm.bc.locket.imageeffect.ImageFilters;
import mm.bc.locket.imageeffect.multitouch.PhotoSortrView;

@SuppressLint( { "SdCardPath", "ShowToast", "SimpleDateFormat" })
public class frame_activity extends Activity {

	// Built once in onCreate and reused for every later interstitial reload in setFrames and the
	// save action.
	AdRequest adRequest;
	// The listener set in onCreate shows this ad whenever a load completes, so each loadAd call
	// elsewhere leads to a display once the ad arrives.
	private InterstitialAd interstitial;

	PhotoSortrView photoSorter;
	// Written by doBack.doInBackground and read by doBack.onPostExecute; it holds the most recent
	// filter result.
	Bitmap bmp = null;

	// Progress Dialog
	ProgressDialog pDialog;

	ImageFilters imgFilter = new ImageFilters();

	// the picked image
	private Bitmap src = null;

	HorizontalScrollView scrollFrame, scrollEffect, scrollOverlay;

	RelativeLayout relSetImg, relForSave;
	ImageView imgSetFrame;

	// Created with this activity as its context during field initialisation, before onCreate runs.
	private StartAppAd startAppAd= new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The StartApp SDK is initialised before the first startAppAd.loadAd call below.
		StartAppSDK.init(this, Jonson.DEV_ID,Jonson.AD_APP_ID,true);
		setContentView(R.layout.activity_frame);

		startAppAd.loadAd();	
		// Create the ad and add it to the view.
		try {AdView adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(Jonson.BANNER_AD_PUB_ID);

		RelativeLayout layout = findViewById(R.id.adView);
		layout.addView(adView);

		// Initiate a generic request.
		adRequest = new AdRequest.Builder().build();

		// Load the ad.
		adView.loadAd(adRequest);

		// Prepare an intersitial for use later.
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(Jonson.INTRESTITIAL_AD_PUB_ID);
		interstitial.loadAd(adRequest);
		// Show the intersitial when it's ready
		interstitial.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				if (interstitial.isLoaded()) {
					interstitial.show();
				}
			}

			public void onAdFailedToLoad(int errorCode) {

			}
		});
		}catch(Exception e)
		{
			
		}
		// Not cancelable, so the user cannot dismiss it while a filter runs; doBack shows it
		// before the work and dismisses it afterwards.
		pDialog= new ProgressDialog(this);

		pDialog.setMessage("Please wait...");

		pDialog.setCancelable(false);

		// src stays fixed for the life of the activity and is the input for every filter.
		src = UtilImg.bitPick;

		photoSorter = new PhotoSortrView(this);

		relSetImg = findViewById(R.id.relSetImage2);
		try {
			// The picked bitmap is wrapped as a drawable and handed to PhotoSortrView, which is
			// then added to relSetImg; a NullPointerException or OutOfMemoryError here shows a
			// toast and closes the activity.
			Drawable d = new BitmapDrawable(getResources(), src);

			photoSorter.loadImage(frame_activity.this, d);

			relSetImg.addView(photoSorter);
		} catch (NullPointerException | OutOfMemoryError e) {
			Toast.makeText(frame_activity.this, "Something wrong! Try again!",
					Toast.LENGTH_SHORT).show();
			finish();
		}
		scrollFrame = findViewById(R.id.scrollFrames);
		scrollEffect = findViewById(R.id.scrollEffects);
		// The effects strip starts hidden; onclicked toggles it and the frames strip.
		scrollEffect.setVisibility(View.GONE);
		imgSetFrame = findViewById(R.id.imgSetFrame);

		// Whatever this layout contains when the user saves or shares becomes the output image.
		relForSave = findViewById(R.id.relForSave);

	}
	
	// Maps each thumbnail id f1 to f30 to drawable frame1 to frame30 on imgSetFrame, replacing the
	// previous frame. Ids f5, f10, f15, f20, f25 and f28 also reload the interstitial, which the
	// listener then shows. Other ids do nothing.
	public void setFrames(View v) {
		switch (v.getId()) {
		case R.id.f1:
			imgSetFrame.setImageResource(R.drawable.frame1);
			break;
		case R.id.f2:
			imgSetFrame.setImageResource(R.drawable.frame2);
			break;
		case R.id.f3:
			imgSetFrame.setImageResource(R.drawable.frame3);
			break;
		case R.id.f4:
			imgSetFrame.setImageResource(R.drawable.frame4);
			break;
		case R.id.f5:
			interstitial.loadAd(adRequest);
			imgSetFrame.setImageResource(R.drawable.frame5);
			break;
		case R.id.f6:
			imgSetFrame.setImageResource(R.drawable.frame6);
			break;
		case R.id.f7:
			imgSetFrame.setImageResource(R.drawable.frame7);
			break;
		case R.id.f8:
			imgSetFrame.setImageResource(R.drawable.frame8);
			break;
		case R.id.f9:
			imgSetFrame.setImageResource(R.drawable.frame9);
			break;
		case R.id.f10:
			interstitial.loadAd(adRequest);
			imgSetFrame.setImageResource(R.drawable.frame10);
			break;
		case R.id.f11:
			imgSetFrame.setImageResource(R.drawable.frame11);
			break;
		case R.id.f12:
			imgSetFrame.setImageResource(R.drawable.frame12);
			break;
		case R.id.f13:
			imgSetFrame.setImageResource(R.drawable.frame13);
			break;
		case R.id.f14:
			imgSetFrame.setImageResource(R.drawable.frame14);
			break;
		case R.id.f15:
			interstitial.loadAd(adRequest);
			imgSetFrame.setImageResource(R.drawable.frame15);
			break;
		case R.id.f16:
			imgSetFrame.setImageResource(R.drawable.frame16);
			break;
		case R.id.f17:
			imgSetFrame.setImageResource(R.drawable.frame17);
			break;
		case R.id.f18:
			imgSetFrame.setImageResource(R.drawable.frame18);
			break;
		case R.id.f19:
			imgSetFrame.setImageResource(R.drawable.frame19);
			break;
		case R.id.f20:
			interstitial.loadAd(adRequest);
			imgSetFrame.setImageResource(R.drawable.frame20);
			break;
		case R.id.f21:
			imgSetFrame.setImageResource(R.drawable.frame21);
			break;
		case R.id.f22:
			imgSetFrame.setImageResource(R.drawable.frame22);
			break;
		case R.id.f23:
			imgSetFrame.setImageResource(R.drawable.frame23);
			break;
		case R.id.f24:
			imgSetFrame.setImageResource(R.drawable.frame24);
			break;
		case R.id.f25:
			interstitial.loadAd(adRequest);
			imgSetFrame.setImageResource(R.drawable.frame25);
			break;
		case R.id.f26:
			imgSetFrame.setImageResource(R.drawable.frame26);
			break;
		case R.id.f27:
			imgSetFrame.setImageResource(R.drawable.frame27);
			break;
		case R.id.f28:
			interstitial.loadAd(adRequest);
			imgSetFrame.setImageResource(R.drawable.frame28);
			break;
		case R.id.f29:
			imgSetFrame.setImageResource(R.drawable.frame29);
			break;
		case R.id.f30:
			imgSetFrame.setImageResource(R.drawable.frame30);
			break;

		default:
			break;
		}
	}



	// Turns an effect button id into a numeric effect code for doBack. With no picked image it
	// only shows a toast. Some buttons also show a StartApp ad and preload the next one before the
	// filter starts.
	public void buttonClicked(View v) {
		if (src == null) {
			Toast.makeText(frame_activity.this, "Please take image first..",
					Toast.LENGTH_SHORT).show();
		} else {

			switch (v.getId()) {
			case R.id.effect_black:
				// For example, effect_color_red passes 6, which doBack maps to
				// applyColorFilterEffect(src, 255, 0, 0). Codes 3, 5 and 7 have cases in doBack
				// but no button here.
				new doBack(1).execute();
				break;
			case R.id.effect_boost_1:
			    startAppAd.showAd();
			    startAppAd.loadAd();
				new doBack(2).execute();
				break;
			case R.id.effect_boost_3:
				new doBack(4).execute();
				break;
			case R.id.effect_color_blue:
				new doBack(8).execute();
				break;
			case R.id.effect_color_red:
				new doBack(6).execute();
				break;
			case R.id.effect_color_depth_32:
				new doBack(10).execute();
				break;
			case R.id.effect_color_depth_64:
				new doBack(9).execute();
				break;
			case R.id.effect_contrast:
				startAppAd.showAd();
				startAppAd.loadAd();
				new doBack(11).execute();
				break;
			case R.id.effect_emboss:
				new doBack(12).execute();
				break;
			case R.id.effect_engrave:
				new doBack(13).execute();
				break;
			case R.id.effect_flea:
				new doBack(14).execute();
				break;
			case R.id.effect_gamma:
				startAppAd.showAd();
				startAppAd.loadAd();
				new doBack(16).execute();
				break;
			case R.id.effect_gaussian_blue:
				new doBack(15).execute();
				break;
			case R.id.effect_grayscale:
				new doBack(17).execute();
				break;
			case R.id.effect_hue:
				new doBack(18).execute();
				break;
			case R.id.effect_invert:
				new doBack(19).execute();
				break;
			case R.id.effect_mean_remove:
				new doBack(20).execute();
				break;
			case R.id.effect_saturation:
				startAppAd.showAd();
				startAppAd.loadAd();
				new doBack(21).execute();
				break;
			case R.id.effect_sepia:
				new doBack(22).execute();
				break;
			case R.id.effect_sepia_blue:
				new doBack(24).execute();
				break;
			case R.id.effect_sepia_green:
				new doBack(23).execute();
				break;
			case R.id.effect_sheding_cyan:
				new doBack(26).execute();
				break;
			case R.id.effect_sheding_green:
				new doBack(28).execute();
				break;
			case R.id.effect_sheding_yellow:
				startAppAd.showAd();
				startAppAd.loadAd();
				new doBack(27).execute();
				break;
			case R.id.effect_smooth:
				new doBack(25).execute();
				break;

			case R.id.effect_tint:
				new doBack(29).execute();
				break;

			default:
				break;
			}
		}
	}

	/** Applies the selected effect to the picked image in the background */
	private class doBack extends AsyncTask<Void, Void, Void> {

		/**
		 * The effect code chosen in buttonClicked; a code without a case leaves bmp unchanged.
		 */
		int chk_eff;

		public doBack(int i) {
			chk_eff = i;
		}

		/**
		 * Runs on the UI thread before doInBackground, so the blocking dialog is up before
		 * filtering starts.
		 */
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();

		}

		/**
		 * Runs off the UI thread and stores its result in the shared field bmp. It always reads
		 * the original src, so grayscale followed by sepia gives sepia on the original photo, not
		 * on the grey one.
		 */
		protected Void doInBackground(Void... params) {

			switch (chk_eff) {
			case 1:
				bmp = imgFilter.applyBlackFilter(src);
				break;
			case 2:
				bmp = imgFilter.applyBoostEffect(src, 1, 1.0f);
				break;
			case 3:
				bmp = imgFilter.applyBoostEffect(src, 2, 1.0f);
				break;
			case 4:
				bmp = imgFilter.applyBoostEffect(src, 3, 3.0f);
				break;
			case 5:
				bmp = imgFilter.applyBrightnessEffect(src, 80);
				break;
			case 6:
				bmp = imgFilter.applyColorFilterEffect(src, 255, 0, 0);
				break;
			case 7:
				bmp = imgFilter.applyColorFilterEffect(src, 0, 255, 0);
				break;
			case 8:
				bmp = imgFilter.applyColorFilterEffect(src, 0, 0, 255);
				break;
			case 9:
				bmp = imgFilter.applyDecreaseColorDepthEffect(src, 64);
				break;
			case 10:
				bmp = imgFilter.applyDecreaseColorDepthEffect(src, 32);
				break;
			case 11:
				bmp = imgFilter.applyContrastEffect(src, 70);
				break;
			case 12:
				bmp = imgFilter.applyEmbossEffect(src);
				break;
			case 13:
				bmp = imgFilter.applyEngraveEffect(src);
				break;
			case 14:
				bmp = imgFilter.applyFleaEffect(src);
				break;
			case 15:
				bmp = imgFilter.applyGaussianBlurEffect(src);
				break;
			case 16:
				bmp = imgFilter.applyGammaEffect(src, 1.8, 1.8, 1.8);
				break;
			case 17:
				bmp = imgFilter.applyGreyscaleEffect(src);
				break;
			case 18:
				bmp = imgFilter.applyHueFilter(src, 2);
				break;
			case 19:
				bmp = imgFilter.applyInvertEffect(src);
				break;
			case 20:
				bmp = imgFilter.applyMeanRemovalEffect(src);
				break;
			case 21:
				bmp = imgFilter.applySaturationFilter(src, 1);
				break;
			case 22:
				bmp = imgFilter.applySepiaToningEffect(src, 10, 1.5, 0.6, 0.12);
				break;
			case 23:
				bmp = imgFilter.applySepiaToningEffect(src, 10, 0.88, 2.45,
						1.43);
				break;
			case 24:
				bmp = imgFilter.applySepiaToningEffect(src, 10, 1.2, 0.87, 2.1);
				break;
			case 25:
				bmp = imgFilter.applySmoothEffect(src, 100);
				break;
			case 26:
				bmp = imgFilter.applyShadingFilter(src, Color.CYAN);
				break;
			case 27:
				bmp = imgFilter.applyShadingFilter(src, Color.YELLOW);
				break;
			case 28:
				bmp = imgFilter.applyShadingFilter(src, Color.GREEN);
				break;
			case 29:
				bmp = imgFilter.applyTintEffect(src, 100);
				break;
			default:
				break;
			}

			return null;
		}

		/**
		 * Back on the UI thread, the old image is removed before the filtered one loads, so the
		 * view holds one image at a time. A NullPointerException or OutOfMemoryError shows a toast
		 * and finishes the activity. The dialog is dismissed either way.
		 */
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			try {
			photoSorter.removeImages();
			Drawable d1 = new BitmapDrawable(getResources(), bmp);
			photoSorter.loadImage(frame_activity.this, d1);
			}catch (NullPointerException | OutOfMemoryError e) {
				Toast.makeText(frame_activity.this, "Something wrong! Try again!",
						Toast.LENGTH_SHORT).show();
				finish();
			}
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}

		}
	}

	// Internet connection check
	private boolean isOnline() {
		// Returns true only when an active network exists and reports itself connected; only the
		// moreapp action uses it, to decide whether to open GiftActivity.
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if (netInfo != null && netInfo.isConnected()) {
			return true;
		}
		return false;
	}

	// Frames and effects toggle as two exclusive strips: opening one hides the other, and tapping
	// the open one again hides it.
	public void onclicked(View v) {

		switch (v.getId()) {

		case R.id.imgFrames:

			if (scrollFrame.getVisibility() == View.GONE) {
				scrollFrame.setVisibility(View.VISIBLE);
				scrollEffect.setVisibility(View.GONE);
			} else {
				scrollFrame.setVisibility(View.GONE);
			}
			break;

		case R.id.imgEffects:
			// The StartApp ad is shown on every tap of the effects button, whether the strip opens
			// or closes.
			startAppAd.showAd();
			startAppAd.loadAd();
			if (scrollEffect.getVisibility() == View.GONE) {
				scrollEffect.setVisibility(View.VISIBLE);
				scrollFrame.setVisibility(View.GONE);
			} else {
				scrollEffect.setVisibility(View.GONE);
			}
			break;

		case R.id.save: {
			interstitial.loadAd(adRequest);
			// The file name is the current time to the second, so two saves within the same second
			// write the same file and the later one overwrites it.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String name = sdf.format(new Date());

			Bitmap bitMap = frame_activity
					.loadBitmapFromView(relForSave);

			saveImg(bitMap, name);
		}
			break;
		case R.id.fshare:

			shareImg();

			break;

		case R.id.moreapp:

			if (isOnline()) {

				Intent i = new Intent(frame_activity.this, GiftActivity.class);
				startActivity(i);

			} else {
				Toast.makeText(getApplicationContext(),
						"Please check internet connection", Toast.LENGTH_SHORT).show();
			}

			break;

		}

	}

	public void shareImg() {
		// Uses a fixed name, so each share overwrites the previous forShare.jpg. The intent is
		// sent only if saveImg reports success.
		String name = "forShare";
		Bitmap bitMap = frame_activity
				.loadBitmapFromView(relForSave);
		if (!saveImg(bitMap, name))
			return;
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/jpeg");
		// This path must match the directory saveImg writes to, or the shared URI will point at a
		// missing file.
		intent.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file:///sdcard/Diwali_Frames/" + name + ".jpg"));
		startActivity(Intent.createChooser(intent, "Share Image"));
	}

	// Compresses the bitmap to JPEG at quality 100 in memory, then writes the bytes to name.jpg in
	// the fixed directory. It returns false after an IOException toast and true after a success
	// toast, so shareImg also shows the success toast.
	@SuppressLint("ShowToast")
	public boolean saveImg(Bitmap bitmap, String name) {

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitmap.compress(CompressFormat.JPEG, 100, bytes);
		File wallpaperDirectory = new File("/sdcard/Diwali_Frames/");
		// mkdirs also creates missing parent directories; its boolean result is not checked, so a
		// failure to create the directory only shows up later as an IOException.
		wallpaperDirectory.mkdirs();
		File f = new File(wallpaperDirectory, name + ".jpg");
		try {

			// If the file already exists, createNewFile leaves it in place and FileOutputStream
			// then truncates and overwrites it.
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);
			fo.write(bytes.toByteArray());
			fo.close();

		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(frame_activity.this, "Save failed",
					Toast.LENGTH_SHORT).show();
			return false;
		}
		Toast.makeText(frame_activity.this, "Save Successfully",
				Toast.LENGTH_SHORT).show();
		return true;

	}

	// Renders a view into a new ARGB_8888 bitmap at four bytes per pixel, so a 1080 by 1080 view
	// needs about 4.7 MB. A view not yet measured is first measured and laid out at the origin.
	// Otherwise it is re-laid out at its current bounds before drawing.
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b;
		if (v.getMeasuredHeight() <= 0) {
			v.measure(WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
			b = Bitmap.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(c);

		} else {
			b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);
		}
		return b;

	}

	@Override
	public void onBackPressed() {
		// Back always shows a StartApp ad, preloads the next one and finishes the activity without
		// calling the superclass handler.
		startAppAd.showAd();
		startAppAd.loadAd();
		finish();
	}
	    
}
