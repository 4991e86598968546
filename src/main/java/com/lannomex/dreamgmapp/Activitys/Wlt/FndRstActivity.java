/*
 * Shows the user's point balance under a header taken from the caller's "title" extra, and opens
 * pending withdraw or deposit request history from two rows. The balance is first read from
 * SharedPrefrense, then fetched from the server, saved back and redrawn. That refresh runs when
 * the screen is created, on every resume, and whenever a local "myCallBack" broadcast arrives with
 * "forWhere" set to "balance". The receiver is registered in both onStart and onResume and
 * unregistered in onStop.
 */
package com.lannomex.dreamgmapp.Activitys.Wlt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannomex.dreamgmapp.Activitys.History.FndRstHtrActivity;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FndRstActivity extends BaseActivity {

    ImageView btn_back;
    TextView title;
    RelativeLayout btn_change_mpin,btn_forgot_mpin;
    SharedPrefrense sharedPrefrense;
    User user;
    TextView amt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fnd_rst);
        Init();
        // WltActivity starts this screen with the title "Fund Request".
        String titleName = getIntent().getStringExtra("title");
        title.setText(titleName);
        // Marquee scrolling only runs while the TextView is selected, so the next line selects it.
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSelected(true);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The row with id btn_change_mpin opens the withdraw history: FndRstHtrActivity gets
        // option "wdr" and status "pending".
        btn_change_mpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FndRstActivity.this,FndRstHtrActivity.class);
                intent.putExtra("title","Withdraw Request History");
                intent.putExtra("option","wdr");
                intent.putExtra("status","pending");
                startActivity(intent);
            }
        });
        // The row with id btn_forgot_mpin opens the deposit history with option "dpt" and the same
        // "pending" status.
        btn_forgot_mpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FndRstActivity.this,FndRstHtrActivity.class);
                intent.putExtra("title","Deposit Request History");
                intent.putExtra("option","dpt");
                intent.putExtra("status","pending");
                startActivity(intent);
            }
        });
    }

    private void Init(){
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        btn_change_mpin = findViewById(R.id.btn_change_mpin);
        btn_forgot_mpin = findViewById(R.id.btn_forgot_mpin);
        sharedPrefrense = new SharedPrefrense(this);
        // getUserInfo below reads the stored user again for the id, so this copy only fills the
        // field.
        user = sharedPrefrense.getUser();
        getUserInfo();
    }
    private void setUserProfile(){
        user= sharedPrefrense.getUser();
        // The stored balance is a string; parsing it as a float makes "150" appear as "150.0".
        float amts = Float.parseFloat(user.getPnt());
        amt.setText(""+amts);
    }
    /**
     * Fetches the user by id, stores the result, then redraws the balance. onFailure is empty and
     * an answer without a body is skipped, so the stored balance stays on screen.
     */
    public void  getUserInfo(){
        User user1 = sharedPrefrense.getUser();
        // The call runs asynchronously, so the text keeps its layout value until the server
        // answers.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user1.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (user == null) return;
                sharedPrefrense.SaveUser(user);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }


    /**
     * Any "myCallBack" broadcast whose "forWhere" extra is "balance" re-fetches the user. The
     * "message" extra is read but plays no part.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String res = intent.getStringExtra("message");
            String F_W = intent.getStringExtra("forWhere");

            if(F_W.equals("balance")){
                getUserInfo();
            }
        }
    };
    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
    @Override
    protected void onResume() {
        // Refreshing on each resume lets a balance changed on another screen show once the user
        // comes back.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
        super.onResume();
    }



}
