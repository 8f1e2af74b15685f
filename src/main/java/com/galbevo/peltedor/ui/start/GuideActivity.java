/*
 * Shows the guide screen by inflating its layout, with no further behaviour of its own.
 */
package com.galbevo.peltedor.ui.start;

import android.os.Bundle;

import com.galbevo.peltedor.R;

public final class GuideActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
    }

}
