/*
 * Shows the cached user's balance and a menu of rows that each open another screen. On every
 * resume it fetches the user from the network through getUserInfo, saves the result to
 * SharedPrefrense and redraws the balance from storage. A local "myCallBack" broadcast whose
 * "forWhere" extra is "balance" triggers the same refresh. The user field and sharedPrefrense are
 * shared by these paths, and setUserProfile must run once before any fetch because the request
 * needs the cached user's id.
 */
package com.lannomex.dreamgmapp.Activitys;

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

import com.lannomex.dreamgmapp.Activitys.Wlt.AdFndsActivity;
import com.lannomex.dreamgmapp.Activitys.Wlt.FndRstActivity;
import com.lannomex.dreamgmapp.Activitys.Wlt.WdrFndsActivity;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FndActivity extends BaseActivity {

    ImageView btn_back;
    TextView title,amt;
    RelativeLayout add_fnd,fnd_rst_htr,ac_stmt,ad_bnk,wdr_fnd;
    SharedPrefrense sharedPrefrense;

    /**
     * Holds the last user read from SharedPrefrense; getUserInfo reads its id, so it must be set
     * (by Init via setUserProfile) before any fetch runs.
     */
    User user;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fnd);
        // Init must follow setContentView because it looks views up in the inflated layout, and it
        // fills the balance from stored data before any network call.
        Init();

        // The caller supplies the header text as the "title" extra; if it is missing the title
        // shows empty.
        String titleName =getIntent().getStringExtra("title");
        title.setText(titleName);
        // Marquee scrolling only runs while the view is selected, hence setSelected(true).
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSelected(true);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        add_fnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows that open screens reading a header pass it as the "title" extra; the
                // bank-details and withdraw rows pass none.
                Intent intent = new Intent(FndActivity.this,AdFndsActivity.class);
                intent.putExtra("title","Add Fund");
                startActivity(intent);
            }
        });
        fnd_rst_htr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FndActivity.this, FndRstActivity.class);
                intent.putExtra("title","Fund Request");
                startActivity(intent);
            }
        });
        ac_stmt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FndActivity.this, AcSmtActivity.class);
                intent.putExtra("title","Account Statement");
                startActivity(intent);
            }
        });
        ad_bnk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FndActivity.this, AdBnkDetailsActivity.class));
            }
        });
        wdr_fnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(FndActivity.this, WdrFndsActivity.class));
            }
        });
    }


    private void Init() {
        btn_back=findViewById(R.id.btn_back);
        title=findViewById(R.id.title);
        amt=findViewById(R.id.amt);
        add_fnd=findViewById(R.id.add_fnd);
        fnd_rst_htr=findViewById(R.id.fnd_rst_htr);
        ac_stmt=findViewById(R.id.ac_stmt);
        ad_bnk=findViewById(R.id.ad_bnk);
        wdr_fnd=findViewById(R.id.wdr_fnd);
        // The prefs helper must exist before setUserProfile, which reads the cached user from it.
        sharedPrefrense=new SharedPrefrense(this);
        setUserProfile();
    }
    public void getUserInfo() {
        // Sends the cached user's id with the app id; the result arrives later on the callback,
        // not on return.
        Call<User> getUsercall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);

        getUsercall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // This local shadows the field; a null body leaves both the stored user and the
                // shown balance unchanged.
                User user = response.body();
                if (user == null) return;
                // Saving first lets setUserProfile reload both the field and the amount from
                // storage, so screen and field match the stored copy.
                sharedPrefrense.SaveUser(user);
                setUserProfile();
            }
            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        });}
    private void setUserProfile() {

        user = sharedPrefrense.getUser();
        // getPnt must hold a numeric string or parseFloat throws; a value of "150" is shown as
        // "150.0" because the float is concatenated into a string.
        float amts = Float.parseFloat(user.getPnt());
        amt.setText(""+amts);

    }
    @Override
    protected void onStart() {
        super.onStart();
        // Registered while started; onStop unregisters this same receiver instance.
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
        // Refreshes the balance each time the screen returns to the front, for example after
        // coming back from a screen it opened.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
        super.onResume();
    }



    // Reloads the balance when a "balance" callback is broadcast
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String temp = intent.getStringExtra("message");
            // Only broadcasts whose "forWhere" extra equals "balance" refetch; calling equals on
            // the literal avoids a NullPointerException when that extra is absent.
            if ("balance".equals(intent.getStringExtra("forWhere"))) {
                getUserInfo();
            }
        }

    };
}
