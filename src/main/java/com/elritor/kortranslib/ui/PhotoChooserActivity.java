/*
 * Lets the user browse stored photos in a gallery, preview the tapped one in a fading image
 * switcher, and tap the preview to return its path. The gallery click records the position in
 * _last_position and shows the full drawable. The switcher click reads that position back to look
 * up the path in KorTransPhotoHelper._image_list. The photo helper must be initialised before the
 * adapter or either listener touches its lists.
 */
package com.elritor.kortranslib.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import com.elritor.kortrans.R;
import com.elritor.kortranslib.KorTransPhotoHelper;

public class PhotoChooserActivity extends Activity implements ViewSwitcher.ViewFactory  {

	ImageSwitcher iSwitcher;
	public static final String RESULT_PHOTO_PATH = "PHOTO_PATH";
	private int _last_position = AdapterView.INVALID_POSITION;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.point_photo_gallery);
		
		//try initializing photo cache
		try {
			// Without a working photo helper the gallery has nothing to show, so the screen closes
			// right away.
			KorTransPhotoHelper.Initialize(this);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			return;
		}
		

		
		iSwitcher = (ImageSwitcher) findViewById(R.id.ImageSwitcher01);
		iSwitcher.setFactory(this);
		iSwitcher.setInAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_in));
		iSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this, android.R.anim.fade_out));

		iSwitcher.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Tapping the preview before any photo was picked closes without setting a result,
				// which the caller receives as cancelled.
				if (_last_position != AdapterView.INVALID_POSITION) {
					Intent result = new Intent();
					result.putExtra(RESULT_PHOTO_PATH, KorTransPhotoHelper._image_list[_last_position]);
					setResult(RESULT_OK, result);
				}
				finish();
			}
		});
		
		Gallery gallery = (Gallery) findViewById(R.id.Gallery01);
		gallery.setAdapter(new KorTransImageAdapter(this));

		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				_last_position = position;
				iSwitcher.setImageDrawable(KorTransPhotoHelper.getDrawableByPosition(position));
			}
		});


	}

	/**
	 * Supplies the views the ImageSwitcher alternates between: full-size, aspect-preserving, on a
	 * black background.
	 */
	public View makeView() {
		ImageView iView = new ImageView(this);
		iView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		iView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
		iView.setBackgroundColor(Color.BLACK);
		return iView;
	}

	public class KorTransImageAdapter extends BaseAdapter {
		
		private Context _ctx;
		
		public KorTransImageAdapter(Context c) {
			_ctx = c;
		}

		/**
		 * The item count follows the helper's image list, the same array the switcher click
		 * indexes.
		 */
		public int getCount() {
			return KorTransPhotoHelper._image_list.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds a fresh 150x150 thumbnail on every call instead of reusing convertView. The white
		 * RelativeLayout with 1-pixel padding shows as a thin frame around it.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView iv = new ImageView(_ctx);
			iv.setImageBitmap(KorTransPhotoHelper.getByPosition(position));
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setLayoutParams(new Gallery.LayoutParams(150, 150));
			
			RelativeLayout borderImg = new RelativeLayout(_ctx);
            borderImg.setPadding(1, 1, 1, 1);
            borderImg.setBackgroundColor(Color.WHITE);
            borderImg.addView(iv);

            return borderImg;
		}
	}
}
