/*
 * Launcher screen with two buttons: one sends the user to the system live wallpaper chooser, and
 * the other opens BubblesSettings. Both buttons share one click listener that branches on the view
 * id.
 */
package com.brilavan.bubbles;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

public class BubblesStartUp extends Activity {

	static final String TAG = "BubblesStartUp";
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);

    	Button btn_install = (Button)this.findViewById(R.id.btn_install);
        btn_install.setOnClickListener(btnListener);

    	Button btn_settings = (Button)this.findViewById(R.id.btn_settings);
        btn_settings.setOnClickListener(btnListener);
    }
    
    /**
     * A click from a view whose id matches neither button falls through the switch and does
     * nothing.
     */
    private View.OnClickListener btnListener = new View.OnClickListener() {
    	public void onClick(View v) {

    		switch(v.getId()) {
	    		case R.id.btn_install:
	    			callChooser();
	    			break;
	    	
	    		case R.id.btn_settings:
	    			// The settings activity opens on top of this one, which stays in the back
	    			// stack.
	    			Intent settings = new Intent(getBaseContext(), BubblesSettings.class);
	    			startActivity(settings);
	    			break;
    		}
    	}
    };

    /**
     * Shows a long toast with the toast_select text, launches the live wallpaper chooser, then
     * finishes this activity so that going back from the chooser does not return here.
     */
    void callChooser() {
    	
	    String toastMessage = getString(R.string.toast_select);
	    int duration = Toast.LENGTH_LONG;
	    Toast toast = Toast.makeText(BubblesStartUp.this, toastMessage, duration);
	    toast.show();
	
	    Intent intent = new Intent();
	    intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
	      startActivity(intent);
	      
	      finish();
    }
    
    void showGetPro() {
    
    	Intent gp = new Intent(getBaseContext(), BubblesGetPro.class);
    	startActivity(gp);
    }


	@Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
