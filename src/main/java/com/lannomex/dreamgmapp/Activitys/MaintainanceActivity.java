/*
 * Shows a maintenance screen that displays the launching intent's "resan" and "date" string
 * extras. The screen closes when Back is pressed.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannomex.dreamgmapp.R;

public class MaintainanceActivity extends AppCompatActivity {
    TextView resan,date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintainance);
        resan=findViewById(R.id.resan);
        date=findViewById(R.id.date);
        // A missing extra yields null, which leaves the text view empty.
        resan.setText(getIntent().getStringExtra("resan"));
        date.setText(getIntent().getStringExtra("date"));

    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


}
