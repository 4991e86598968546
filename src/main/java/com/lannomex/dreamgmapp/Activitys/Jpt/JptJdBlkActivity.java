/*
 * Runs a betting screen where the user picks a two-digit number from "00" or "10" to "99", enters
 * points, builds a cart in crtModelList, reviews it in a preview dialog and sends the whole list
 * to the server through playFinalGamePlay. A local balance, wlt_amt, is the stored points less the
 * stakes already in the cart: checkBalance lowers it on each add, DeleteCart refunds it, and
 * setUserProfile recomputes it whenever getUserInfo brings a fresh user from the server or a
 * "myCallBack" broadcast asks for one. A background thread started in onCreate ticks once a second
 * and compares the current HH:mm:ss time with the end_time and result_time extras. It either
 * closes the screen through a non-cancellable dialog or refreshes the play date, which is
 * yesterday before both cutoffs and today otherwise. onCreate must read end_time and result_time
 * before setCurrentDate and checkMarketStatus run, because both compare against them.
 */
package com.lannomex.dreamgmapp.Activitys.Jpt;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Adapter.Crt.CrtAdapter;
import com.lannomex.dreamgmapp.Adapter.Crt.CrtPreAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Crt.CrtModel;
import com.lannomex.dreamgmapp.Model.Rst.ResultResponseModel;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.CrtListner;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.button.MaterialButton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * DeleteCart is the CrtListner callback; UpdateCartData passes this activity to each new
 * CrtAdapter as the listener, so removing a row in the list ends up there.
 */
public class JptJdBlkActivity extends BaseActivity implements CrtListner {
    TextView play_date, game_type, total_bd, total_amt, title, amt;
    AutoCompleteTextView digit;
    EditText point;
    MaterialButton submit_btn;
    RecyclerView recyclerView;
    CrtAdapter crtAdapter;
    List<CrtModel> crtModelList;
    /**
     * play_dates holds the dd/MM/yyyy form shown in the preview dialog, and playDates the
     * yyyy-MM-dd form stored in each cart item. newgame_types starts equal to game_types and is
     * what InsertDataTmpData records as the game type.
     */
    String mrk_id, gm_id, game_types, market_names, gameName, gameInfo, newgame_types, play_dates, playDates;
    int uid;
    User user;
    SharedPrefrense sharedPrefrense;
    ImageView btn_back;
    /**
     * The spendable balance for new cart items is the stored points minus what the cart already
     * stakes. For example, 1000 stored with 300 in the cart gives 700.
     */
    float wlt_amt = 0;
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * UpdateCartData keeps this equal to the cart's point total after every change, and
     * checkBalance adds to it between those syncs.
     */
    float stakedAmount = 0;
    LinearLayout submit_area;
    float total_pl_amt = 0;
    String resultTime;
    /**
     * Holds "00" plus "10" through "99", 91 strings in all, and feeds the digit dropdown.
     */
    List<String> numberList;
    /**
     * end_time and result_time are kept as HH:mm:ss strings and compared as text. With zero-padded
     * 24-hour fields, text order matches time order.
     */
    String endTime;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before Inits and the recycler lookup, because findViewById
        // returns views from it.
        setContentView(R.layout.activity_jpt_jd_blk);

        // intialize recyclerview
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // intialize list
        numberList = new ArrayList<>();

        //intilize views
        Inits();

        // intialize model
        crtModelList = new ArrayList<>();

        // intialize = generate 2 digit withoutduplicate
        generateNumber();

        // getIntent data
        user = SharedPrefrense.getmInstance(this).getUser();
        // Integer.parseInt throws if the stored user id is not a whole number. uid goes into every
        // cart item and the adapter.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        // endTime and resultTime must be read before setCurrentDate and checkMarketStatus below,
        // both of which compare the clock against them.
        endTime = getIntent().getStringExtra("end_time");
        resultTime = getIntent().getStringExtra("result_time");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // Later cart items use newgame_types, so a date chosen in showSpinnerPayDate can switch it
        // to "both" without losing the original game_types.
        newgame_types = game_types;

        // Sets the play date once right away, so it is filled before the first one-second tick of
        // the market check.
        setCurrentDate();

