/*
 * Keeps decoded bitmaps for every file in the app's icons asset folder, keyed by file name, in
 * static fields shared across the process. Initialize must run first: it calls getSingletonObject,
 * whose private constructor creates the map, and then fills it. get and getByPosition only read
 * from the map, and all of these methods are synchronized on the class.
 */
package com.elritor.kortranslib;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class IconCache {
	private static boolean _is_inited = false;
    private static HashMap<String, Bitmap> _cache;
    private static AssetManager _assets;
    /**
     * File names in the order AssetManager.list returned them; getByPosition indexes into this
     * array.
     */
    public static String[] _icon_list;
    
    private static IconCache instance;

    private IconCache(){
    	_cache = new HashMap<String, Bitmap>();
    }
    

    public static synchronized boolean Initialize(Context ctx) throws IOException{
    	if(!_is_inited){
    		// load required images
    		getSingletonObject();
    		
            _assets = ctx.getAssets();
            // The listed names are relative to the icons folder, so the open path adds the prefix
            // back.
            _icon_list = _assets.list("icons");
            for(int i=0; i< _icon_list.length; i++){
                InputStream iconStream = _assets.open("icons/" + _icon_list[i]);
                try {
                    Bitmap bmp = BitmapFactory.decodeStream(iconStream);
                    _cache.put(_icon_list[i], bmp);
                } finally {
                    // Closing in finally releases the asset stream even if decoding fails.
                    iconStream.close();
                }
            }
    	}
    	return true;
    }

	public static synchronized Bitmap getByPosition(int position){
		// Throws if position is outside _icon_list, or if Initialize has not yet filled it.
		return _cache.get(_icon_list[position]);
	}
    
    
    public static synchronized Bitmap get(String fileName){
        // A name that was not in the icons folder gives null.
        return _cache.get(fileName);
    }

    public static synchronized IconCache getSingletonObject() {
        if (instance == null) {
            instance = new IconCache();
        }
        return instance;
    }

    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException();
    }
}
