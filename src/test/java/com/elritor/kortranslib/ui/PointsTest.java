/*
 * Drives the saved-point screens end to end under Robolectric. A converter's save button opens the
 * editor, the editor writes the point, and the overview list shows, edits, converts, mails and
 * deletes it. Each screen is built from the intent the previous one started, and results go back
 * through receiveResult, so every hop checks both the intent sent and how the receiver reacts.
 * Photos are first written with StoredImageHelper so the choosers and the fullscreen viewer have
 * files to find.
 */
package com.elritor.kortranslib.ui;

import static com.elritor.kortrans.ConversionScreensTest.text;
import static com.elritor.kortrans.ConversionScreensTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.elritor.kortrans.DDtoUTMActivity;
import com.elritor.kortrans.R;
import com.elritor.kortranslib.IconCache;
import com.elritor.kortranslib.StoredImageHelper;
import com.elritor.ui.FullscreenImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Locale;

// Saved points: the editor (from a converter's save button), the list, its menus, icons and photos.
@RunWith(RobolectricTestRunner.class)
public class PointsTest {

	/**
	 * The editor is built from the intent the converter actually started, so it sees exactly the
	 * extras the save button puts.
	 */
	static PointEditorActivity editorFromConverter(String lat, String lon) {
		DDtoUTMActivity converter = Robolectric.buildActivity(DDtoUTMActivity.class).setup().get();
		type(converter, R.id.et_dd_utm_enlem, lat);
		type(converter, R.id.et_dd_utm_boylam, lon);
		converter.findViewById(R.id.dd_to_utm_ib_save_point).performClick();
		Intent save = shadowOf(converter).getNextStartedActivity();
		return Robolectric.buildActivity(PointEditorActivity.class, save).setup().get();
	}

	/**
	 * Pressing Kaydet is expected to save and finish; isFinishing is the only sign the save was
	 * accepted.
	 */
	static PointEditorActivity saveNew(String name, String note, String lat, String lon) {
		PointEditorActivity editor = editorFromConverter(lat, lon);
		type(editor, R.id.point_editor_et_kod, name);
		type(editor, R.id.point_editor_et_not, note);
		editor.findViewById(R.id.point_editor_btn_kaydet).performClick();
		assertTrue(editor.isFinishing());
		return editor;
	}

	/**
	 * onContextItemSelected reads the target row from AdapterContextMenuInfo, so the real menu is
	 * built, its item is found by title, and the item's id is wrapped in a RoboMenuItem whose menu
	 * info carries pointId. Only the id is read here; the view is null and the position is 0.
	 */
	static MenuItem contextItem(PointsOverviewActivity list, String title, final long pointId) {
		ContextMenuBuilder menu = new ContextMenuBuilder(list);
		list.onCreateContextMenu(menu, list.getListView(), null);
		for (int i = 0; i < menu.size(); i++) {
			if (menu.getItem(i).getTitle().toString().equals(title)) {
				return new RoboMenuItem(menu.getItem(i).getItemId()) {
					@Override
					public ContextMenu.ContextMenuInfo getMenuInfo() {
						return new AdapterView.AdapterContextMenuInfo(null, 0, pointId);
					}
				};
			}
		}
		// A title the menu lacks fails the test and names that title.
		throw new AssertionError(title);
	}

	static View row(PointsOverviewActivity list, int position) {
		ListView lv = list.getListView();
		// Passing a null convertView makes the adapter build a fresh row from current data, so a
		// row fetched after an edit shows the new values.
		return lv.getAdapter().getView(position, null, lv);
	}

