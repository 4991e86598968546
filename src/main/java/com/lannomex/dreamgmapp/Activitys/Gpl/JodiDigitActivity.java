/*
 * Lets the user build a cart of two-digit bids for one market and send the whole cart to the
 * server in one request. onCreate reads the market, game and open/close times from the launching
 * Intent, fills the suggestion list with "00" to "99", loads the stored user and starts a
 * background thread that checks once a second whether betting time has passed. Each Add first
 * passes checkBalance, which moves the stake from the local balance wlt_amt to stakedAmount;
 * InsertDataTmpData then appends a CrtModel, and UpdateCartData rebuilds the list and the totals.
 * Submit opens a preview dialog whose confirm button calls PlayGames, and fresh balances arrive
 * through getUserInfo on resume and on a local broadcast.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

import android.annotation.SuppressLint;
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
 * Implements CrtListner so the cart adapter can call DeleteCart with the position of a row to
 * remove. The cart list, the local balance and the staked total are shared fields that the click
 * handlers, the Retrofit callbacks and the adapter callback all read and change.
 */
public class JodiDigitActivity extends BaseActivity implements CrtListner {

    /**
     * Views bound in Inits; amt shows the stored balance, and total_bd and total_amt show the
     * cart's bid count and point sum.
     */
    TextView play_date, title, game_type, total_bd, total_amt, amt;
    AutoCompleteTextView digit;
    EditText point;
    LinearLayout submit_area;
    MaterialButton add_btn, submit_btn;
    RecyclerView recyclerView;
    SharedPrefrense sharedPrefrense;
    ImageView btn_back;
    /**
     * Both come from Intent extras and are copied into every CrtModel; gameName is also passed to
     * each new CrtAdapter.
     */
    String gameName, gameInfo;
    User user;
    /**
     * Launch extras plus derived values. newgame_types starts equal to game_types and is what new
     * cart rows carry. play_dates (dd/MM/yyyy) feeds the preview dialog, while playDates
     * (yyyy-MM-dd) goes into each cart row. openDateTime and closeDateTime must match dd-MM-yyyy
     * HH:mm:ss for checkMarketStatus to parse them.
     */
    String mrk_id, gm_id, openDateTime, closeDateTime, game_types, newgame_types,
            market_names, play_dates, playDates;

    /**
     * Polling thread created in checkMarketStatus; showCloseMarketDiloagbox and onDestroy
     * interrupt it, which ends its loop.
     */
    Thread thread;


    String Sun, Mon, Tue, Wed, Thu, Fri, Sat;
    /**
     * Holds the 100 strings "00" to "99" built by generateNumber. The list backs the dropdown
     * suggestions and is also the allow-list searched by checkNumberExist.
     */
    List<String> numberList;


    /**
     * Spendable balance as seen by this screen; each accepted bid lowers it, and every server
     * refresh in setUserProfile sets it to the stored user's balance less the cart total.
     */
    float wlt_amt = 0;

    /**
     * Parsed from the stored user's ur_id in onCreate; that value must be integer text, or
     * Integer.parseInt throws and the screen fails to start.
     */
    int uid;
    /**
     * The polling task writes these three on the UI thread at each tick. A field whose parse fails
     * keeps its previous value, which at first is the moment the activity was created.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * The cart, with one CrtModel per accepted bid in the order added. The same list instance is
     * handed to CrtAdapter and CrtPreAdapter and is sent as the request body in PlayGames.
     */
    List<CrtModel> crtModelList;
    CrtAdapter crtAdapter;


    /**
     * Ends equal to the cart total after each UpdateCartData, because UpdateStakedAmount sets it to
     * that value.
     */
    float stakedAmount = 0;