        market_names = getIntent().getStringExtra("market_name");
        // Requires the market_name extra, since toUpperCase is called on it directly.
        this.title.setText(market_names.toUpperCase() + " JACKPOT");
        this.title.setSelected(true);

        cleareListAndAmount();
        // The request is asynchronous. Until it answers, wlt_amt keeps the value Inits computed
        // from the stored user.
        getUserInfo();
        // Starts the one-second ticker that can close this screen or refresh the play date.
        checkMarketStatus(endTime, resultTime, game_types);

        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The add happens only when the field holds exactly two characters, for example
                // "45" picked from the dropdown. Once the item is added, UpdateCartData clears the
                // field. That fires this watcher again with empty text, which does nothing.
                if (digit.getText().toString().length() == 2) {
                    // With no points entered, nothing is added and the point field is flagged and
                    // focused instead.
                    if (point.getText().toString().equals("")) {
                        point.setError("Point Required !");
                        point.requestFocus();
                        point.setFocusable(true);
                    } else {
                        // checkBalance deducts the stake from wlt_amt as it approves it, so it
                        // must be called only once per item added.
                        if (checkBalance(point.getText().toString()) == false) {
                            dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                        } else {
                            // The stored date is the yyyy-MM-dd form (playDates), not the
                            // dd/MM/yyyy text on screen.
                            InsertDataTmpData(playDates, newgame_types, digit.getText().toString(), point.getText().toString(), uid, mrk_id, gameName, gameInfo);
                        }
                    }

                }
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // call preview data
                // showPreviewDialog
                final Dialog dialog = new Dialog(JptJdBlkActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                TextView market_name_tv = dialog.findViewById(R.id.market_name);
                TextView ply_date_tv = dialog.findViewById(R.id.ply_date);
                ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                TextView total_bds = dialog.findViewById(R.id.total_bds);
                TextView total_amt_tv = dialog.findViewById(R.id.total_amts);
                TextView wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                TextView wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);
                RelativeLayout btnSubmit = dialog.findViewById(R.id.btn_submit);
                RelativeLayout btnClose = dialog.findViewById(R.id.btn_cancel);

