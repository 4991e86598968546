/*
 * Shows a user's Starline history for one market and one chosen day. It is bid history when the
 * "option" extra equals "GamePlay" and win history otherwise. onCreate reads the IDs, market name
 * and show time from the launching intent, fills select_date with today in dd-MM-yyyy form, and
 * wires a date picker, a search button and swipe-to-refresh. Each of those paths, and every
 * onResume, calls getAllHistory with the text currently in select_date, so that TextView is the
 * one source of the requested date. A successful response replaces the list and its adapter;
 * errors show a toast.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannomex.dreamgmapp.Adapter.Str.StrHtrAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Str.StrHtrModel;
import com.lannomex.dreamgmapp.Model.Str.StrHtrModelResponse;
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

public class StHtrActivity extends BaseActivity {

    RecyclerView recyclerView;
    List<StrHtrModel> strHtrModelList;
    StrHtrAdapter strHtrAdapter;

    /**
     * All four values are passed unchanged to getStarLineHistory for every request.
     */
    String st_id, st_mrk_id, option, ur_id;
    String market_name, show_time;
    TextView select_date;
    MaterialButton btn_search;
    DatePickerDialog.OnDateSetListener onDateSetListener;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_htr);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        option = getIntent().getStringExtra("option"); //GamePlay for bid history, otherwise win history
        // getUr_id is converted with String.valueOf, so an id of 42 is sent as "42".
        ur_id = String.valueOf(SharedPrefrense.getmInstance(this).getUser().getUr_id());
        st_id = getIntent().getStringExtra("st_id");
        st_mrk_id = getIntent().getStringExtra("st_mrk_id");  //Market ID is sending from ST Market
        market_name = getIntent().getStringExtra("market_name");
        show_time = getIntent().getStringExtra("show_time"); //show_time of StarLine

        recyclerView = findViewById(R.id.bidding_history_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        select_date = findViewById(R.id.select_date);
        btn_search = findViewById(R.id.btn_search);

        dialogBox = new DialogBox(this);
        strHtrModelList = new ArrayList<>();

        // The title depends on option. "GamePlay" with show_time "10:00 am" gives "10:00 AM BID
        // HISTORY", and any other option gives the WIN HISTORY title.
        if (option.equals("GamePlay")) {
            getSupportActionBar().setTitle(show_time.toUpperCase() + " BID HISTORY");
        } else {
            getSupportActionBar().setTitle(show_time.toUpperCase() + " WIN HISTORY");
        }

        // This is the same dd-MM-yyyy form that onDateSet produces, so the first request and later
        // ones send dates in one format.
        String dateNow = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        select_date.setText(dateNow);
        select_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker always opens on today, not on the date already shown in select_date.
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);

                // onDateSetListener is read when the click happens, so assigning it further down
                // in onCreate still works; a click cannot arrive before onCreate finishes.
                DatePickerDialog dialog = new DatePickerDialog(StHtrActivity.this,
                        onDateSetListener, year, month, day);
                dialog.show();
            }
        });

        // Only rewrites select_date; no request is made until search, refresh or the next
        // onResume.
        onDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // The picker's month is zero-based, so it is shifted to the range 1 to 12 before
                // formatting.
                month = month + 1;
                String monthText = "";
                String dayText = "";
                // Pads month and day to two digits: day 5 with picker month 2 becomes "05-03-"
                // followed by the year.
                if (month > 9) {
                    monthText = String.valueOf(month);
                } else {
                    monthText = "0" + month;
                }

                if (day > 9) {
                    dayText = String.valueOf(day);
                } else {
                    dayText = "0" + day;
                }
                select_date.setText(dayText + "-" + monthText + "-" + year);
            }
        };


        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is cleared at once, so the request runs without a visible refresh
                // indicator.
                swipeRefreshLayout.setRefreshing(false);

                if(isInternetConnction()){
                    String date = select_date.getText().toString();
                    getAllHistory(ur_id, st_mrk_id, st_id, option, date);
                }else {
                    showNoNetworkConnection();
                }
            }
        });

        // Unlike refresh and onResume, search skips the connectivity check and calls the server
        // directly.
        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = select_date.getText().toString();
                getAllHistory(ur_id, st_mrk_id, st_id, option, date);
            }
        });
    }

    /**
     * dateNow can carry any selected date, not only today. The API call takes st_id before
     * st_mrk_id, an order that differs from this method's parameters.
     */
    private void getAllHistory(String ur_id, String st_mrk_id, String st_id, String option, String dateNow) {
        Call<StrHtrModelResponse> starLineHistoryModelResponseCall =
                NetworkClient.getmInstance().getApi().getStarLineHistory(ur_id, st_id, st_mrk_id, option, dateNow, Variables.app_id);
        starLineHistoryModelResponseCall.enqueue(new Callback<StrHtrModelResponse>() {
            @Override
            public void onResponse(Call<StrHtrModelResponse> call, Response<StrHtrModelResponse> response) {
                // A missing body or a missing list is treated like a failure and leaves the
                // previous adapter showing.
                if (response.body() == null || response.body().getHistoryModelList() == null) {
                    Toast.makeText(StHtrActivity.this, "Unable to load history", Toast.LENGTH_SHORT).show();
                    return;
                }
                strHtrModelList.clear();
                strHtrModelList = response.body().getHistoryModelList();
                // A fresh adapter for each response keeps the view in step with the newest list.
                strHtrAdapter = new StrHtrAdapter(StHtrActivity.this, strHtrModelList);
                recyclerView.setAdapter(strHtrAdapter);
            }

            @Override
            public void onFailure(Call<StrHtrModelResponse> call, Throwable t) {
                Toast.makeText(StHtrActivity.this, "Unable to load history", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including the first one after onCreate, and loads the date
        // currently shown in select_date.
        if(isInternetConnction()){
            String dateNow = select_date.getText().toString();
            getAllHistory(ur_id, st_mrk_id, st_id, option, dateNow);
        }else {
            showNoNetworkConnection();
        }
        super.onResume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves the same as the back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
