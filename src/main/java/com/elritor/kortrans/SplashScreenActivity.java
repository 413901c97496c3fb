package com.elritor.kortrans;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.util.Linkify;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Shows the splash layout until the timeout passes or the user taps, then opens the main menu. A
 * preference can skip the splash entirely.
 */
public class SplashScreenActivity extends Activity {
	
	// Set the display time, in milliseconds:
	protected boolean _active = true;
	protected int _splashTime = 5000; // time to display the splash screen in ms
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
		
		//check if splash screen will be show
		SharedPreferences mySharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean show_splash = mySharedPreferences.getBoolean("show_splash", true);
		if (!show_splash){
			// Finishing before starting the menu keeps the splash out of the back stack.
			finish();
			startActivity(new Intent(this, MainMenuActivity.class));
		}
		else{		
			
			// Splash screen view
			setContentView(R.layout.splash_screen);
			
			//add web links into splash screen text
			TextView tvLink = (TextView) findViewById(R.id.tvLink);
			Linkify.addLinks(tvLink, Linkify.WEB_URLS);
		
			// Start time counter thread
			Thread splashTread = new Thread() {
			@Override
			public void run() {
				try {
				  int waited = 0;
				  // Polls in 100 ms steps, so the default 5000 ms means at most 50 sleeps. A tap
				  // leaves the loop at the next check.
				  while(_active && (waited < _splashTime)) {
				    sleep(100);
				    if(_active) {
				      waited += 100;
				      }
				    }
				  } 
				  catch(InterruptedException e) {
				    // do nothing
				  } 
			    	 finally {
				    // ekran döndürülüp yeniden yaratıldıysa ya da kullanıcı çıktıysa ana menü açılmaz
				    if (!isDestroyed()) {
				      finish();
				      // MainMenuActivity Sınıfını çağır
				      startActivity(new Intent(SplashScreenActivity.this,MainMenuActivity.class));
				    }
				  }
				  }
				};
			splashTread.start();
			}
	}
  @Override
	public boolean onTouchEvent(MotionEvent evt) {
		if(evt.getAction() == MotionEvent.ACTION_DOWN) {
			// Only the press ends the wait. Returning true consumes every touch event.
			_active = false;
			}
		return true;
		}
}
