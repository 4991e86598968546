/*
 * Runs a screen where the user builds a cart of entries and submits it to the server in one call.
 * Each entry pairs two three-digit numbers, chosen from a generated list of allowed values, with a
 * point amount. onCreate wires the views, builds the allowed list, reads the market and schedule
 * extras, and starts a one-second poll. Once the market time has passed, the poll shows a dialog
 * that blocks the screen. The add button checks the input, deducts the points from the local
 * balance wlt_amt, appends a CrtModel and calls UpdateCartData to redraw the list and totals;
 * DeleteCart, called back by the cart adapter, reverses this. The balance is refreshed from the
 * server on create, on resume, after a successful submit and on a local "balance" broadcast, and
 * each refresh sets wlt_amt to the stored balance minus the cart total.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FlSgmActivity extends BaseActivity implements CrtListner {

    TextView play_date, game_type, total_bd, total_amt, title, amt;
    AutoCompleteTextView open_digit, close_digit;
    EditText point;
    MaterialButton add_btn, submit_btn;
    LinearLayout submit_area;
    /**
     * Spendable balance as seen on this screen: the stored balance less the points of entries
     * added so far. The add button and DeleteCart change it, and setUserProfile resets it from the
     * stored balance.
     */
    float wlt_amt = 0;
    /**
     * newgame_types is the game type written into new cart entries. It starts as game_types, and a
     * date row in the date dialog can switch it to "both".
     */
    String gm_id, mrk_id, closeDateTime, openDateTime, game_types, gameName, gameInfo,newgame_types;
    /**
     * play_dates holds today as dd/MM/yyyy for display in the preview dialog, while playDates
     * holds it as yyyy-MM-dd and is the date sent with each cart entry.
     */
    String play_dates, playDates, market_names;
    SharedPrefrense sharedPrefrense;
    User user;
    ImageView btn_back;
    RecyclerView recyclerView;
    CrtAdapter crtAdapter;
    int uid;
    List<CrtModel> crtModelList;
    /**
     * Written on the UI thread by the market poll. Each starts at the time the activity was
     * constructed, so a failed parse falls back to its previous value.
     */
    Date curDate = new Date(), openDateTimes = new Date(), closeDateTimes = new Date();
    /**
     * Per-weekday extras read in onCreate. showSpinnerPayDate treats a day as playable only when
     * its value equals "Open".
     */
    String Sun, Mon, Tue, Wed, Thu, Fri, Sat;
    /**
     * The market-status polling thread. It is started in onCreate and interrupted by
     * showCloseMarketDiloagbox and onDestroy.
     */
    Thread thread;
    /**
     * total_pl_amt is the sum of points in the cart, recomputed by UpdateCartData. stakedAmount is
     * kept equal to it by UpdateStakedAmount.
     */
    float stakedAmount = 0, total_pl_amt = 0;
    /**
     * Allowed three-digit values, built once by generateNumber and read by checkNumberExist for
     * every validation.
     */
    List<String> numberList;

    /**
     * Only intents whose "forWhere" extra is "balance" start a balance refresh. The receiver is
     * registered on the "myCallBack" action in onStart and onResume.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");
            if (forWhere.equals("balance")) {
                getUserInfo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fl_sgm);

        // numberList must exist before generateNumber fills it, and Inits must run first so that
        // the dropdown views generateNumber attaches adapters to are already found.
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        numberList = new ArrayList<>();

        Inits();
        crtModelList = new ArrayList<>();
        generateNumber();

        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");

        setCurrentDate();

        // The stored user's id must parse as an integer, because uid is sent with every cart
        // entry.
        user = SharedPrefrense.getmInstance(FlSgmActivity.this).getUser();
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // Entries default to the game type passed in. Only a different date picked in the date
        // dialog turns this into "both".
        newgame_types = game_types;

        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);
        // Starts from an empty cart with a zero total. A background balance refresh then follows,
        // along with the one-second market-time check.
        cleareListAndAmount();
        getUserInfo();
        checkMarketStatus(openDateTime, closeDateTime, game_types);

        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        open_digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Validation runs only once exactly three characters are typed. A valid value
                // moves focus to the close field; otherwise an error is shown and focus stays
                // here.
                if (open_digit.getText().toString().length() == 3) {
                    if (checkNumberExist(open_digit.getText().toString())) {
                        close_digit.requestFocus();
                        close_digit.setFocusable(true);
                    } else {
                        open_digit.setError("Invalid Pana !");
                        open_digit.requestFocus();
                        open_digit.setFocusable(true);
                    }
                }
            }
        });

        close_digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same three-character check as the open field. On success, focus moves on to the
                // points field.
                if (close_digit.getText().toString().length() == 3) {
                    if (checkNumberExist(close_digit.getText().toString())) {
                        point.requestFocus();
                        point.setFocusable(true);
                    } else {
                        close_digit.setError("Invalid Pana !");
                        close_digit.requestFocus();
                        close_digit.setFocusable(true);
                    }
                }
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String single_digits = open_digit.getText().toString();
                String single_digits2 = close_digit.getText().toString();
                String points = point.getText().toString();

                // Checks run in a fixed order: open value present, open value allowed, close value
                // present, close value allowed, points present. The first failure marks its field
                // and stops the add.
                if (single_digits.equals("")) {
                    open_digit.setError("Pana Required ! !");
                    open_digit.requestFocus();
                    open_digit.setFocusable(true);
                    return;
                } else if (!checkNumberExist(single_digits)) {
                    open_digit.setError("Invalid Pana ! !");
                    open_digit.requestFocus();
                    open_digit.setFocusable(true);
                    return;
                } else if (single_digits2.equals("")) {
                    close_digit.setError("Pana Required ! !");
                    close_digit.requestFocus();
                    close_digit.setFocusable(true);
                    return;
                } else if (!checkNumberExist(single_digits2)) {
                    close_digit.setError("Invalid Pana ! !");
                    close_digit.requestFocus();
                    close_digit.setFocusable(true);
                    return;
                } else if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                    return;
                } else if (wlt_amt >= Float.parseFloat(points)) {
                    wlt_amt = wlt_amt - Float.parseFloat(points);
                    InsertDataTmpData(playDates, newgame_types, single_digits, single_digits2, points, uid, mrk_id, gameName, gameInfo);
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(FlSgmActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                TextView market_name_tv = dialog.findViewById(R.id.market_name),
                        ply_date_tv = dialog.findViewById(R.id.ply_date),
                        total_bds = dialog.findViewById(R.id.total_bds),
                        total_amt_tv = dialog.findViewById(R.id.total_amts),
                        wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction),
                        wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);
                ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                RelativeLayout btnSubmit = dialog.findViewById(R.id.btn_submit), btnClose = dialog.findViewById(R.id.btn_cancel);
                final RecyclerView cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(FlSgmActivity.this));

                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(FlSgmActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to ten entries the preview list wraps its content; with more, its height is
                // fixed at 500 pixels so the dialog stays within the screen and the list scrolls.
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

                // Recomputes the cart total from each entry's point string. For example, entries
                // of "50" and "30" show 80.
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText("" + total_pl_amts);
                // "Before" is the stored balance and "after" is wlt_amt, which already has every
                // cart entry's points taken off.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText("" + wlt_amt);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the whole cart, then closes the preview dialog; the server reply
                        // is handled asynchronously in PlayGames.
                        PlayGames();
                        dialog.dismiss();
                    }
                });

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btn_close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FlSgmActivity.this.finish();
            }
        });
    }

    /**
     * Builds the allowed list as "000" plus every number from 100 to 999 that matches one of the
     * digit rules below, then attaches it as the dropdown source for both input fields.
     */
    private void generateNumber() {

        numberList.add("000");
        for (int i = 100; i < 1000; i++) {

            String n = String.valueOf(i);
            int firstDigit = n.charAt(0) - '0';
            int secondDigit = n.charAt(1) - '0';
            int thirdDigit = n.charAt(2) - '0';
            Log.d("TAG", "checkNum: " + firstDigit + "-" + secondDigit + "-" + thirdDigit);
            //123 456 789
            if ((firstDigit < secondDigit && secondDigit < thirdDigit) || (firstDigit < secondDigit && thirdDigit == 0)) {
                numberList.add(String.valueOf(i));
            }

            // A repeated digit next to a larger one, or trailing zeros. For example, 112, 122, 100
            // and 110 match. None of these can also satisfy the rising rule, so no value is added
            // twice.
            if ((firstDigit == secondDigit && secondDigit < thirdDigit) || (firstDigit < secondDigit && secondDigit == thirdDigit) || (secondDigit == 0 && thirdDigit == 0) || (firstDigit == secondDigit && thirdDigit == 0)) {
                numberList.add(String.valueOf(i));
            }

            //111 222 333 444 555 666 777 888 999
            if ((firstDigit == secondDigit && secondDigit == thirdDigit)) {
                numberList.add(String.valueOf(i));
            }

        }
        // Every entry has three characters, so string order equals numeric order and "000" sorts
        // first.
        Collections.sort(numberList);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item, numberList);
        open_digit.setAdapter(arrayAdapter);
        close_digit.setAdapter(arrayAdapter);

    }

    /**
     * Exact string match against the allowed list, so "12" or "0123" is rejected even though it
     * reads as a number in range. The scan stops at the first match.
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
     * Only empties the list and zeroes the total. The adapter and the total views change only when
     * UpdateCartData runs.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    private void setCurrentDate() {
        // Both formats use the current moment, so the display date and the submitted date always
        // name the same day.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();

        play_date.setText(dateFormat.format(date));
        play_dates = dateFormat.format(date);

        playDates = dateFormat2.format(date);

    }

    /**
     * Submits every cart entry in one request. On success, the cart and totals are cleared, the
     * balance is refreshed, and the emptied list is redrawn with its submit area hidden.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                // A reply with no body closes the loader and shows nothing else.
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                    } else {
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                } else {
                    dialogBox.CloseLoader();
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });

    }

    /**
     * Collects up to four dates: today, then the following days that are marked "Open" in the
     * matching weekday extra, searching at most 29 days ahead. Each date is shown in a dialog row
     * paired with its day name.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();

        // Day names come from the default locale, so the English names compared below match only
        // when that locale produces English names.
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String dayName_ = sdf_.format(date);

        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        playDateList.add(now);
        playDayList.add(nowDay);

        for (int i = 1; i < 30; i++) {
            // The loop stops once four dates are collected. The rows below read indices 0 to 3, so
            // four dates are needed.
            if (playDateList.size() == 4) {
                break;
            } else {
                Date nextDates = new Date();
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);

                // The date string is parsed back only to get its day name. If parsing fails, the
                // day is taken from the current time instead.
                try {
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

        final Dialog dialog = new Dialog(FlSgmActivity.this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row = dialog.findViewById(R.id.d_first_row),
                d_second_row = dialog.findViewById(R.id.d_second_row),
                d_third_row = dialog.findViewById(R.id.d_third_row),
                d_fourth_row = dialog.findViewById(R.id.d_fourth_row);

        TextView d_first = dialog.findViewById(R.id.d_first),
                d_second = dialog.findViewById(R.id.d_second),
                d_third = dialog.findViewById(R.id.d_third),
                d_fourth = dialog.findViewById(R.id.d_fourth),
                d_first_day = dialog.findViewById(R.id.d_first_day),
                d_second_day = dialog.findViewById(R.id.d_second_day),
                d_third_day = dialog.findViewById(R.id.d_third_day),
                d_fourth_day = dialog.findViewById(R.id.d_fourth_day);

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
                // Picking today keeps the passed-in game type, while any later date sets "both".
                // For example, picking the second row when it holds tomorrow sets "both".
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
     * Shifts today's date by the given number of days and formats it with the given pattern.
     * Calendar.add rolls over month and year, so adding 1 on the last day of a year gives the
     * first day of the next.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Once a second, the polling thread posts a check to the UI thread. It compares the current
     * time, truncated to whole seconds by formatting and re-parsing, with the open time when the
     * game type is "both" and with the close time otherwise. Both times must be in dd-MM-yyyy
     * HH:mm:ss form.
     */
    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop ends on interrupt. An interrupt during sleep throws, which ends the
                    // thread quietly below.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // For example, with type "both" and an open time of 10:00:00, the
                                // first tick after 10:00:00 shows the closed-market dialog.
                                if (game_types.equals("both")) {
                                    if (curDate.getTime() > openDateTimes.getTime()) {
                                        showCloseMarketDiloagbox();
                                    }
                                } else {
                                    if (curDate.getTime() > closeDateTimes.getTime()) {
                                        showCloseMarketDiloagbox();
                                    }
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // interrupted while sleeping: polling has ended normally
                } catch (Exception e) {
                    // A toast can only be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FlSgmActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Interrupts the poll first, so no further ticks reach the UI thread once this dialog is up.
     */
    private void showCloseMarketDiloagbox() {
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(FlSgmActivity.this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);

        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        // Neither Back nor tapping outside dismisses the dialog. The only way out is the OK button,
        // which leaves this screen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen, because the market has closed for this game.
                FlSgmActivity.this.onBackPressed();
                FlSgmActivity.this.finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Requires the balance to be strictly greater than the points. For example, wlt_amt 100 with
     * points "100" returns false and changes nothing.
     */
    private boolean checkBalance(String points) {
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        } else {
            return false;
        }
    }

    /**
     * This always leaves stakedAmount equal to total_pls_amt. For example, with stakedAmount 50 and a
     * total of 80, the difference is -30 and the result is 80.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        // Moves stakedAmount by the difference so that it ends equal to the cart total.
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * Wraps the entry in a CrtModel together with this screen's game id, the constant labels
     * "MainGame" and "automatic", and Variables.app_id. It then redraws the cart.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String openpana, String closepana, String points, int uid, String mrk_id, String gamename, String gameinfo) {
        crtModelList.add(new CrtModel("" + uid, mrk_id, "", gm_id, "MainGame", "" + gameType, "" + gamename, "" + gameinfo, "automatic", "", "" + points, "", "", "" + openpana, "" + closepana, "" + dateTime, "" + Variables.app_id));
        UpdateCartData();
    }

    private void UpdateCartData() {
        // A new adapter is built on each update, and this activity is passed as its CrtListner so
        // that deletes call back into DeleteCart.
        crtAdapter = new CrtAdapter(FlSgmActivity.this, crtModelList, String.valueOf(uid), gameName, FlSgmActivity.this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }

        // The submit area is shown only while the cart total is non-zero. The entry count and
        // total text are updated in both cases.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }
        UpdateStakedAmount(total_pl_amt);
        // Clearing the inputs re-triggers their text watchers, but at length zero those watchers
        // do nothing.
        open_digit.setText("");
        close_digit.setText("");
        point.setText("");
    }

    /**
     * Must run before anything touches the views, since onCreate and generateNumber use the fields
     * found here. setUserProfile runs while total_pl_amt is still zero.
     */
    private void Inits() {
        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);
        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);
        open_digit = findViewById(R.id.open_digit);
        close_digit = findViewById(R.id.close_digit);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
        submit_area = findViewById(R.id.submit_area);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);

        sharedPrefrense = new SharedPrefrense(FlSgmActivity.this);
        setUserProfile();
    }

    /**
     * This sets wlt_amt to the stored balance less the points already in the cart, so amounts
     * taken off locally for cart entries are kept whenever a user refresh returns.
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        float balance = Float.parseFloat(user.getPnt());
        // For example, a stored balance of 500 with 120 points in the cart gives wlt_amt 380,
        // while the screen shows 500.
        wlt_amt = balance - total_pl_amt;
        amt.setText("" + balance);
    }

    /**
     * Fetches the user asynchronously and, when a body arrives, saves it and recomputes the
     * balance. An empty reply or a failure leaves the stored user and wlt_amt unchanged.
     */
    public void getUserInfo() {
        User currentUser = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(currentUser.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User fetchedUser = response.body();
                if (fetchedUser == null) {
                    return;
                }
                sharedPrefrense.SaveUser(fetchedUser);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        });
    }

    @Override
    public void DeleteCart(int position) {
        // Returns the removed entry's points to the balance before removing it. The position must
        // still be valid in crtModelList.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Register to receive messages on the "myCallBack" channel
        LocalBroadcastManager.getInstance(FlSgmActivity.this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(FlSgmActivity.this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {

        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // onStart has already registered the receiver, so unregistering first keeps exactly one
        // registration and avoids duplicate deliveries.
        LocalBroadcastManager.getInstance(FlSgmActivity.this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(FlSgmActivity.this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the polling thread so it no longer posts checks to a destroyed activity. onCreate
        // always starts the thread, so it is set by this point.
        thread.interrupt();
        super.onDestroy();
    }
}
