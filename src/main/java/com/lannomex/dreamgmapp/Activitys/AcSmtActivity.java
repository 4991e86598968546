/*
 * Shows the stored user's statement records one page at a time, ten per request, in a RecyclerView
 * with Prev and Next buttons and pull-to-refresh. currentPage is moved before each request, and
 * loadedPage remembers the last page whose response arrived, so a failed request rolls currentPage
 * back to the page on screen. Each successful response puts a new StmtAdapter over that page's
 * list and switches between the list and the not_found view. User details are fetched again on
 * creation, on resume, and when a local "myCallBack" broadcast with forWhere "balance" arrives.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannomex.dreamgmapp.Adapter.Stmt.StmtAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.Model.Stmt.StmtList;
import com.lannomex.dreamgmapp.Model.Stmt.StmtResponse;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AcSmtActivity extends AppCompatActivity {

    RecyclerView bd_history_recycler_view;
    SharedPrefrense sharedPrefrense;
    DialogBox dialogBox;
    User user;
    ImageView btn_back;
    TextView title;
    RelativeLayout not_found;
    MaterialButton btnNext,btnPrev;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Page to request next; the Prev and Next buttons change it before getStatementRecords runs.
     */
    int currentPage = 1;
    /**
     * Last page whose response arrived; copied back into currentPage when a request fails, so the
     * buttons and label stay on the shown page.
     */
    int loadedPage = 1;
    int limit= 10;
    /**
     * Page count from the last response; it stays 0 until the first page arrives, so Next does
     * nothing until then because currentPage < totalPage is false.
     */
    int totalPage =0;
    StmtAdapter trHtrAdapter;
    List<StmtList> trHtrModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ac_smt);
        dialogBox = new DialogBox(this);
        // Init must run before the listeners below because it looks up every view they use. It
        // also loads the stored user that getStatementRecords needs.
        Init();
        trHtrModelList = new ArrayList<>();
        String titleName = getIntent().getStringExtra("title");
        title.setText(titleName);
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSelected(true);


        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The page is decremented before any request; if it reaches 0 the button is hidden
                // and no request is sent.
                currentPage--;
                if(currentPage==0){
                    btnPrev.setVisibility(View.GONE);
                }else{
                    getStatementRecords();
                }

            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Advances only while pages remain. With totalPage 3 and currentPage 3 the click
                // is ignored; with currentPage 2 it moves to 3 and fetches.
                if(currentPage<totalPage){
                    currentPage++;
                    getStatementRecords();
                }


            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner stops at once, then the current page is requested again.
                swipeRefreshLayout.setRefreshing(false);
                getStatementRecords();
            }
        });

        getStatementRecords();
    }


    /**
     * Looks up the views, loads the stored user from SharedPrefrense and starts a refresh of it
     * through getUserInfo.
     */
    private void Init() {

        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);

        sharedPrefrense = new SharedPrefrense(this);
        user = sharedPrefrense.getUser();


        bd_history_recycler_view = findViewById(R.id.bd_history_recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        not_found = findViewById(R.id.not_found);
        btnNext = findViewById(R.id.btnNext);
        btnPrev = findViewById(R.id.btnPrev);

        bd_history_recycler_view.setLayoutManager(new LinearLayoutManager(this));

        getUserInfo();

    }

    /**
     * Reloads the user that getUserInfo saved and parses its getPnt value; Float.parseFloat throws
     * NumberFormatException if that value is not numeric.
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        float amt = Float.parseFloat(user.getPnt());
    }


    /**
     * Requests page currentPage with page size limit for the stored user's getUr_id.
     */
    public void getStatementRecords() {
        dialogBox.ShowLoader(false, false);
        Log.d("TAG", "getStatementRecords: Call Here");

        // Page and limit go as strings, e.g. "2" and "10".
        Call<StmtResponse> stmtResponseCall = NetworkClient.getmInstance().getApi().getAcStmtRecord(user.getUr_id(), String.valueOf(currentPage), String.valueOf(limit), Variables.app_id);

        stmtResponseCall.enqueue(new Callback<StmtResponse>() {
            @Override
            public void onResponse(Call<StmtResponse> call, Response<StmtResponse> response) {
                dialogBox.CloseLoader();
                // On an HTTP error or an empty body, the index falls back to the last loaded page
                // and the previous list stays on screen.
                if (!response.isSuccessful() || response.body() == null) {
                    currentPage = loadedPage;
                    setPreviousStatus();
                    return;
                }
                trHtrModelList.clear();
                // getTotal_pages arrives as a string; Integer.parseInt throws if it is not
                // numeric.
                totalPage = Integer.parseInt(response.body().getTotal_pages());
                // The requested page is recorded as loaded only here, so a later failure rolls
                // back to it.
                loadedPage = currentPage;
                trHtrModelList = new ArrayList<>();
                trHtrModelList = response.body().getMrksModelList();
                // Every page gets a new adapter rather than an update to the old one.
                trHtrAdapter = new StmtAdapter(AcSmtActivity.this, trHtrModelList);
                bd_history_recycler_view.setAdapter(trHtrAdapter);
                // The label shows position, e.g. page 2 of 5 gives "Next 2/5".
                btnNext.setText("Next " + currentPage+"/"+totalPage);

                setPreviousStatus();

                Log.d("TAG", "getStatementRecords: "+trHtrModelList.size());

                // An empty page hides the swipe layout along with the list inside it and shows the
                // not_found view.
                if (trHtrModelList.size() > 0) {
                    not_found.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    not_found.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<StmtResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("TAG", "getStatementRecords: Fail: "+t.getMessage());
                Log.d("TAG", "onFailure: " + t.getMessage());
                // A network failure restores the last loaded page. For example, pressing Next from
                // 2 to 3 and failing leaves currentPage at 2 and Prev visible.
                currentPage = loadedPage;
                setPreviousStatus();
            }
        });

    }

    /**
     * Hides Prev on page 1 or lower and shows it from page 2 upward.
     */
    public void setPreviousStatus() {

        if(currentPage<=1){
            btnPrev.setVisibility(View.GONE);

        }else{
            btnPrev.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Fetches the user by the stored getUserid, hands the response body to
     * SharedPrefrense.SaveUser and reloads it through setUserProfile; failures are ignored.
     */
    public void getUserInfo() {
        User user1 = sharedPrefrense.getUser();


        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user1.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                User mUser = response.body();
                sharedPrefrense.SaveUser(mUser);

                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {


            }
        });
    }








    /**
     * Reacts to local "myCallBack" broadcasts by fetching the user again, but only when the
     * forWhere extra is "balance".
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");
            if(forWhere.equals("balance")){
                getUserInfo();
            }

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so broadcasts are handled only while the
        // activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }


    @Override
    protected void onResume() {
        // Fetches user details again each time the activity returns to the foreground.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }
}
