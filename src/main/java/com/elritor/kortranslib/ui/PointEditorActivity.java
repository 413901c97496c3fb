/*
 * Creates or edits one stored point: its code, note, latitude, longitude, icon and photo. onCreate
 * decides from the intent extras whether to load an existing row by id or start a new point,
 * optionally pre-filled with coordinates. Icon, gallery photo, camera photo and map position are
 * each obtained by starting another activity for a result and are applied in onActivityResult,
 * which keeps only the chosen paths in icon_path and image_path. savePoint then writes those paths
 * and the text fields through PointDbAdapter, inserting when _pointId is not positive and updating
 * otherwise.
 */
package com.elritor.kortranslib.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.elritor.kortrans.R;
import com.elritor.kortranslib.IconCache;
import com.elritor.kortranslib.KorTransPhotoHelper;
import com.elritor.kortranslib.PointDbAdapter;
import com.elritor.kortranslib.StoredImageHelper;
import com.elritor.ui.FullscreenImageActivity;
import com.elritor.ui.MapPointSelectorActivity;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class PointEditorActivity extends Activity {
	Button btn_kaydet;
	EditText et_kod;
	EditText et_not;
	EditText et_enlem;
	EditText et_boylam;
	/**
	 * -1, or any value not above zero, means a new point. loadPoint also resets it to -1 when the
	 * requested row is missing.
	 */
	long _pointId = -1;

	ImageButton ib_icon;
	ImageButton ib_image;
	ImageButton ib_image_remove;
	ImageButton ib_image_fullscreen;
	ImageButton ib_camera;
	ImageButton ib_pick_point;
	
	private static final int ACTIVITY_CHOOSE_ICON = 1;
	private static final int ACTIVITY_CHOOSE_PHOTO = 2;
	private static final int ACTIVITY_CAMERA_PHOTO = 3;
	private static final int ACTIVITY_PICK_POINT = 4;
	public static final String BUNDLE_POINT_ID = "POINT_ID";
	public static final String BUNDLE_POINT_LAT = "POINT_LAT";
	public static final String BUNDLE_POINT_LON = "POINT_LON";

	private String _camera_image_path;
	
    /**
     * The camera writes straight into the file handed over as EXTRA_OUTPUT, so its result intent
     * is not read. The kept name is what onActivityResult later passes to loadPhoto.
     */
    protected void requestCameraPhoto(){
    	//To request a photo from camera intent,
    	//create a non internal or external media file
    	//then request the camera to write to the file
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		File img = KorTransPhotoHelper.getNewImageName();
		//do not save the absolute path, we'll generate it when we need it.
		_camera_image_path = img.getName();
    	camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(img));        
        startActivityForResult(camera,ACTIVITY_CAMERA_PHOTO);
    }
	
	private PointDbAdapter pointDb;
	String icon_path;
	String image_path;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The pending camera file name must survive if the activity is recreated while the camera
		// is open; otherwise the returning photo could not be attached.
		outState.putString("camera_image_path", _camera_image_path);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		_camera_image_path = (String)savedInstanceState.get("camera_image_path");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.point_editor);

		try {
			// Icons are needed before the first loadIcon call below and by the icon chooser. If
			// the cache cannot be read, the editor closes.
			IconCache.Initialize(this);
		} catch (IOException e) {
			e.printStackTrace();
			finish();
			return;
		}

		et_kod = (EditText) findViewById(R.id.point_editor_et_kod);
		et_not = (EditText) findViewById(R.id.point_editor_et_not);
		et_enlem = (EditText) findViewById(R.id.point_editor_et_enlem);
		et_boylam = (EditText) findViewById(R.id.point_editor_et_boylam);

		btn_kaydet = (Button) findViewById(R.id.point_editor_btn_kaydet);
		btn_kaydet.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				if (savePoint()) finish();
			}
		});

		ib_icon = (ImageButton) findViewById(R.id.point_editor_ib_icon);
		ib_icon.setImageBitmap(null);
		ib_icon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent chooseIcon = new Intent(PointEditorActivity.this, IconChooserActivity.class);
				startActivityForResult(chooseIcon, ACTIVITY_CHOOSE_ICON);
			}
		});

		ib_image = (ImageButton) findViewById(R.id.point_editor_ib_image);
		ib_image.setImageBitmap(null);
		ib_image.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent choosePhoto = new Intent(PointEditorActivity.this, PhotoChooserActivity.class);
				startActivityForResult(choosePhoto, ACTIVITY_CHOOSE_PHOTO);
			}
		});
		
		ib_image_remove = (ImageButton) findViewById(R.id.point_editor_ib_remove_photo);
		ib_image_remove.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// Clearing sets image_path to an empty string, which a later save stores in place
				// of the old photo path.
				loadPhoto("");
			}
		});

		ib_image_fullscreen = (ImageButton) findViewById(R.id.point_editor_ib_fullscreen);
		ib_image_fullscreen.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (image_path != null && image_path.length() > 0) {
					Intent fullscreen = new Intent(PointEditorActivity.this, FullscreenImageActivity.class);
					// Only the relative name is kept in image_path, so the viewer receives the
					// absolute path built from it.
					fullscreen.putExtra("IMAGE_ABSOLUTE_PATH", KorTransPhotoHelper.getAbsolutePath(image_path));
					startActivity(fullscreen);
				}
					
			}
		});
		
		
		
		ib_camera = (ImageButton) findViewById(R.id.point_editor_ib_camera);
		ib_camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				requestCameraPhoto();
			}
		});
		
		ib_pick_point = (ImageButton) findViewById(R.id.point_editor_ib_pick_point);
		ib_pick_point.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent mpsa = new Intent(PointEditorActivity.this, MapPointSelectorActivity.class);
				// The current coordinates seed the map when both fields parse. Otherwise the
				// exception is swallowed and the selector opens without MV_LAT and MV_LON.
				try {
					double lat = Double.parseDouble(et_enlem.getText().toString());
					double lon = Double.parseDouble(et_boylam.getText().toString());
					mpsa.putExtra("MV_LAT", lat);
					mpsa.putExtra("MV_LON", lon);
				} catch (Exception e) {
					e.printStackTrace();
				}
				startActivityForResult(mpsa, ACTIVITY_PICK_POINT);
			}
		});

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			_pointId = extras.getLong(BUNDLE_POINT_ID);
			if (_pointId > 0)
				loadPoint(_pointId);
			else {
				//pick up lat/lon from extras
				double lat, lon;
				lat = extras.getDouble(BUNDLE_POINT_LAT);
				lon = extras.getDouble(BUNDLE_POINT_LON);
				// A missing extra reads as 0, so a zero latitude or longitude is treated as not
				// given and the field stays empty.
				if (lat != 0) et_enlem.setText(Double.toString(lat));
				if (lon != 0) et_boylam.setText(Double.toString(lon));
			}
		}

		// New points, including ones whose requested row was not found, start with the first
		// cached icon.
		if (_pointId <= 0)
			loadIcon(IconCache._icon_list[0]);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// A cancelled child activity leaves the current values untouched.
		if (resultCode == RESULT_CANCELED) return;
		
		Bundle bnd = null;
		if (intent != null) bnd = intent.getExtras();
		
		switch (requestCode) {
		case ACTIVITY_CHOOSE_ICON:
			if (bnd != null) {
				String iconPath = bnd.getString(IconChooserActivity.RESULT_ICON_PATH);
				loadIcon (iconPath);
			}
			break;
		case ACTIVITY_CHOOSE_PHOTO:
			if (bnd != null) {	
				String photoPath = bnd.getString(PhotoChooserActivity.RESULT_PHOTO_PATH);
				loadPhoto(photoPath);
			}
			break;
		case ACTIVITY_CAMERA_PHOTO:

			// No extras are expected from the camera; the photo was written to the file named
			// before launch.
			loadPhoto(_camera_image_path);
			
			break;
		case ACTIVITY_PICK_POINT:
			if (bnd != null) {
				double lat = bnd.getDouble("MV_LAT");
				double lon = bnd.getDouble("MV_LON");
				// Returned coordinates overwrite the fields; a missing value would read as 0.
				et_enlem.setText(Double.toString(lat));
				et_boylam.setText(Double.toString(lon));
			}
			break;

		}
	}

	private void loadPhoto(String photoPath) {
		image_path = photoPath;
		
		// A null or empty path shows no thumbnail.
		if (photoPath != null && photoPath.length() > 0) {
			ib_image.setImageBitmap(StoredImageHelper.getImageThumbnail(image_path));
		} else
			ib_image.setImageBitmap(null);
	}

	
	private void loadIcon(String iconPath) {
		icon_path = iconPath;
		ib_icon.setImageBitmap(IconCache.get(icon_path));
	}

	private boolean savePoint() {
		boolean saved = false;
		try {

			// Empty or non-numeric coordinates throw here and land in the catch. A toast is shown,
			// false is returned and the editor stays open.
			double lat = Double.parseDouble(et_enlem.getText().toString());
			double lon = Double.parseDouble(et_boylam.getText().toString());
			String name = et_kod.getText().toString();
			String note = et_not.getText().toString();

			pointDb = new PointDbAdapter(this);
			pointDb.open();
			if (_pointId <= 0) {
				// createPoint's result must be positive to count as saved, while updatePoint
				// reports success itself.
				saved = pointDb.createPoint(lat, lon, name, note, image_path,
						icon_path) > 0;
			} else {
				saved = pointDb.updatePoint(_pointId, lat, lon, name, note,
						image_path, icon_path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Nokta kaydedilemedi.", Toast.LENGTH_SHORT).show();
		} finally {
			if (pointDb != null) pointDb.close();
		}

		return saved;
	}

	private void loadPoint(long pointId) {
		pointDb = new PointDbAdapter(this);
		pointDb.open();
		Cursor cursor = pointDb.fetchPoint(pointId);

		// With no cursor or no current row, the editor falls back to creating a new point instead
		// of updating.
		if (cursor == null) {
			_pointId = -1;
			Toast.makeText(
					this,
					"Geçersiz nokta. Yeni nokta yaratmaya devam edebilirsiniz.",
					Toast.LENGTH_SHORT).show();
		} else if (cursor.isBeforeFirst() || cursor.isAfterLast()) {
			_pointId = -1;
			Toast.makeText(
					this,
					"Nokta bulunamadı. Yeni nokta yaratmaya devam edebilirsiniz.",
					Toast.LENGTH_SHORT).show();
		} else {

			// Columns are read by index: 1 latitude, 2 longitude, 3 code, 4 note, 5 photo path, 6
			// icon path.
			et_kod.setText(cursor.getString(3));
			et_not.setText(cursor.getString(4));
			
			// Locale.US keeps the decimal separator a dot so savePoint can parse the text back;
			// 39.9 is shown as "39.900000".
			et_enlem.setText(String.format(Locale.US, "%1$.6f", cursor.getDouble(1)));
			et_boylam.setText(String.format(Locale.US, "%1$.6f", cursor.getDouble(2)));

			loadIcon (cursor.getString(6));

			loadPhoto(cursor.getString(5));			
		}
		if (cursor != null) cursor.close();
		pointDb.close();
	}
}
