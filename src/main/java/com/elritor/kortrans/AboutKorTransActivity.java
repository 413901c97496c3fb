/*
 * Shows the about screen and makes any web addresses in its text clickable.
 */
package com.elritor.kortrans;

import android.app.Activity;
import android.os.Bundle;
import android.text.util.Linkify;
import android.widget.TextView;

public class AboutKorTransActivity extends Activity {
	
	TextView tvAbout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_kortrans);

        tvAbout = (TextView)findViewById(R.id.tvAbout);
        // Runs after the layout is set and the view is found, so the text to linkify exists.
        Linkify.addLinks(tvAbout, Linkify.WEB_URLS);
    }
}
