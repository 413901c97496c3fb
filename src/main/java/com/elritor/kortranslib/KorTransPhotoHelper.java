/*
 * Tracks the JPEG files in the shared Pictures/kortrans folder and hands out images and fresh file
 * names for it. refreshList fills the static _image_list, and the position-based getters index
 * into that array. A position is therefore valid only for the listing taken by the latest
 * refreshList. Decoding itself is left to StoredImageHelper.
 */
package com.elritor.kortranslib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;

import java.io.File;
import java.io.FilenameFilter;

public final class KorTransPhotoHelper {
	private static boolean _is_inited = false;
    private static KorTransPhotoHelper instance;
    public static String[] _image_list;

    private KorTransPhotoHelper(){
    }
    

	/**
	 * Builds the singleton and takes the first listing; if _is_inited is already true it throws
	 * instead of reloading.
	 */
	public static synchronized boolean Initialize(Context ctx) throws Exception{
		if(!_is_inited){
    		// load the list of stored images
    		getSingletonObject();
    		refreshList();
    	}else{
    		throw new Exception("Already initialized.");
    	}
    	return true;
    }

	public static void refreshList(){
	    File path = Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES);

	    // This is the same folder StoredImageHelper uses, so names in _image_list can be passed
	    // straight to its getters.
	    File imgPath = new File(path.getAbsolutePath() + "/kortrans/");

		if(!imgPath.exists()){
			// A missing folder gives an empty array rather than null, so length reads 0.
			_image_list = new String[0];
			return;
		}
		
		_image_list = imgPath.list(
			new FilenameFilter(){
				@Override
				public boolean accept(File dir, String filename) {
					// The suffix match is case-insensitive and has no dot, so both photo.JPG and
					// photo.jpeg pass while .png files are skipped.
					return (filename.toLowerCase().endsWith("jpg") || filename.toLowerCase().endsWith("jpeg"));
				}});
    }
	
	public static String getAbsolutePath(String filename){
	    File path = Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES);

	    File imgPath = new File(path.getAbsolutePath() + "/kortrans/");
		
	    File img = new File(imgPath, filename);
	    return img.getAbsolutePath();
	}	
	
	public static synchronized Bitmap getByPosition(int position){
		// The image is decoded at quarter size on every call with nothing cached, and a name whose
		// file has since been deleted gives null.
		return StoredImageHelper.getImage(_image_list[position]);
	}

    public static synchronized KorTransPhotoHelper getSingletonObject() {
        if (instance == null) {
            instance = new KorTransPhotoHelper();
        }
        return instance;
    }

   
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }


	public static BitmapDrawable getDrawableByPosition(int position) {
		return new BitmapDrawable(getByPosition(position));
	}


	public static File getNewImageName() {
	    File path = Environment.getExternalStoragePublicDirectory(
	            Environment.DIRECTORY_PICTURES);

	    File imgPath = new File(path.getAbsolutePath() + "/kortrans/");
	    // Creates the folder if needed, so the exists checks and the later write point at a real
	    // directory.
	    imgPath.mkdirs();

	    File img = null;
	    // Linear search for the lowest free number; with KORTRANS-00000.jpg and KORTRANS-00001.jpg
	    // present, the result is KORTRANS-00002.jpg. The file itself is not created here.
	    for(int i=0; i<100000; i++){
	    	String name = String.format("KORTRANS-%1$05d.jpg", i);
		    img = new File(imgPath, name);
		    if(!img.exists()){
		    	return img;
		    }
	    }
	    
		// Reached only when all 100000 names from 00000 to 99999 exist.
		return null;
	}

}