    /**
     * Sum of the cart's points. UpdateCartData recomputes it from scratch, cleareListAndAmount
     * sets it to 0, and setUserProfile subtracts it from the stored balance.
     */
    float total_pl_amt = 0;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        numberList = new ArrayList<>();
        // Inits must run before generateNumber and setCurrentDate, because both write into views
        // that Inits binds. Its call to setUserProfile reads total_pl_amt, which is still 0 here,
        // so wlt_amt starts as the full stored balance.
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
        // uid is taken from this user, so the stored ur_id must be numeric text.
        user = SharedPrefrense.getmInstance(this).getUser();
        uid = Integer.parseInt(user.getUr_id());

        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // Cart rows are built from newgame_types, which starts as the market's own game type.
        newgame_types = game_types;
        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);

        cleareListAndAmount();

        // Starts an asynchronous balance refresh; until it returns, wlt_amt holds the value that
        // Inits computed from the locally stored user.
        getUserInfo();

        // If the relevant cut-off has already passed, the closed-market dialog appears after the
        // first one-second tick and blocks the screen.
        checkMarketStatus(openDateTime, closeDateTime, game_types);


        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Validates as soon as exactly two characters are present. A pair found in numberList
        // moves focus to the points field, and any other pair shows an error. Shorter or longer
        // text is left alone. Clearing the field in UpdateCartData also fires this watcher and
        // changes nothing.
        digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (digit.getText().toString().length() == 2) {
                    if (checkNumberExist(digit.getText().toString())) {
                        point.requestFocus();
                    } else {
                        digit.setError("Invalid Jodi !");
                        digit.requestFocus();
                    }
                }

            }
        });


        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: length, points present, balance, network, minimum
                // stake. checkBalance has already moved the stake out of wlt_amt into
                // stakedAmount, so each later rejection adds it back. Example: with a balance of
                // 100 and a stake of 5, checkBalance leaves 95 and 5, the minimum check fails, and
                // the values return to 100 and 0.
                String singleDigits = digit.getText().toString();
                String small = point.getText().toString();


                // Only the length is checked here; membership in numberList is checked by the
                // TextWatcher above.
                if (singleDigits.length() != 2) {
                    digit.setError("Invalid Jodi !");
                    digit.requestFocus();
                    digit.setFocusable(true);

                } else if (singleDigits.equals("")) {
                    digit.setError("Digits Required ! !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                } else if (small.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else {
                    if (checkBalance(small)) {
                        if (isInternetConnction()) {
                            // Stakes below 10 are refused after the balance check, so the
                            // deduction made by checkBalance is reversed before the error is
                            // shown.
                            if (Integer.parseInt(small) >= 10) {
                                // Appends the bid using the current newgame_types and playDates;
                                // UpdateCartData then aligns stakedAmount to the new cart total.
                                InsertDataTmpData(playDates, newgame_types, singleDigits, small, uid, mrk_id, gameName, gameInfo);
                            } else {
                                wlt_amt = wlt_amt + Float.parseFloat(small);
                                stakedAmount = stakedAmount - Float.parseFloat(small);
                                point.setError("Minimum 10 Rs Play !");
                                point.requestFocus();
                                point.setFocusable(true);
                            }

                        } else {
                            // Without a connection the stake is returned in the same way before
                            // the warning appears.
                            wlt_amt = wlt_amt + Float.parseFloat(small);
                            stakedAmount = stakedAmount - Float.parseFloat(small);
                            showNoNetworkConnection();
                        }
                    } else {
                        // Nothing has to be restored here, because checkBalance changes the
                        // amounts only when it returns true.
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }
            }
        });


        submit_btn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Builds a new preview dialog on each tap and shows the current cart through its
                // own CrtPreAdapter on the same list.
                final Dialog dialog = new Dialog(JodiDigitActivity.this, R.style.AlertDialogTheme);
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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(JodiDigitActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(JodiDigitActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // With up to 10 rows the list wraps its content. Beyond that its height is fixed
                // at 500 pixels, and the rows scroll inside it.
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
                // The total is recomputed from the rows rather than read from total_pl_amt, and
                // each getPoint value must be integer text. For rows of 20 and 50, the dialog
                // shows 2 bids and 70 points.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }

                total_amt_tv.setText("" + total_pl_amts);
                // The before-deduction figure is the stored user's balance text, shown unchanged.
                wlt_before_deduction.setText(user.getPnt());
                // Shows the local balance, which already has every stake in the cart
                // deducted.
                wlt_after_deduction.setText("" + wlt_amt);


                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames only starts the asynchronous request, so the dialog closes at
                        // once and the outcome is shown later through dialogBox.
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
     * Pads 0 to 9 with a leading zero, so i = 7 gives "07" and i = 42 gives "42". The list is
     * complete before the dropdown adapter is built on it.
     */
    private void generateNumber() {
        for (int i = 0; i < 100; i++) {
            if (i < 10) {
                numberList.add("0" + i);
            } else {
                numberList.add(String.valueOf(i));
            }
        }

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(JodiDigitActivity.this,
                R.layout.support_simple_spinner_dropdown_item, numberList);
        digit.setAdapter(arrayAdapter);

    }

    /**
     * Linear search by string equality, so only the padded two-character forms match; "7" and
     * "007" both return false.
     */
    public boolean checkNumberExist(String num) {
        boolean status = false;
        for (int i = 0; i < numberList.size(); i++) {
            String nn = numberList.get(i);
            if (nn.equals(num)) {
                status = true;
                break;
            }
        }
        return status;
    }

    @SuppressLint("SetTextI18n")
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    @SuppressLint("SimpleDateFormat")
    private void setCurrentDate() {
        DateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat herSDF = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(sdf1.format(date));
        play_dates = sdf1.format(date);
        playDates = herSDF.format(date);

    }

    /**
     * Sends the whole cart in one request while the loader is shown. On a "success" code the cart
     * is emptied, a balance refresh starts, and UpdateCartData redraws the empty list, which hides
     * the submit area and sets stakedAmount to 0.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);

        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {


                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {

                        //Fetch Api For Current balance
                        crtModelList.clear();
                        // The list is already empty when UpdateCartData runs, so the redraw totals
                        // 0. The getUserInfo reply arrives later, and setUserProfile then
                        // recomputes wlt_amt from the new stored balance.
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();

                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");

                    } else {
                        // Any other code shows the server's message as an error and keeps the cart
                        // as it is.
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }

                } else {
                    // A response with no body closes the loader and leaves the cart and balances
                    // unchanged.
                    dialogBox.CloseLoader();
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // On a transport failure the cart and the local amounts stay as they were, so the
                // user can submit again.
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });

    }

    @SuppressLint("SetTextI18n")
    private void showSpinnerPayDate(String mrk_id, String Sun, String Mon, String Tue, String Wed,
                                    String Thu, String Fri, String Sat) {


        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();

        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        sdf_.format(date);


        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        DateFormat df2 = new SimpleDateFormat("dd-MM-yyyy");

        playDateList.add(now);
        playDayList.add(nowDay);


        for (int i = 1; i < 30; i++) {
            if (playDateList.size() != 4) {
                Date input = new Date();

                String nextDate = getCalculatedDate("dd-MM-yyyy", i);

                try {

                    input = df2.parse(nextDate);


                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String dayNames = sdf_.format(input);
                if (dayNames.equals("Sunday")) {
                    if (Sun.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Monday")) {
                    if (Mon.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Tuesday")) {
                    if (Tue.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Wednesday")) {
                    if (Wed.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Thursday")) {
                    if (Thu.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Friday")) {
                    if (Fri.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Saturday")) {
                    if (Sat.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
            } else {
                i = 30;
            }

        }

        final Dialog dialog = new Dialog(JodiDigitActivity.this, R.style.AlertDialogTheme);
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
     * Moves the current calendar date by the given number of days (negative values go back) and
     * formats it with the given pattern. Calendar.add rolls months and years over, so days = 1 on
     * a month's last day gives the first of the next month.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }


    // Check Market Status;
    @SuppressLint("SetTextI18n")
    private void checkMarketStatus(final String openDateTime, final String closeDateTime, final String game_types) {
        // The task on the UI thread shares this formatter and re-parses the current time and both
        // cut-offs at every tick.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        // The background thread only sleeps and posts; all date work and any dialog run on the UI
        // thread through runOnUiThread.
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // A tick is posted after each 1000 ms sleep, so the first check runs about
                        // a second after start. An interrupt during the sleep throws
                        // InterruptedException, which ends the loop.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @SuppressLint("SetTextI18n")
                            @Override
                            public void run() {

                                // Formatting the time and parsing it back drops the milliseconds,
                                // so the comparisons below work at whole-second precision.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

                                try {
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // For game type "both" the open time is the cut-off, and for any
                                // other type the close time is. The test is strictly later, so the
                                // cut-off second itself is still allowed; with a close time of
                                // 15:00:00, the tick at 15:00:01 opens the dialog.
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
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(JodiDigitActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();


    }

    private void showCloseMarketDiloagbox() {
        // Interrupts the polling thread before showing the warning, which ends the once-a-second
        // loop.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);

        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        // Neither Back nor outside touches close the dialog; its OK button leaves the screen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }
    // Check Balance

    private boolean checkBalance(String serverDigitPoint) {
        // The balance must be strictly greater than the stake, so a stake equal to the balance is
        // refused. With a balance of 100 and a stake of 40, wlt_amt drops to 60 and stakedAmount
        // rises by 40.
        if (wlt_amt > Integer.parseInt(serverDigitPoint)) {
            // The comparison uses the integer value while the deduction uses the float parse;
            // these agree for integer text, and non-integer text makes parseInt throw before any
            // amount changes.
            wlt_amt = wlt_amt - Float.parseFloat(serverDigitPoint);

            stakedAmount = stakedAmount + (float) Integer.parseInt(serverDigitPoint);
            return true;
        } else {
            return false;
        }

    }

    /**
     * Runs at the end of every UpdateCartData, so after stakes are reversed or rows deleted,
     * stakedAmount again equals the cart's actual total.
     */
    @SuppressLint("SetTextI18n")
    private void UpdateStakedAmount(float total_pls_amt) {

        // The net effect sets stakedAmount to total_pls_amt. With stakedAmount at 70 and a total of
        // 50, the difference is 20 and the result is 50.
        if (stakedAmount != total_pls_amt) {

            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }


    }

    // Temp Data  ----------------INSERT Section
    private void InsertDataTmpData(String playDates, String newgame_types, String single_digits,
                                   String small, int uid, String mrk_id, String gameName, String gameInfo) {



        // gm_id is read from the field, while the other values come from the parameters, which the
        // Add handler fills from the same-named fields. Bid pair and points are stored as strings
        // alongside fixed "MainGame" and "automatic" values.
        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, "", gm_id, "MainGame", "" + newgame_types,
                "" + gameName, "" + gameInfo, "automatic", "" + single_digits, "" + small, "", "", "", "", "" + playDates,"" + Variables.app_id));

        // The row is appended first, so the rebuilt adapter and the recomputed totals include it.
        UpdateCartData();


    }

    @SuppressLint("SetTextI18n")
    private void UpdateCartData() {
        // A new CrtAdapter is built on each call, with this activity as its CrtListner, so a
        // delete in the list comes back to DeleteCart.
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);

        total_pl_amt = 0;
        // Sums the row points as integers; rows of 10, 25 and 40 give total_pl_amt = 75.
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }

        // A total of 0, which means an empty cart, hides the submit area; the count and total
        // labels are written in both branches.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }

        // stakedAmount is set to the recomputed total, then both inputs are cleared and focus
        // returns to the digit field for the next bid.
        UpdateStakedAmount(total_pl_amt);
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();

    }

    /**
     * Binds the views and then loads the stored user; it must run after setContentView and before
     * any code uses these view fields.
     */
    private void Inits() {
        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);
        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);
        digit = findViewById(R.id.digit);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
        submit_area = findViewById(R.id.submit_area);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);


        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // Sets the stored balance less the cart stakes; the user's balance must be
        // numeric text.
        wlt_amt = Float.parseFloat(user.getPnt()) - total_pl_amt;
        // The label shows the full stored balance rather than wlt_amt, so stakes in the cart are
        // not subtracted here; a stored "250" shows as 250.0.
        amt.setText("" + Float.parseFloat(user.getPnt()));

    }

    //For Fetch Info of User From Server
    public void getUserInfo() {
        // Uses the stored user's userid and the app id for an asynchronous request; the activity's
        // user field changes only later, through setUserProfile.
        User user = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);

        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                // A null body (HTTP error) is skipped; otherwise it is saved before setUserProfile
                // reads it back.
                User user = response.body();
                if (user == null) {
                    return;
                }
                sharedPrefrense.SaveUser(user);
                setUserProfile();

            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        });

    }


    /**
     * Returns the removed row's points to wlt_amt before removing it, and UpdateCartData then
     * lowers stakedAmount to the new total. With wlt_amt at 60 and a 40-point row, wlt_amt goes
     * back to 100 and stakedAmount drops by 40. position must be a valid index into the cart.
     */
    @Override
    public void DeleteCart(int position) {
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    /**
     * Receives local broadcasts with the "myCallBack" action, and only a forWhere value of
     * "balance" triggers a refresh. Each such broadcast must carry forWhere, since the equals call
     * is made on that value.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");

            if (forWhere.equals("balance")) {
                getUserInfo();
            }

        }
    };


    @Override
    protected void onStart() {
        super.onStart();
        // Registers for the lifetime of the visible screen; onStop removes the registration.
        LocalBroadcastManager.getInstance(this).registerReceiver((mReceiver), new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removes the receiver (onResume re-registers it only after unregistering).
        LocalBroadcastManager.getInstance(JodiDigitActivity.this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Refreshes the balance each time the screen comes to the foreground, including the first
        // start after onCreate.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregistering before registering keeps a single registration, since onStart has already
        // registered this same receiver.
        LocalBroadcastManager.getInstance(JodiDigitActivity.this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(JodiDigitActivity.this).registerReceiver((mReceiver), new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the polling loop so it no longer posts ticks after the activity is gone; the
        // thread field is always set, because onCreate starts it.
        thread.interrupt();
        super.onDestroy();
    }
}
