/*
 * Screen that only sets the activity_jpt_oes layout, with no data, listeners or requests of its
 * own.
 */
package com.lannomex.dreamgmapp.Activitys.Jpt;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lannomex.dreamgmapp.R;

public class JptOesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpt_oes);
    }
}