                RecyclerView cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(JptJdBlkActivity.this));

                // The preview adapter shares crtModelList itself, so it shows exactly the items
                // that PlayGames will send.
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(JptJdBlkActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();

                // Up to 10 rows, the list wraps its content. Beyond that its height is fixed at
                // 500 pixels so the rows scroll inside the dialog.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }
                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText("" + crtModelList.size());
                int total_pl_amts = 0;
                // The total is recomputed from each item's point string with Integer.parseInt, so
                // points must be whole numbers. For example, items of 200 and 300 give 500.
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText("" + total_pl_amts);
                // "Before" is the user's stored points string, and "after" is wlt_amt, from which
                // the cart stakes are already taken. With 1000 stored and 500 in the cart, this
                // shows 1000 and 500.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText("" + wlt_amt);

                // onClick Listner
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // submit the cart
                        PlayGames();
                        // PlayGames only queues the request, so the dialog closes right away and
                        // the result arrives later through its callback.
                        dialog.dismiss();

                    }
                });
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                btn_close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    /**
     * Called after Inits because it attaches the adapter to digit, which must already be bound.
     * Numbers "01" to "09" are not offered.
     */
    private void generateNumber() {
        numberList.add("00");
        for (int i = 10; i < 100; i++) {
            numberList.add(String.valueOf(i));
        }

        ArrayAdapter<String> arrayAdapter =
                new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, numberList);
        digit.setAdapter(arrayAdapter);


    }

    /**
     * Linear search that needs an exact string match: "70" is found, while "07" and "7" are not.
     */
    public boolean checkNumberExist(String num) {
        boolean exist = false;
        for (int i = 0; i < numberList.size(); i++) {
            String nn = numberList.get(i);
            if (nn.equals(num)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Only the list and total_pl_amt are reset here. wlt_amt and stakedAmount are left as they
     * are.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    /**
     * Sets the play date to yesterday if the current time is before both endTime and one second
     * after resultTime. For example, with endTime "01:00:00" and resultTime "02:00:00", "00:30:00"
     * gives yesterday and "03:00:00" gives today.
     */
    private void setCurrentDate() {
        Calendar currentTime = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        // For example, "14:30:00" becomes "14:30:01". The strict comparisons below use this
        // boundary.
        String start_time = addOneSecondToTime(resultTime);
        String currentTimeString = sdf.format(currentTime.getTime());
        if (currentTimeString.compareTo(endTime) < 0 && currentTimeString.compareTo(start_time) < 0) {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.DATE, -1);
            play_date.setText(dateFormat.format(calendar.getTime()));
            // The two formats are kept side by side: the slash form for display and the dash form
            // for the server.
            play_dates = dateFormat.format(calendar.getTime());
            playDates = dateFormat2.format(calendar.getTime());
        } else {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            play_date.setText(dateFormat.format(date));
            play_dates = dateFormat.format(date);
            playDates = dateFormat2.format(date);
        }
    }

    /**
     * Sends the whole cart in one request. The loader shown here is closed in the success path and
     * in onFailure.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);

        // Uses the shared NetworkClient instance and its API interface. The cart list object
        // itself is handed over as the request body.
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        // Emptying the list before UpdateCartData makes the total 0, which hides
                        // the submit area and brings stakedAmount to 0. When getUserInfo answers,
                        // setUserProfile then deducts no stakes from the new balance.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");

                    } else {

                        // A non-success code shows the server's message as an error and leaves the
                        // cart as it was.
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                } else {
                    dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                // Network or parse failures are logged and reported in a dialog, and the cart is
                // kept so it can be sent again.
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");


            }
        });

    }

    /**
     * Builds four choices: today first, then following days whose weekday flag equals "Open",
     * searching at most 29 days ahead. The dialog reads entries 0 to 3, so at least three open
     * days must turn up in that range.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {

        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        // Day names come from the default locale and are matched against English names below. A
        // day only counts when the two agree.
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String thisDay = sdf_.format(date);
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        playDateList.add(now);
        playDayList.add(nowDay);
        for (int i = 1; i < 30; i++) {
            if (playDateList.size() == 4) {
                // Setting i to 30 ends the loop on the next check, once four dates are collected.
                i = 30;
            } else {
                Date nextDates = new Date();
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    // If parsing fails, nextDates stays the current time, so the day name is
                    // today's.
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dayNames = sdf_.format(nextDates);

                if (dayNames.equals("Sunday")) {
                    if (sun.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Monday")) {
                    if (mon.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Tuesday")) {
                    if (tue.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Wednesday")) {
                    if (wed.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Thursday")) {
                    if (thu.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Friday")) {
                    if (fri.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Saturday")) {
                    if (sat.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
            }


        }

        final Dialog dialog = new Dialog(JptJdBlkActivity.this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        LinearLayout d_first_row = dialog.findViewById(R.id.d_first_row);
        LinearLayout d_second_row = dialog.findViewById(R.id.d_second_row);
        LinearLayout d_third_row = dialog.findViewById(R.id.d_third_row);
        LinearLayout d_fourth_row = dialog.findViewById(R.id.d_fourth_row);

        TextView d_first = dialog.findViewById(R.id.d_first);
        TextView d_second = dialog.findViewById(R.id.d_second);
        TextView d_third = dialog.findViewById(R.id.d_third);
        TextView d_fourth = dialog.findViewById(R.id.d_fourth);

        TextView d_first_day = dialog.findViewById(R.id.d_first_day);
        TextView d_second_day = dialog.findViewById(R.id.d_second_day);
        TextView d_third_day = dialog.findViewById(R.id.d_third_day);
        TextView d_fourth_day = dialog.findViewById(R.id.d_fourth_day);

        d_first.setText(playDateList.get(0));
        d_first_day.setText(playDayList.get(0));
        d_second.setText(playDateList.get(1));
        d_second_day.setText(playDayList.get(1));
        d_third.setText(playDateList.get(2));
        d_third_day.setText(playDayList.get(2));
        d_fourth.setText(playDateList.get(3));
        d_fourth_day.setText(playDayList.get(3));

        d_first_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking today restores the original game_types, and any later date switches the
                // type to "both". Only the play_date text and newgame_types change here; playDates
                // and play_dates keep their values.
                if (now.equals(playDateList.get(0))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(0));
                dialog.dismiss();
            }
        });
        d_second_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(1))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";

                }
                play_date.setText(playDateList.get(1));
                dialog.dismiss();
            }
        });
        d_third_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(2))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";

                }
                play_date.setText(playDateList.get(2));
                dialog.dismiss();
            }
        });
        d_fourth_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(3))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";

                }
                play_date.setText(playDateList.get(3));
                dialog.dismiss();
            }
        });

    }

    /**
     * Adds days to the current date and formats the result with the given pattern. Calendar.add
     * carries into month and year, so adding 1 at the end of a month gives the first of the next.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Shared with showCloseMarketDiloagbox and onDestroy, which interrupt it to stop the
     * one-second checks.
     */
    Thread thread;

    private void checkMarketStatus(String endTime, String resultTime, String game_types) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");


        // The loop checks thread.isInterrupted on the field, so the field is set before start is
        // called below.
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Ticks once a second, and each tick's work is posted to the UI thread because
                    // it touches views. The loop ends when showCloseMarketDiloagbox or onDestroy interrupts the
                    // thread, either at the isInterrupted check or by sleep throwing
                    // InterruptedException.
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);
                        // Only the comparisons and view updates are posted to the UI thread. The
                        // sleeping happens off it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String cDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

                                Calendar currentTime = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
                                String start_time = addOneSecondToTime(resultTime);

                                try {
                                    String currentTimeString = sdf.format(currentTime.getTime());
                                    // With endTime "14:00:00" and resultTime "14:30:00": at
                                    // "14:10:00" the first branch closes the screen. At
                                    // "14:30:00.5" the time reads "14:30:00", which is neither
                                    // greater nor less than resultTime, so it reaches the last
                                    // branch. The second branch covers times after resultTime but
                                    // before the one-second boundary.
                                    if (currentTimeString.compareTo(endTime) > 0 && currentTimeString.compareTo(resultTime) < 0) {
                                        showCloseMarketDiloagbox();
                                    } else if (currentTimeString.compareTo(resultTime) > 0 && currentTimeString.compareTo(start_time) < 0) {
                                        showCloseMarketDiloagbox();
                                    } else if (currentTimeString.compareTo(endTime) < 0 && currentTimeString.compareTo(start_time) < 0) {
                                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = new Date();
                                        Calendar calendar = Calendar.getInstance();
                                        calendar.setTime(date);
                                        calendar.add(Calendar.DATE, -1);
                                        // Each tick rewrites play_date and both stored date
                                        // strings, so a date shown on screen lasts at most one
                                        // second.
                                        play_date.setText(dateFormat.format(calendar.getTime()));
                                        play_dates = dateFormat.format(calendar.getTime());
                                        playDates = dateFormat2.format(calendar.getTime());
                                    } else {

                                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = new Date();
                                        play_date.setText(dateFormat.format(date));
                                        play_dates = dateFormat.format(date);
                                        playDates = dateFormat2.format(date);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }

                } catch (InterruptedException e) {
                    // the check stops once the market is closed or the screen is destroyed
                } catch (Exception e) {
                    Toast.makeText(JptJdBlkActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        thread.start();
    }

    /**
     * Only the time of day is kept, so "23:59:59" becomes "00:00:00". If parsing fails, the input
     * is returned unchanged.
     */
    private String addOneSecondToTime(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
            Date date = sdf.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.SECOND, 1);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    private void showCloseMarketDiloagbox() {
        // The ticker is interrupted first so no further ticks post another close check once the
        // dialog is up.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        // The dialog cannot be dismissed by back or outside touch, so leaving the screen through
        // OK is the only way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button both runs the back action and calls finish, so the screen closes
                // either way.
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();

    }


    // Check balance before inserting data in cart
    private boolean checkBalance(String points) {
        boolean isAvaiable = false;
        // The comparison is strict, so a stake equal to the whole remaining balance is refused. On
        // success the stake leaves wlt_amt and is added to stakedAmount.
        if (wlt_amt > Float.parseFloat(points)) {
            wlt_amt -= Float.parseFloat(points);
            // Here the stake is parsed as an int, while the balance check above uses float.
            stakedAmount += Integer.parseInt(points);
            isAvaiable = true;
        } else {
            isAvaiable = false;
        }
        return isAvaiable;
    }

    // update staked amount
    private void UpdateStakedAmount(float total_pls_amt) {
        // This works out to stakedAmount = total_pls_amt. For example, staked 150 and total 100 give a
        // difference of 50, and 150 - 50 = 100.
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }

    }

    // Insert data in the cart list

    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {
        // Each item records the user id, market and game ids, the fixed values "Jackpot" and
        // "automatic", the chosen digit and points, the yyyy-MM-dd date and the app id. Argument
        // positions must follow CrtModel's constructor.
        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, "", gm_id, "Jackpot", "" + gameType, "" + gamename, "" + gameinfo, "automatic", "" + single_digits, "" + points, "", "", "", "", "" + dateTime, "" + Variables.app_id));
        // Rebuilding right after the add refreshes the totals and brings stakedAmount to the new
        // cart sum.
        UpdateCartData();
    }

    // Add Cart Recycler

    private void UpdateCartData() {
        // A new adapter is built on every change instead of notifying the old one. This activity
        // is passed as the CrtListner so row removals call DeleteCart.
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        // A total of 0 means an empty cart or items all staked at 0, and either one hides the
        // submit area.
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt += Integer.parseInt(crtModelList.get(i).getPoint());
        }
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }

        // Brings stakedAmount to the cart total, so the amounts added by checkBalance and removed
        // by DeleteCart end up equal to the list contents.
        UpdateStakedAmount(total_pl_amt);
        // Clearing the field triggers the digit watcher with empty text, which adds nothing, and
        // focus returns for the next number.
        digit.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }

    /**
     * Binds every view first, because setUserProfile writes to amt and generateNumber (called
     * after this) uses digit.
     */
    private void Inits() {
        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);
        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);
        digit = findViewById(R.id.digit);
        point = findViewById(R.id.point);
        submit_btn = findViewById(R.id.btn_submit);
        submit_area = findViewById(R.id.submit_area);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);

        // This instance serves getUserInfo and setUserProfile, while onCreate reads the user
        // through getmInstance.
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // The stored points string must parse as a float.
        float amts = Float.parseFloat(user.getPnt());
        // Replaces wlt_amt with the stored balance, less the stakes of items still in the cart.
        this.wlt_amt = amts - stakedAmount;
        // The header shows the full stored balance, not wlt_amt, so cart stakes do not lower it on
        // screen.
        amt.setText("" + amts);

    }

    /**
     * Fetches the user by userid and app id. A non-null body is saved and then applied through
     * setUserProfile. A null body or a failure leaves the stored user and wlt_amt unchanged.
     */
    public void getUserInfo() {
        User usr = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(usr.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (user == null) return;
                // set user object in shared preference
                sharedPrefrense.SaveUser(user);
                // set user profile data as points
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        });
    }

    @Override
    public void DeleteCart(int position) {
        // The stake goes back to wlt_amt before the item is removed, and UpdateCartData then
        // lowers stakedAmount to the new total. For example, with wlt_amt at 700, removing a 300
        // item gives 1000. The position must be a valid index in crtModelList.
        wlt_amt += Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onResume unregisters the receiver before registering it again, so a broadcast reaches it
        // once. The unregister in onStop removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Matches the register in onStart, so broadcasts are not handled while the screen is
        // stopped.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        // Interrupting here stops the ticker so it no longer posts view updates after the activity
        // is gone.
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }


    @Override
    protected void onResume() {
        // The balance is fetched again every time the screen returns to the foreground.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    /**
     * Only broadcasts whose forWhere extra is "balance" trigger a refresh. The extra must be
     * present, since equals is called on it directly.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            if (intent.getStringExtra("forWhere").equals("balance")) {
                getUserInfo();
            }
        }
    };
}
