/*
 * Menu screen titled Transaction History. Its two rows open the withdraw history and deposit
 * history screens, and the action-bar up arrow is enabled and handled as back.
 */
package com.lannomex.dreamgmapp.Activitys.History;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;

public class TrHtrActivity extends BaseActivity {
    RelativeLayout withdraw_funds_history, add_funds_history;
    ProgressDialog progressDialog;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tr_htr);
        getSupportActionBar().setTitle("Transaction History");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Inits must bind both rows before the click listeners below are set on them.
        Inits();
        withdraw_funds_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TrHtrActivity.this,WdrHtrActivity.class));
            }
        });

        add_funds_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TrHtrActivity.this,DpstHtrActivity.class));
            }
        });
    }

    private void Inits(){
        withdraw_funds_history=findViewById(R.id.withdraw_funds_history);
        add_funds_history=findViewById(R.id.add_funds_history);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
