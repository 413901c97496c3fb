/*
 * Shows one image file, named by an absolute path in the IMAGE_ABSOLUTE_PATH extra, as the whole
 * untitled screen. The activity finishes at once when the extra is missing or empty.
 */
package com.elritor.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;

import java.io.File;

public class FullscreenImageActivity extends Activity {

	public static final String BUNDLE_IMAGE_ABSOLUTE_PATH = "IMAGE_ABSOLUTE_PATH";
	String image_path;
	
	ImageView iv_main;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before setContentView, which is why it runs before the extras are checked.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		Bundle extras = getIntent().getExtras();
		
		if(extras != null) {
			image_path = extras.getString(BUNDLE_IMAGE_ABSOLUTE_PATH);
			if( image_path != null && image_path.length() > 0) {
				iv_main = new ImageView(this);
				setContentView(iv_main);
				loadImage(image_path);
			} else {
				finish();
			}
		} else {
			finish();
		}
	}
	
	private void loadImage(String absolutePath) {
		File img = new File(absolutePath);
		if(!img.exists()) {
			finish();
		}
		
		// decodeFile with no options decodes the whole file at full size into the bitmap shown.
		Bitmap bmp = BitmapFactory.decodeFile(img.getAbsolutePath());
		
		iv_main.setImageBitmap(bmp);
	}
}