	@Test
	public void converterSaveButtonNeedsACoordinateAndOpensTheEditorWithIt() {
		DDtoUTMActivity converter = Robolectric.buildActivity(DDtoUTMActivity.class).setup().get();
		// With both fields empty, save shows the alert and starts nothing.
		converter.findViewById(R.id.dd_to_utm_ib_save_point).performClick();
		assertEquals("Eksik Veri Girişi", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertNull(shadowOf(converter).getNextStartedActivity());

		PointEditorActivity editor = editorFromConverter("38.5", "27.25");
		assertEquals("38.5", text(editor, R.id.point_editor_et_enlem));
		assertEquals("27.25", text(editor, R.id.point_editor_et_boylam));
		// A new point starts with the first icon of IconCache.
		assertEquals(IconCache._icon_list[0], editor.icon_path);
	}

	@Test
	public void savedPointIsListedEditedConvertedAndDeleted() {
		saveNew("Nirengi 1", "kule", "38.423067", "27.13151");
		PointsOverviewActivity list = Robolectric.buildActivity(PointsOverviewActivity.class).setup().get();
		assertEquals(1, list.getListView().getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("Nirengi 1", ((android.widget.TextView) row.findViewById(R.id.point_name)).getText().toString());
		assertEquals("kule", ((android.widget.TextView) row.findViewById(R.id.point_note)).getText().toString());
		// The longitude was typed as 27.13151 but the row shows 27.131510: both values are written
		// with six decimals.
		assertEquals("38.423067 27.131510", ((android.widget.TextView) row.findViewById(R.id.point_coord)).getText().toString());
		long id = list.getListView().getAdapter().getItemId(0);

		// Tapping a row starts the editor for a result, passing the row id as POINT_ID.
		list.getListView().performItemClick(row, 0, id);
		Intent edit = shadowOf(list).getNextStartedActivityForResult().intent;
		assertEquals(id, edit.getLongExtra("POINT_ID", 0));
		// on a Turkish device, where numbers are written with a decimal comma
		Locale before = Locale.getDefault();
		// Under the Turkish locale, default number formatting uses a decimal comma. The editor
		// must still load and save the stored coordinates, which the isFinishing check confirms.
		Locale.setDefault(new Locale("tr", "TR"));
		try {
			PointEditorActivity editor = Robolectric.buildActivity(PointEditorActivity.class, edit).setup().get();
			assertEquals("Nirengi 1", text(editor, R.id.point_editor_et_kod));
			type(editor, R.id.point_editor_et_kod, "Nirengi 2");
			editor.findViewById(R.id.point_editor_btn_kaydet).performClick();
			assertTrue(editor.isFinishing());
		} finally {
			// Restored in finally so a failure here does not change the locale for later tests.
			Locale.setDefault(before);
		}
		// RESULT_OK back to the list makes it reload, so the rebuilt row shows the new name.
		shadowOf(list).receiveResult(edit, Activity.RESULT_OK, null);
		assertEquals("Nirengi 2", ((android.widget.TextView) row(list, 0).findViewById(R.id.point_name)).getText().toString());

		// The UTM item starts DDtoUTMActivity with the point's latitude in LAT.
		list.onContextItemSelected(contextItem(list, "UTM'ye Çevir", id));
		Intent utm = shadowOf(list).getNextStartedActivity();
		assertEquals(DDtoUTMActivity.class.getName(), utm.getComponent().getClassName());
		assertEquals(38.423067, utm.getDoubleExtra("LAT", 0), 1e-9);

		// Sil deletes at once; no confirmation stands between the tap and the empty list.
		list.onContextItemSelected(contextItem(list, "Sil", id));
		assertEquals(0, list.getListView().getAdapter().getCount());
	}

	@Test
	public void tumunuMailSendsEveryPoint() {
		saveNew("A", "bir", "38.4", "27.1");
		saveNew("B", "iki", "39.9", "32.8");
		PointsOverviewActivity list = Robolectric.buildActivity(PointsOverviewActivity.class).setup().get();
		list.onOptionsItemSelected(new RoboMenuItem(R.id.tumunu_mail));
		Intent chooser = shadowOf(list).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The mail goes through a chooser, so the SEND intent is unwrapped from EXTRA_INTENT. Each
		// point is a line of the form name: note (lat: x, lon: y).
		String body = send.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		assertTrue(body, body.contains("A: bir (lat: 38.4, lon: 27.1)"));
		assertTrue(body, body.contains("B: iki (lat: 39.9, lon: 32.8)"));

		// The yeni menu item opens an empty editor.
		list.onOptionsItemSelected(new RoboMenuItem(R.id.yeni));
		assertEquals(PointEditorActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void iconChooserReturnsTheTappedIcon() {
		PointEditorActivity editor = editorFromConverter("38.5", "27.25");
		editor.findViewById(R.id.point_editor_ib_icon).performClick();
		Intent choose = shadowOf(editor).getNextStartedActivityForResult().intent;
		IconChooserActivity chooser = Robolectric.buildActivity(IconChooserActivity.class, choose).setup().get();
		GridView grid = (GridView) chooser.findViewById(R.id.icon_chooser_gv_icons);
		// The grid has one cell per IconCache entry, in list order, so position 2 returns
		// _icon_list[2].
		assertEquals(IconCache._icon_list.length, grid.getAdapter().getCount());
		grid.performItemClick(null, 2, 2);
		Intent result = shadowOf(chooser).getResultIntent();
		assertEquals(IconCache._icon_list[2], result.getStringExtra("ICON_PATH"));

		shadowOf(editor).receiveResult(choose, Activity.RESULT_OK, result);
		assertEquals(IconCache._icon_list[2], editor.icon_path);
		// assertSame shows the button shows the very bitmap held in IconCache, not a fresh decode.
		assertSame(IconCache.get(IconCache._icon_list[2]),
				((BitmapDrawable) ((ImageButton) editor.findViewById(R.id.point_editor_ib_icon)).getDrawable()).getBitmap());
	}

	@Test
	public void photoChooserListsTheStoredPhotosAndReturnsTheChosenOne() {
		// One saved image means the gallery lists exactly one photo.
		assertTrue(StoredImageHelper.saveImage(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), "KORTRANS-00000.jpg"));
		PointEditorActivity editor = editorFromConverter("38.5", "27.25");
		editor.findViewById(R.id.point_editor_ib_image).performClick();
		Intent choose = shadowOf(editor).getNextStartedActivityForResult().intent;
		PhotoChooserActivity chooser = Robolectric.buildActivity(PhotoChooserActivity.class, choose).setup().get();
		Gallery gallery = (Gallery) chooser.findViewById(R.id.Gallery01);
		assertEquals(1, gallery.getAdapter().getCount());
		// Selecting in the gallery only shows the photo; tapping the ImageSwitcher confirms it.
		// The result holds the bare file name, not a path.
		gallery.performItemClick(null, 0, 0);
		chooser.findViewById(R.id.ImageSwitcher01).performClick();
		Intent result = shadowOf(chooser).getResultIntent();
		assertEquals("KORTRANS-00000.jpg", result.getStringExtra("PHOTO_PATH"));

		shadowOf(editor).receiveResult(choose, Activity.RESULT_OK, result);
		assertEquals("KORTRANS-00000.jpg", editor.image_path);
		// Removing the photo clears the button's bitmap and sets image_path to the empty string,
		// not null.
		editor.findViewById(R.id.point_editor_ib_remove_photo).performClick();
		assertNull(((BitmapDrawable) ((ImageButton) editor.findViewById(R.id.point_editor_ib_image)).getDrawable()).getBitmap());
		assertEquals("", editor.image_path);
	}

	@Test
	public void cameraPhotoIsLoadedAndShownFullScreen() {
		PointEditorActivity editor = editorFromConverter("38.5", "27.25");
		editor.findViewById(R.id.point_editor_ib_camera).performClick();
		Intent camera = shadowOf(editor).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera intent names its output file in EXTRA_OUTPUT. The test writes a bitmap under
		// that file's name to act as the camera.
		File output = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		assertTrue(StoredImageHelper.saveImage(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), output.getName()));
		// The result data is null, so the editor takes the photo from the output file it chose,
		// storing only its name.
		shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null);
		assertEquals(output.getName(), editor.image_path);

		editor.findViewById(R.id.point_editor_ib_fullscreen).performClick();
		Intent fullscreen = shadowOf(editor).getNextStartedActivity();
		// Saving by name and reading the absolute path back show that StoredImageHelper and the
		// camera output use the same directory.
		assertEquals(output.getAbsolutePath(), fullscreen.getStringExtra("IMAGE_ABSOLUTE_PATH"));
		assertFalse(Robolectric.buildActivity(FullscreenImageActivity.class, fullscreen).setup().get().isFinishing());

		// Once the file is gone, the fullscreen viewer finishes at once instead of showing it.
		output.delete();
		assertTrue(Robolectric.buildActivity(FullscreenImageActivity.class, fullscreen).setup().get().isFinishing());
	}
}
