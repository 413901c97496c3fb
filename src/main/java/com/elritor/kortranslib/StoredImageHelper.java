/*
 * Reads and writes JPEG files in the kortrans folder under the shared Pictures directory. getImage
 * returns a quarter-size decode, getImageThumbnail a small preview for list rows, and saveImage
 * writes a bitmap as JPEG. Each resolves the file name against that same folder.
 */
package com.elritor.kortranslib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StoredImageHelper {
	public static Bitmap getImage(String fileName){	
		// Get the directory for the user's public pictures directory. 
	    File path = Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES);

	    File imgPath = new File(path.getAbsolutePath() + "/kortrans/");
		
	    File img = new File(imgPath, fileName);
	    if(img.exists()){
	    	BitmapFactory.Options opt = new BitmapFactory.Options();
	    	// A sample size of 4 decodes every fourth pixel in each direction, so a 4000x3000
	    	// photo loads as 1000x750 and takes one sixteenth of the memory.
	    	opt.inSampleSize = 4;
	    	return BitmapFactory.decodeFile(img.getAbsolutePath(), opt);
	    }else{
	    	return null;
	    }
	}


	public static Bitmap getImageThumbnail(String fileName){
		// The guard stops an empty name from resolving to the folder itself, which would pass the
		// exists check.
		if(fileName == null || fileName.length() == 0) return null;
		
		// Get the directory for the user's public pictures directory. 
	    File path = Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES);

	    File imgPath = new File(path.getAbsolutePath() + "/kortrans/");
		
	    File img = new File(imgPath, fileName);
	    if(img.exists()){
	    	Bitmap bmp = null;
			Bitmap thumb = null;
	    	try {
				ExifInterface exif = new ExifInterface(img.getAbsolutePath());
				// An embedded EXIF thumbnail is returned as it is, at whatever size it was stored,
				// so the full image is never decoded.
				if(exif.hasThumbnail()){
					byte[] exifThumb = exif.getThumbnail();
			    	bmp = BitmapFactory.decodeByteArray(exifThumb, 0, exifThumb.length);
			    	return bmp;
			    }else{
			    	BitmapFactory.Options opt = new BitmapFactory.Options();
			    	opt.inSampleSize = 4;
			    	bmp = BitmapFactory.decodeFile(img.getAbsolutePath(), opt);
			    	// A file that is not a decodable image gives null.
			    	if (bmp == null) return null;
			    	// Forces exactly 110x110 without filtering, so non-square photos are
			    	// stretched; for example 1000x750 is squeezed to 110x110.
			    	thumb = Bitmap.createScaledBitmap(bmp, 110, 110, false);
			    	// The intermediate decode is released at once, since only the scaled copy is
			    	// returned.
			    	bmp.recycle();
			    	return thumb;
			    }
			} catch (IOException e) {
				// Unreadable EXIF data is logged and handled like a missing file.
				e.printStackTrace();
				return null;
			}

	    }else{
	    	return null;
	    }
	}
	
	
	public static boolean saveImage(Bitmap bmp, String fileName){
		File img;
		// Request the local public pictures directory from the system.
		File path = Environment.getExternalStoragePublicDirectory(
		        Environment.DIRECTORY_PICTURES);

		File imgPath = new File(path.getAbsolutePath() + "/kortrans/");
		
		img = new File(imgPath, fileName);

		boolean success = false;

		// Save the picture in a new file.
		try {
		    // Ensure that the directory exists.
		    imgPath.mkdirs();
		    FileOutputStream fos = new FileOutputStream(img);
		    try {
		    	// Quality is 90 out of 100, and FileOutputStream replaces any existing file with
		    	// the same name.
		    	bmp.compress(Bitmap.CompressFormat.JPEG, 90, fos);
		    	fos.flush();
		    } finally {
		    	// Closing in finally releases the file even if compress or flush throws.
		    	fos.close();
		    }
		    success = true;
		} catch (IOException e) {
		    // Any write failure is logged under the ExternalStorage tag and reported as false.
		    Log.w("ExternalStorage", "Error writing " + fileName, e);
		    success = false;
		}

		return success;
	}	
}
