/*
 * Shows the refer code, which is the cached user's mobile number, and lets the user share an
 * invite text through the system share chooser. Up navigation in the action bar acts like Back.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

public class RefferelActivity extends BaseActivity {

    Button invite_btn;
    TextView refer_codes;
    User user;
    String refercode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refferel);

        // Needs a theme that provides an action bar; getSupportActionBar() returns null otherwise.
        getSupportActionBar().setTitle("Invite Friend");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        refer_codes = findViewById(R.id.refer_codes);
        invite_btn = findViewById(R.id.invite_btn);

        user = SharedPrefrense.getmInstance(this).getUser();

        // The mobile number doubles as the refer code, both on screen and in the shared message.
        refer_codes.setText(user.getMobile());

        invite_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = "Click This Link to Download JS Game App Now..Link: http://download.example/app_download/app.apk Install App With My Refer Code : "+user.getMobile();
                // ACTION_SEND with text/plain lets any app that accepts plain text receive the
                // message, and createChooser makes the system show the picker every time.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(Intent.createChooser(intent, "Invite Friend !"));
            }
        });

    }

    @Override
    public boolean onSupportNavigateUp() {
        // Runs the normal back handling, which finishes this activity when nothing else intercepts
        // it.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
