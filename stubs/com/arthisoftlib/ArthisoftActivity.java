// Stand-in for the Arthisoft library's base activity.
package com.arthisoftlib;

import android.app.Activity;

public class ArthisoftActivity extends Activity {
}
