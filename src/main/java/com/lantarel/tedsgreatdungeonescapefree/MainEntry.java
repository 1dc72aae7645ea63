/*
 * Shows a landscape start screen with two buttons. One launches the game activity, which is looked
 * up by class name. The other opens the full app's store listing, using the market scheme when
 * some activity can handle it and the web store address otherwise. Both listeners act only when
 * the finger lifts.
 */
package com.lantarel.tedsgreatdungeonescapefree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;

public class MainEntry extends Activity {

	View.OnTouchListener playListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
				try {
					// The activity class is resolved at runtime; if it is not found, the stack
					// trace is printed and nothing starts.
					Class ourClass = Class.forName("com.lantarel.tedsgreatdungeonescapefree.UnityPlayerNativeActivity");
					Intent ourIntent = new Intent(MainEntry.this, ourClass );
					MainEntry.this.startActivity(ourIntent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			// Returning false leaves the touch unconsumed, so the view's own handling still runs.
			return false;
		}
	};

	View.OnTouchListener getFullListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
				String appName = "com.lantarel.tedsgreatdungeonescape";
				Uri web_uri = Uri.parse("market://details?id=" + appName);
				Intent intent = new Intent(Intent.ACTION_VIEW, web_uri);
				// Fall back to the web store page when no market app can handle the intent
				if (isAvailable(MainEntry.this, intent)) {
					MainEntry.this.startActivity(intent);
				} else {
					web_uri = Uri.parse("http://play.google.com/store/apps/details?id=" + appName);
					// The same view intent is reused, with only its data replaced by the web
					// address.
					intent.setData(web_uri);
					MainEntry.this.startActivity(intent);
				}
			}
			return false;
		}
	};

	private boolean isAvailable(Context ctx, Intent intent) {
		final PackageManager mgr = ctx.getPackageManager();
		List<ResolveInfo> list = mgr.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// Zero matching default activities means no market app is installed, which sends the
		// caller to the web fallback.
		return list.size() > 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_entry);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		View view = findViewById(R.id.btn_get_full);
		view.setOnTouchListener(getFullListener);

		view = findViewById(R.id.btn_play_free);
		view.setOnTouchListener(playListener);
	}
}
