/*
 * Wallet menu screen with the action bar title "Wallets" and an up arrow. Each of four rows starts
 * another screen: withdrawal, adding funds, the fund request screen titled "Fund Request", or bid
 * history filtered to wins.
 */
package com.lannomex.dreamgmapp.Activitys.Wlt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lannomex.dreamgmapp.Activitys.History.BdHtrActivity;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;

public class WltActivity extends BaseActivity {

    RelativeLayout withdraw_funds,add_funds,winning_history,fund_request_history;

    User user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wlt);
        getSupportActionBar().setTitle("Wallets");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Inits();

        withdraw_funds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WltActivity.this,WdrFndsActivity.class));
            }
        });
        add_funds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(WltActivity.this,AdFndsActivity.class));
            }
        });
        fund_request_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // FndRstActivity shows this "title" extra as its header.
                startActivity(new Intent(WltActivity.this,FndRstActivity.class).putExtra("title","Fund Request"));
            }
        });
        winning_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // BdHtrActivity gets a title and option "Win", which select the winning entries.
                Intent intent = new Intent(WltActivity.this,BdHtrActivity.class);
                intent.putExtra("title","Wining History");
                intent.putExtra("option","Win");
                startActivity(intent);
            }
        });


    }

    private void Inits(){
        withdraw_funds= findViewById(R.id.withdraw_funds);
        add_funds = findViewById(R.id.add_funds);
        // The layout id fund_request is bound to the field fund_request_history.
        fund_request_history = findViewById(R.id.fund_request);
        winning_history = findViewById(R.id.winning_history);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts like the back button and leaves this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
