package com.drarivel.graffitiphotoeditor;

import android.app.Activity;

/**
 * The editor's main screen, opened from the start page and from the save screen's home icon.
 */
public class MainActivity extends Activity {
}
