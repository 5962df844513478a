/*
 * Shows the ewelcome image over a full-screen layout, then starts MainActivity and finishes
 * itself, so going back from MainActivity does not return here.
 */
package com.brirelix.eservice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brirelix.eservice.layout.BaseLayout;

public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		RelativeLayout layout = new RelativeLayout(this);
		ImageView img = new ImageView(this);
		img.setBackgroundResource(R.drawable.ewelcome);
		layout.addView(img,BaseLayout.FILL_FILL);
		setContentView(layout,BaseLayout.FILL_FILL);
		// MainActivity is launched inside onCreate itself, with no delay before this activity
		// finishes.
		Intent intent = new Intent();
		intent.setClass(this, MainActivity.class);
		startActivity(intent);
		finish();
	}

}
