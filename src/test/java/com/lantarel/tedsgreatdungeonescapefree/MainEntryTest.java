/*
 * Tests the launcher activity MainEntry under Robolectric. Each test builds it from the package's
 * launch intent, sends raw touch events to one of its two buttons, and reads which intent the
 * shadow recorded as started. A press alone starts nothing; only a down followed by an up counts
 * as a tap. The store link chosen by "Get full" depends on whether any activity handles market
 * URIs.
 */
package com.lantarel.tedsgreatdungeonescapefree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainEntryTest {

	/**
	 * Package id expected at the end of both store links.
	 */
	private static final String FULL = "com.lantarel.tedsgreatdungeonescape";

	private Intent launch;
	private Activity activity;

	@Before
	public void launch() {
		Context context = RuntimeEnvironment.getApplication();
		// The manifest's launcher entry, which the first test checks resolves to MainEntry.
		launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		activity = Robolectric.buildActivity(MainEntry.class, launch).setup().get();
	}

	/**
	 * Dispatches each action in the given order at point (1,1) of the button; a click needs
	 * ACTION_DOWN then ACTION_UP.
	 */
	private void touch(int id, int... actions) {
		Button button = activity.findViewById(id);
		for (int action : actions) {
			long now = SystemClock.uptimeMillis();
			button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 1, 1, 0));
		}
	}

	/**
	 * Takes the next recorded intent off the shadow's queue, or null if none, so each call
	 * consumes one.
	 */
	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void startsInLandscapeWithBothButtons() {
		assertEquals(MainEntry.class.getName(), launch.getComponent().getClassName());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals("Get full", ((Button) activity.findViewById(R.id.btn_get_full)).getText().toString());
		assertEquals("Play free", ((Button) activity.findViewById(R.id.btn_play_free)).getText().toString());
	}

	@Test
	public void playFreeStartsUnityPlayerOnTap() {
		touch(R.id.btn_play_free, MotionEvent.ACTION_DOWN);
		assertNull(started());
		touch(R.id.btn_play_free, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		Intent intent = started();
		assertEquals(UnityPlayerNativeActivity.class.getName(), intent.getComponent().getClassName());
		// Fails unless the manifest declares the player activity.
		assertNotNull(activity.getPackageManager().resolveActivity(intent, 0));
		assertTrue(Robolectric.buildActivity(UnityPlayerNativeActivity.class, intent).setup().get().isResumed());
	}

	@Test
	public void getFullOpensWebPageWithoutMarketApp() {
		touch(R.id.btn_get_full, MotionEvent.ACTION_DOWN);
		assertNull(started());
		touch(R.id.btn_get_full, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		// No activity handles the market scheme here, so the web URL is the fallback.
		assertEquals("http://play.google.com/store/apps/details?id=" + FULL, started().getDataString());
	}

	@Test
	public void getFullOpensMarketWhenAnAppHandlesIt() {
		ComponentName store = new ComponentName("store", "store.Details");
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		// Registering an activity with a VIEW/DEFAULT filter for "market" makes the market intent
		// resolvable.
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, filter);
		touch(R.id.btn_get_full, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
		assertEquals("market://details?id=" + FULL, started().getDataString());
	}
}
