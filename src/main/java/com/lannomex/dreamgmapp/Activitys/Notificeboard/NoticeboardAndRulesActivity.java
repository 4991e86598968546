/*
 * Shows HTML content from the server in four WebViews (wdr, notice, Starline and jackpot), plus
 * the stored user's mobile number. onCreate binds the views through Init and creates the loader
 * dialog. It then enables JavaScript on each WebView and starts a single Retrofit request whose
 * callback fills all four views. While the activity is started, a local broadcast receiver listens
 * for the "MyIntentService" action and logs its message extra.
 */
package com.lannomex.dreamgmapp.Activitys.Notificeboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.NoticeboardRules;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NoticeboardAndRulesActivity extends BaseActivity {

    ImageView btn_back;
    TextView contact_info;
    User user;
    SharedPrefrense sharedPrefrense;
    /**
     * Each of these four views receives one HTML field of the NoticeboardRules response.
     */
    WebView wdr_information, notice_information, starline_information, jackpot_information;

    DialogBox dialogBox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_noticeboard_and_rules);
        Init();

        // Created before getNoticeBoardRules runs at the end of onCreate, because that method
        // shows this loader straight away.
        dialogBox = new DialogBox(this);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // A plain WebViewClient keeps link navigation inside the WebView instead of handing it to
        // a browser, and JavaScript is enabled so scripts in the served HTML can run.
        jackpot_information.getSettings().setJavaScriptEnabled(true);
        jackpot_information.setWebViewClient(new WebViewClient());

        wdr_information.getSettings().setJavaScriptEnabled(true);
        wdr_information.setWebViewClient(new WebViewClient());

        notice_information.getSettings().setJavaScriptEnabled(true);
        notice_information.setWebViewClient(new WebViewClient());

        starline_information.getSettings().setJavaScriptEnabled(true);
        starline_information.setWebViewClient(new WebViewClient());

        // Called only here, so the content is fetched once per creation; onResume does not reload
        // it.
        getNoticeBoardRules();
    }

    /**
     * Binds the views and reads the saved user; contact_info is set from the user that
     * SharedPrefrense returns.
     */
    private void Init() {
        btn_back = findViewById(R.id.btn_back);
        wdr_information = findViewById(R.id.wdr_information);
        notice_information = findViewById(R.id.notice_information);

        //For Starline TnC
        starline_information = findViewById(R.id.starline_information);
        jackpot_information = findViewById(R.id.jackpot_information);
        contact_info = findViewById(R.id.contact_info);

        sharedPrefrense = new SharedPrefrense(this);
        user = sharedPrefrense.getUser();
        contact_info.setText(user.getMobile());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Shows the loader and fetches the rules for Variables.app_id asynchronously. The loader is
     * closed in both onResponse and onFailure, so it cannot stay open once the call ends.
     */
    public void getNoticeBoardRules() {
        dialogBox.ShowLoader(false, false);
        Call<NoticeboardRules> noticeboardRulesCall = NetworkClient.getmInstance().getApi().getNoticeBoardRules(Variables.app_id);
        noticeboardRulesCall.enqueue(new Callback<NoticeboardRules>() {
            @Override
            public void onResponse(Call<NoticeboardRules> call, Response<NoticeboardRules> response) {
                dialogBox.CloseLoader();
                NoticeboardRules noticeboardRules = response.body();
                // An empty body, as Retrofit gives for a non-2xx response, leaves all four
                // WebViews unchanged.
                if (noticeboardRules == null) {
                    return;
                }
                // loadData takes the HTML string itself, not a URL, together with the given MIME
                // type and encoding.
                wdr_information.loadData(noticeboardRules.getWi_info(),
                        "text/html",
                        "UTF-8");

                notice_information.loadData(noticeboardRules.getNotice(),
                        "text/html",
                        "UTF-8");
                //For Starline TnC
                starline_information.loadData(noticeboardRules.getStarline_term_condition(),
                        "text/html",
                        "UTF-8");

                jackpot_information.loadData(noticeboardRules.getJackpot_term_condition(),
                        "text/html",
                        "UTF-8");

            }

            @Override
            public void onFailure(Call<NoticeboardRules> call, Throwable t) {
                dialogBox.CloseLoader();
            }
        });
    }

    /**
     * Only logs the "message" extra; it changes no view or field.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String strtext=intent.getStringExtra("message");
            Log.d("TAG", "onReceive Mbid: " + strtext);
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so broadcasts reach the receiver only
        // between those two callbacks and each registration is matched by one removal.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mReceiver, new IntentFilter("MyIntentService"));
    }

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(mReceiver);
    }
}
