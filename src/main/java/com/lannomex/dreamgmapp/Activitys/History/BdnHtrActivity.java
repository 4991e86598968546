/*
 * Shows one market's bid or winning history for a single date, picked from a date dialog. The
 * market id, market name and option come from the launching intent. The option picks the title and
 * is sent with every request. The list first loads for today in dd-MM-yyyy form. After that,
 * Search and pull-to-refresh reload the date shown in select_date, and each response replaces the
 * list's adapter.
 */
package com.lannomex.dreamgmapp.Activitys.History;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannomex.dreamgmapp.Adapter.BdnAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Bdn.BdnModel;
import com.lannomex.dreamgmapp.Model.Bdn.BdnRstResponse;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.button.MaterialButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BdnHtrActivity extends BaseActivity {
    RecyclerView recyclerView;
    TextView select_date;
    MaterialButton btn_search;
    SwipeRefreshLayout swipeRefreshLayout;
    String mrk_id, market_name, option;
    BdnAdapter bdnAdapter;
    List<BdnModel> bdnModelList;
    User user;
    DatePickerDialog.OnDateSetListener onDateSetListener;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bdn_htr);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mrk_id = getIntent().getStringExtra("mrk_id");
        market_name = getIntent().getStringExtra("market_name");
        option = getIntent().getStringExtra("option");
        // "Game Play" gives the bid history title, and any other option gives the winning title.
        if (option.equals("Game Play")){
            getSupportActionBar().setTitle(market_name + " Bid History");
        }else {
            getSupportActionBar().setTitle(market_name + " Wining History");
        }
        recyclerView = findViewById(R.id.gameplay_recycler_view);
        select_date = findViewById(R.id.select_date);
        btn_search = findViewById(R.id.btn_search);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView.setLayoutManager(new LinearLayoutManager(BdnHtrActivity.this));
        bdnModelList = new ArrayList<>();
        dialogBox = new DialogBox(BdnHtrActivity.this);

        // The stored user's id must parse as an int for the calls to getAllBiddingHistory.
        user = SharedPrefrense.getmInstance(BdnHtrActivity.this).getUser();

        // Locale.US keeps the digits ASCII on any device language. The format matches what
        // onDateSet writes.
        String dateNow = new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date());
        // When the inherited connectivity check fails, showNoNetworkConnection is called and
        // nothing is requested.
        if (isInternetConnction()){
            getAllBiddingHistory(Integer.parseInt(user.getUr_id()), dateNow, option);
        }else {
            showNoNetworkConnection();
        }


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
                if (isInternetConnction()){
                    // Refresh reloads the date currently shown, as Search does.
                    getAllBiddingHistory(Integer.parseInt(user.getUr_id()), select_date.getText().toString(), option);
                }else {
                    showNoNetworkConnection();
                }
            }
        });


        // select_date starts with today's date, and Refresh and Search read it back.
        select_date.setText(dateNow);
        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today's date, not on the date currently shown in
                // select_date.
                final Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DATE);
                // onDateSetListener is assigned further down in onCreate. A click can only come
                // after onCreate returns, so the field is set by the time this reads it.
                DatePickerDialog datePickerDialog = new DatePickerDialog(BdnHtrActivity.this, onDateSetListener , year, month, day);
                datePickerDialog.show();
            }
        });

        onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
                String months, days;
                // DatePicker months are zero-based, so one is added. Months and days below 10 get
                // a leading zero, so month 8 and day 5 give "05-09-" followed by the year.
                if (month +1 > 9) {
                    months = String.valueOf(month + 1);
                } else {
                    months = "0" + ( month + 1);
                }
                if (dayOfMonth > 9) {
                    days = String.valueOf(dayOfMonth);
                } else {
                    days = "0" + dayOfMonth;
                }
                String currentDate = days + "-" + months + "-" +  year;
                // Only the text changes here. The list reloads when Search is pressed or the list
                // is pulled.
                select_date.setText(currentDate);
            }
        };

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = select_date.getText().toString();
                if (isInternetConnction()){
                    getAllBiddingHistory(Integer.parseInt(user.getUr_id()), date, option);
                }else {
                    showNoNetworkConnection();
                }
            }
        });
    }

    /**
     * Sends the stored user's id, this activity's mrk_id, the date string, the option and the app
     * id. Each response or failure sets a new adapter.
     */
    private void getAllBiddingHistory(int ur_id, String date, String option) {
        Call<BdnRstResponse> biddingResultResponseCall = NetworkClient.getmInstance().getApi()
                .getAllBidingHistory(String.valueOf(user.getUr_id()), mrk_id, date, option, Variables.app_id);
        biddingResultResponseCall.enqueue(new Callback<BdnRstResponse>() {
            @Override
            public void onResponse(Call<BdnRstResponse> call, Response<BdnRstResponse> response) {
                // The old list is emptied before the new one from the body replaces it. A null
                // body leaves the list empty.
                bdnModelList.clear();
                if (response.body() != null) {
                    bdnModelList = response.body().getBiddingList();
                }
                bdnAdapter = new BdnAdapter(BdnHtrActivity.this, bdnModelList);
                recyclerView.setAdapter(bdnAdapter);
            }

            @Override
            public void onFailure(Call<BdnRstResponse> call, Throwable t) {
                // On failure the list is emptied, so rows from an earlier date don't stay on
                // screen next to the error toast.
                bdnModelList.clear();
                bdnAdapter = new BdnAdapter(BdnHtrActivity.this, bdnModelList);
                recyclerView.setAdapter(bdnAdapter);
                Toast.makeText(BdnHtrActivity.this, "Could not load history", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
