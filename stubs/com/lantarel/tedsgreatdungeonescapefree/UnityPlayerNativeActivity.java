// Stand-in for Unity's player activity, which Unity's Android build puts beside the app's classes.
package com.lantarel.tedsgreatdungeonescapefree;

import android.app.Activity;

public class UnityPlayerNativeActivity extends Activity {
}
