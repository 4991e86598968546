/*
 * Lets the user pick a point amount and a digit 0–9, then fills a cart with every number from 100
 * to 999 of a few repeated-digit shapes whose digit sum ends in that digit, and posts the whole
 * cart in one request. Each digit press runs checkBalance, addInCart, checkNum and
 * InsertDataTmpData, and every insert re-renders the list and totals through UpdateCartData.
 * Shared fields hold the cart, its total and the balance left after it, which getUserInfo rebuilds
 * from the server on create, on resume, on a balance broadcast and after a successful submit. A
 * background thread checks the market time every second and closes the screen once that time has
 * passed.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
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
 * Implements CrtListner so that the cart adapter built in UpdateCartData, which receives this
 * activity as its listener, can pass row deletions back to DeleteCart.
 */
public class DpBlkActivity extends BaseActivity implements CrtListner {
    ImageView btn_back;
    /**
     * One card per digit. A press on a card adds a whole group of numbers to the cart, not a
     * single bid.
     */
    CardView btn_zero, btn_one, btn_two, btn_three, btn_four, btn_five, btn_six, btn_seven, btn_eight, btn_nine;
    /**
     * Text inside each digit card. It turns white once that digit has been added and stays white
     * for the life of the screen.
     */
    TextView play_one, play_two,
            play_three, play_four, play_five,
            play_six, play_seven, play_eight, play_nine, play_zero;
    TextView play_date;
    TextView game_type, title, amt;
    RecyclerView recyclerView;
    /**
     * The cart. InsertDataTmpData appends rows, DeleteCart removes them, a successful submit
     * clears them, and PlayGames posts the whole list as it stands.
     */
    List<CrtModel> crtModelList;
    /**
     * Primary colour painted on a digit card after it is pressed. Nothing in this class paints the
     * card back.
     */
    int colorTint;
    EditText point;
    LinearLayout submit_area;
    /**
     * newgame_types holds "Open" or "Close" and is copied into every row added after it changes.
     * game_types is the raw extra: it sets the starting session, decides whether the session
     * dialog opens and decides which market time ends the screen.
     */
    String mrk_id, gm_id, openDateTime, closeDateTime, game_types, gameInfo, gameName, newgame_types, market_names;
    SharedPrefrense sharedPrefrense;
    User user;
    /**
     * Numeric form of the stored user id. It is converted back to a string for each cart row and
     * for the adapter.
     */
    int uid;
    /**
     * Spendable balance after the cart is taken off. For example, a stored balance of 1000 with
     * nine rows of 10 points leaves 910.
     */
    float wlt_amt = 0;
    /**
     * Listens on the "myCallBack" local broadcast. Only a forWhere extra of "balance" triggers a
     * refetch; any other value is ignored.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");
            if (forWhere.equals("balance")) {
                getUserInfo();
            }
        }
    };
    CrtAdapter crtAdapter;
    /**
     * Rewritten on every tick of the market check. Each starts as the time this activity was
     * constructed and keeps its previous value when a parse fails.
     */
    Date curDate = new Date(), openDateTimes = new Date(), closeDateTimes = new Date();
    /**
     * checkBalance raises this by one stake per digit press, and UpdateStakedAmount then pulls it
     * back to the cart total after each insert.
     */
    float stakedAmount = 0;
    CardView select_gms_type;
    /**
     * Polling thread started by checkMarketStatus. The market-closed dialog and onDestroy both
     * interrupt it.
     */
    Thread thread;
    TextView total_bd, total_amt;
    /**
     * Sum of the points of all cart rows. UpdateCartData recomputes it from the list each time.
     */
    float total_pl_amt = 0;
    MaterialButton submit_btn;
    /**
     * Day flags taken from the intent and compared with "Open" by showSpinnerPayDate. play_dates
     * (dd/MM/yyyy) is shown in the preview, and playDates (yyyy-MM-dd) is written into each cart
     * row.
     */
    String Sun, Mon, Tue, Wed, Thu, Fri, Sat, playDates, play_dates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_blk);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inits binds every view and also sets wlt_amt from the stored user through
        // setUserProfile, so it must run before anything below touches a view or the balance.
        Inits();
        crtModelList = new ArrayList<>();
        colorTint = ContextCompat.getColor(this, R.color.colorPrimary);
        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");

        // Writes today's date into play_date, so it has to follow Inits.
        setCurrentDate();
        user = SharedPrefrense.getmInstance(this).getUser();
        // The stored user id is kept as text and must be numeric, otherwise parseInt throws here.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // A game_types of "both" starts the session at Open and lets select_gms_type switch it.
        // Any other value fixes the session at Close.
        if (game_types.equals("both")) {
            newgame_types = "Open";
            game_type.setText("OPEN");
        } else {
            newgame_types = "Close";
            game_type.setText("CLOSE");
        }
        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);
        // total_pl_amt must be zero before the first balance fetch, because the getUserInfo
        // response subtracts it from the fresh balance.
        cleareListAndAmount();
        getUserInfo();
        // The same game_types value decides whether the open time or the close time ends the
        // screen.
        checkMarketStatus(openDateTime, closeDateTime, game_types);
        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session choice is only offered when game_types is "both". Otherwise tapping
                // the card does nothing.
                if (game_types.equals("both")) {
                    final Dialog dialog = new Dialog(DpBlkActivity.this, R.style.AlertDialogTheme);
                    dialog.setContentView(R.layout.gms_type_dialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    TextView open_tv, close_tv;
                    ImageView btn_close_dialog;
                    RelativeLayout btnOpen, btnClose;
                    open_tv = dialog.findViewById(R.id.open_tv);
                    close_tv = dialog.findViewById(R.id.close_tv);
                    btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                    btnOpen = dialog.findViewById(R.id.btn_open);
                    btnClose = dialog.findViewById(R.id.btn_close);
                    open_tv.setText(market_names + " OPEN");
                    close_tv.setText(market_names + " CLOSE");
                    btnOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            game_type.setText("OPEN");
                            // Only rows added after this point get the new session. Rows already
                            // in the cart keep the type they were built with.
                            newgame_types = "Open";
                            dialog.dismiss();
                        }
                    });
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            game_type.setText("CLOSE");
                            newgame_types = "Close";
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
            }
        });
        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Every digit handler below follows this pattern. An empty point field does nothing.
        // checkBalance needs the field to hold an integer lower than wlt_amt. After that,
        // addInCart adds every matching number at the full stake, so one press can cost far more
        // than the points typed: digit 2 at 10 points adds 110, 200, 228, 255, 336, 499, 660, 688
        // and 778, which is 90 points.
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    // This accepts when the balance covers a single stake. checkNum then checks
                    // again for every row and stops at the first row it cannot afford. With a
                    // balance of 50 and a stake of 10, digit 2 adds five rows, ending at 336, and
                    // then shows the insufficient-point toast.
                    if (checkBalance(point.getText().toString())) {
                        addInCart("1");
                        btn_one.setCardBackgroundColor(colorTint);
                        play_one.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("2");
                        btn_two.setCardBackgroundColor(colorTint);
                        play_two.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("3");
                        btn_three.setCardBackgroundColor(colorTint);
                        play_three.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_four.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("4");
                        btn_four.setCardBackgroundColor(colorTint);
                        play_four.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("5");
                        btn_five.setCardBackgroundColor(colorTint);
                        play_five.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("6");
                        btn_six.setCardBackgroundColor(colorTint);
                        play_six.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("7");
                        btn_seven.setCardBackgroundColor(colorTint);
                        play_seven.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("8");
                        btn_eight.setCardBackgroundColor(colorTint);
                        play_eight.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_nine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("9");
                        btn_nine.setCardBackgroundColor(colorTint);
                        play_nine.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });
        btn_zero.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!point.getText().toString().equals("")) {
                    if (checkBalance(point.getText().toString())) {
                        addInCart("0");
                        btn_zero.setCardBackgroundColor(colorTint);
                        play_zero.setTextColor(Color.WHITE);
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a fresh preview dialog on each tap from the current cart and balance.
                // Confirming the dialog is the only path in this class that sends bids.
                final Dialog dialog = new Dialog(DpBlkActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                TextView market_name_tv, ply_date_tv, total_bds, total_amt_tv, wlt_before_deduction, wlt_after_deduction;
                ImageView btn_close_dialog;
                RelativeLayout btnSubmit, btnClose;
                RecyclerView cartRecyclerView;
                market_name_tv = dialog.findViewById(R.id.market_name);
                ply_date_tv = dialog.findViewById(R.id.ply_date);
                btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                total_bds = dialog.findViewById(R.id.total_bds);
                total_amt_tv = dialog.findViewById(R.id.total_amts);
                wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);
                btnSubmit = dialog.findViewById(R.id.btn_submit);
                btnClose = dialog.findViewById(R.id.btn_cancel);
                cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(DpBlkActivity.this));
                // The preview adapter is given the same list instance the screen uses, not a
                // snapshot.
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(DpBlkActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Cap the preview list height once it holds more than ten bids
                if (crtModelList.size() > 10) {
                    // The height here is in raw pixels, not dp.
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }


                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText(crtModelList.size() + "");
                // The total is summed again as integers, so every row's points must parse as an
                // int.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(total_pl_amts + "");
                // "Before" is the stored balance from the last user refresh. "After" is wlt_amt,
                // which already has the whole cart taken off.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(wlt_amt + "");
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames only queues the request, so the dialog closes straight away
                        // while the loader covers the screen until the response arrives.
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
                finish();
            }
        });
    }

    /**
     * Clears only the list and the total. Views, wlt_amt and stakedAmount stay as they are until
     * UpdateCartData or getUserInfo runs.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    /**
     * Uses the device clock. The same instant is formatted twice: once for display, and once in
     * the yyyy-MM-dd form that goes into cart rows.
     */
    private void setCurrentDate() {
        DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat formatters = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(formatter.format(date));
        play_dates = formatter.format(date);
        playDates = formatters.format(date);
    }

    /**
     * Posts the whole cart in one request. On "success" it empties the cart, re-renders it and
     * refreshes the balance. Any other code shows the server message, and a null body only closes
     * the loader.
     */
    private void PlayGames() {
        // The loader stays up until one of the callbacks below closes it.
        dialogBox.ShowLoader(false, false);
        // Sends every row in one call. The server reply decides whether all of them are kept.
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        // Order matters here. The getUserInfo response runs later on the main
                        // thread, after UpdateCartData has zeroed total_pl_amt, so wlt_amt becomes
                        // the full new balance. UpdateCartData also hides the submit area and
                        // resets the totals shown.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                    } else {
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // On a network failure the cart is left untouched, so the same bids can be
                // submitted again.
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }

    /**
     * Builds a date picker showing today plus the next three days whose weekday flag is "Open".
     * The flags are checked in the order the days fall, up to 29 days ahead.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        // The two lists stay index-aligned. Entry n of playDayList is the weekday name for entry n
        // of playDateList.
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        // These two locals are never read after this point. The weekday names that matter are
        // produced in the loop.
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date_ = new Date();
        String currentDay_ = sdf_.format(date_);
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);
        day:
        for (int i = 1; i < 30; i++) {
            int newNum = 4;
            // Stops once four entries exist: today and three open days.
            if (playDateList.size() == newNum) {
                break day;
            } else {
                Date nextDates = new Date();
                String dateName = "";
                // Each candidate date is produced as text and then parsed back, so that its
                // weekday can be formatted from a Date.
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    // If parsing fails, nextDates keeps the current time, so that candidate is
                    // judged by today's weekday.
                    e.printStackTrace();
                }
                // Weekday names use the default locale. They match the English names below only
                // when that locale produces English names.
                SimpleDateFormat formatters = new SimpleDateFormat("EEEE");
                String dayNames = formatters.format(nextDates);
                dateName = dayNames;
                if (dayNames.equals("Sunday")) {
                    if (sun.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dateName);
                    }
                } else if (dayNames.equals("Monday")) {
                    if (mon.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dateName);
                    }
                } else if (dayNames.equals("Tuesday")) {
                    if (tue.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dateName);
                    }
                } else if (dayNames.equals("Wednesday")) {
                    if (wed.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dateName);
                    }
                } else if (dayNames.equals("Thursday")) {
                    if (thu.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dateName);
                    }
                } else if (dayNames.equals("Friday")) {
                    if (fri.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dateName);
                    }
                } else if (dayNames.equals("Saturday")) {
                    if (sat.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dateName);
                    }
                }
            }
        }
        final Dialog dialog = new Dialog(DpBlkActivity.this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        LinearLayout d_first_row, d_second_row, d_third_row, d_fourth_row;
        TextView d_first, d_second, d_third, d_fourth, d_first_day, d_second_day, d_third_day, d_fourth_day;
        d_first_row = dialog.findViewById(R.id.d_first_row);
        d_second_row = dialog.findViewById(R.id.d_second_row);
        d_third_row = dialog.findViewById(R.id.d_third_row);
        d_fourth_row = dialog.findViewById(R.id.d_fourth_row);
        d_first = dialog.findViewById(R.id.d_first);
        d_second = dialog.findViewById(R.id.d_second);
        d_third = dialog.findViewById(R.id.d_third);
        d_fourth = dialog.findViewById(R.id.d_fourth);
        d_first_day = dialog.findViewById(R.id.d_first_day);
        d_second_day = dialog.findViewById(R.id.d_second_day);
        d_third_day = dialog.findViewById(R.id.d_third_day);
        d_fourth_day = dialog.findViewById(R.id.d_fourth_day);
        // The dialog reads exactly four entries by index.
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
                // Picking today restores the session from game_types, and picking a later day sets
                // "both". Only the displayed date changes: playDates, which goes into cart rows,
                // is not updated here.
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
     * Adds the given number of days to now and formats the result. Calendar.add rolls over months
     * and years, so 1 day after 31-12-2024 gives 01-01-2025.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {
        // This formatter is only used inside the Runnable posted to the main thread, so
        // SimpleDateFormat, which is not thread-safe, is never shared between threads here.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Loops until interrupted. Interrupting the thread during sleep throws
                    // InterruptedException and ends the loop.
                    while (!isInterrupted()) {
                        // The sleep comes before each check, so the first check happens about one
                        // second after onCreate.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Turning now into text and parsing it back drops the
                                // milliseconds, so the comparison below works to the second.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    // Both market times must be in dd-MM-yyyy HH:mm:ss form. A
                                    // string that fails to parse keeps the previous Date, which
                                    // may be the construction time.
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // With "both", the open time ends the screen; otherwise the close
                                // time does. The test is strict: with an open time of 10:00:00,
                                // the check still passes at 10:00:00 and the screen closes at
                                // 10:00:01.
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
                    // a Toast needs a Looper, so show it on the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(DpBlkActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Stops the polling thread before the dialog is built.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        // The dialog cannot be dismissed by back or by touching outside it, so the OK button is
        // the only way out of the screen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK runs the back action and then finishes the activity.
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Accepts only when the balance is strictly greater than the entered points, e.g. a balance of
     * 100 rejects a stake of 100. The field must hold an integer or parseInt throws. It leaves
     * wlt_amt alone: checkNum takes the stake off it for each panna it adds.
     */
    private boolean checkBalance(String points) {
        if (wlt_amt > Integer.parseInt(points)) {
            stakedAmount += Integer.parseInt(points);
            return true;
        }
        return false;
    }

    /**
     * The net effect is to set stakedAmount to the given total. For example, 50 against a total of
     * 30 gives a difference of 20, which leaves 30.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount -= diffrance_amt;
        }
    }

    /**
     * Maps the digit text to its int. Any text other than 0 to 9 adds nothing.
     */
    public void addInCart(String dig) {
        if (dig.equals("0")) {
            checkNum(0);
        } else if (dig.equals("1")) {
            checkNum(1);
        } else if (dig.equals("2")) {
            checkNum(2);
        } else if (dig.equals("3")) {
            checkNum(3);
        } else if (dig.equals("4")) {
            checkNum(4);
        } else if (dig.equals("5")) {
            checkNum(5);
        } else if (dig.equals("6")) {
            checkNum(6);
        } else if (dig.equals("7")) {
            checkNum(7);
        } else if (dig.equals("8")) {
            checkNum(8);
        } else if (dig.equals("9")) {
            checkNum(9);
        }
    }

    public void checkNum(int nn) {
        // Scans all 900 three-digit numbers in ascending order, so rows for one press are added
        // from smallest to largest.
        for (int i = 100; i < 1000; i++) {
            String n = String.valueOf(i); //convert to string for length
            // Subtracting 48, the code of '0', turns each character into its digit value. For
            // example, 228 gives 2, 2 and 8.
            int a = (n.charAt(0) - 48);
            int b = (n.charAt(1) - 48);
            int c = (n.charAt(2) - 48);
            // Accepts four shapes: two equal leading digits under a larger last one (228), a
            // smaller first digit with two equal higher digits (255), a digit followed by 00
            // (200), and two equal digits followed by 0 (110).
            if ((a == b && b < c) || (a < b && b == c) || (b == 0 && c == 0) || (a == b && c == 0)) {
                // The digit sum of an accepted number ranges from 1 (100) to 26 (899).
                int an = a + b + c;
                // Two-digit sums are matched on their ones digit, so 228 (sum 12) and 778 (sum 22)
                // both count for digit 2.
                if (String.valueOf(an).length() == 2) {
                    String ss = String.valueOf(an);
                    int aa = ss.charAt(1) - 48;
                    if (aa == nn) {
                        Log.d("TAG", "checkNum Main:  2, ");
                        // The per-row check allows the balance to reach exactly zero (>=), whereas
                        // checkBalance needs the balance to exceed the stake (>).
                        if (wlt_amt >= Float.parseFloat(point.getText().toString())) {
                            wlt_amt -= Float.parseFloat(point.getText().toString());
                            InsertDataTmpData(playDates, newgame_types, String.valueOf(i), point.getText().toString(), uid, mrk_id, gameName, gameInfo);

                        } else {
                            Toast.makeText(this, "Sorry ! Insufficient Point Please Check it..", Toast.LENGTH_SHORT).show();
                            // Returns at the first row that cannot be paid. Rows added earlier in
                            // the scan stay in the cart with their amounts already deducted.
                            return;
                        }
                    }
                } else if (an == nn) {
                    Log.d("TAG", "checkNum Main:  1, ");
                    if (wlt_amt >= Float.parseFloat(point.getText().toString())) {
                        wlt_amt -= Float.parseFloat(point.getText().toString());
                        InsertDataTmpData(playDates, newgame_types, String.valueOf(i), point.getText().toString(), uid, mrk_id, gameName, gameInfo);

                    } else {
                        Toast.makeText(this, "Sorry ! Insufficient Point Please Check it..", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
            }
        }
    }

    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid,
                                   String mrk_id, String gamename, String gameinfo) {
        // Values are passed by position, so this order must match the CrtModel constructor. The
        // number found goes in as the bid and the yyyy-MM-dd playDates as the date.
        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, "", gm_id, "MainGame", "" + gameType, "" + gamename, ""
                + gameinfo, "automatic", ""
                + single_digits, "" + points, "", "", "", "", "" + dateTime, "" + Variables.app_id
        ));
        // Re-rendering after every single insert keeps the totals and stakedAmount current even
        // when checkNum stops partway through.
        UpdateCartData();
    }

    private void UpdateCartData() {
        Log.d("TAG", "checkNum:  list Count: " + crtModelList.size());
        // A new adapter is built over the same list on every change, with this activity as the
        // deletion listener.
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            // Points are summed as integers, so a row whose point text is not an integer throws
            // here.
            total_pl_amt += Integer.parseInt(crtModelList.get(i).getPoint());
        }
        // The submit area is shown only while the cart total is non-zero. The counts are written
        // in both branches.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(crtModelList.size() + "");
            total_amt.setText(total_pl_amt + "");
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText(crtModelList.size() + "");
            total_amt.setText(total_pl_amt + "");
        }
        // Brings stakedAmount back to the cart total after checkBalance raised it.
        UpdateStakedAmount(total_pl_amt);
    }

    private void Inits() {
        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
        // The third digit card and its text are bound to btn_tree and tree_play as those ids
        // stand.
        btn_three = findViewById(R.id.btn_tree);
        btn_four = findViewById(R.id.btn_four);
        btn_five = findViewById(R.id.btn_five);
        btn_six = findViewById(R.id.btn_six);
        btn_seven = findViewById(R.id.btn_seven);
        btn_eight = findViewById(R.id.btn_eight);
        btn_nine = findViewById(R.id.btn_nine);
        btn_zero = findViewById(R.id.btn_zero);

        play_one = findViewById(R.id.one_play);
        play_two = findViewById(R.id.two_play);
        play_three = findViewById(R.id.tree_play);
        play_four = findViewById(R.id.four_play);
        play_five = findViewById(R.id.five_play);
        play_six = findViewById(R.id.six_play);
        play_seven = findViewById(R.id.seven_play);
        play_eight = findViewById(R.id.eight_play);
        play_nine = findViewById(R.id.nine_play);
        play_zero = findViewById(R.id.zero_play);

        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);

        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);

        point = findViewById(R.id.point);
        submit_btn = findViewById(R.id.btn_submit);
        submit_area = findViewById(R.id.submit_area);

        select_gms_type = findViewById(R.id.select_gms_type);

        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        // sharedPrefrense and amt must be assigned before setUserProfile runs, because it reads
        // the one and writes the other.
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    /**
     * Overwrites wlt_amt with the stored balance. Any deduction made in memory by checkNum is
     * replaced whenever this runs; after a getUserInfo response the cart total is taken off again.
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // The stored balance must parse as a float, otherwise onCreate fails inside Inits.
        float amts = Float.parseFloat(user.getPnt());
        wlt_amt = amts;
        amt.setText(amts + "");
    }

    /**
     * Refetches the user for the stored id, saves it, and then rebuilds wlt_amt as the fresh
     * balance minus the cart. A failed call or a null body changes nothing.
     */
    public void getUserInfo() {
        User user = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user1 = response.body();
                if (user1 == null) {
                    return;
                }
                sharedPrefrense.SaveUser(user1);
                setUserProfile();
                // This subtraction is needed because setUserProfile overwrites wlt_amt with the
                // full balance. For example, a server balance of 1000 with a 90-point cart leaves
                // 910.
                wlt_amt -= total_pl_amt;
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    @Override
    public void DeleteCart(int position) {
        // Removes the row at the adapter position and refunds its points to the spendable balance
        // before re-rendering.
        CrtModel removed = crtModelList.remove(position);
        wlt_amt += Float.parseFloat(removed.getPoint());
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration here is paired with the unregister call in onStop.
        LocalBroadcastManager.getInstance(DpBlkActivity.this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));

    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(DpBlkActivity.this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Refreshes the balance every time the screen comes back to the foreground.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // onStart has already registered the same receiver. Unregistering first keeps it to a
        // single registration with LocalBroadcastManager.
        LocalBroadcastManager.getInstance(DpBlkActivity.this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(DpBlkActivity.this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The thread is always started in onCreate. Interrupting it here ends the one-second
        // polling when the activity is destroyed.
        thread.interrupt();
        super.onDestroy();
    }
}
