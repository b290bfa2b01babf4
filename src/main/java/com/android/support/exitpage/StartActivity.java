/*
 * Wires three buttons so each finishes this activity with its own result code, which the activity
 * that started it reads in onActivityResult. Layout activity_start must hold all three ids, since
 * a null findViewById result would throw when the listener is set.
 */
package com.android.support.exitpage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.drarivel.graffitiphotoeditor.R;

/**
 * Start page opened by the splash screen for a result: Start, Rate or Exit. Back cancels, which
 * the splash takes as Start.
 */
public class StartActivity extends Activity {
    /**
     * These custom codes stay apart from RESULT_OK and RESULT_CANCELED, so the caller can tell all
     * four outcomes apart.
     */
    public static final int RESULT_RATE = 39999;
    public static final int RESULT_EXIT = 29999;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        finishWith(R.id.btn_start, RESULT_OK);
        finishWith(R.id.btn_rate, RESULT_RATE);
        finishWith(R.id.btn_exit, RESULT_EXIT);
    }

    private void finishWith(int buttonId, final int resultCode) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(resultCode);
                finish();
            }
        });
    }
}
