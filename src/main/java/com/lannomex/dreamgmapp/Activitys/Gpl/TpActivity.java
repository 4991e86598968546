/*
 * Lets a user build a cart of three-digit bets for one market and submit the whole cart in a
 * single request. onCreate reads the market, game and timing values from the launching intent and
 * fills the pana suggestions. It also starts a background thread that checks every second whether
 * the market's open or close time has passed; once it has, a blocking dialog ends the screen. Each
 * add goes through checkBalance, which takes the points off the local wallet figure wlt_amt, and
 * then through InsertDataTmpData, which appends a CrtModel that UpdateCartData draws with its
 * totals. Submitting sends the list through the play API, then clears the cart and refetches the
 * user, whose saved points reset wlt_amt less whatever is still in the cart. The wallet figure,
 * cart list and staked amount are shared fields that every add, delete, submit and server refresh
 * keeps in step.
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
import androidx.cardview.widget.CardView;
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
 * Implements CrtListner so the cart adapter built in UpdateCartData can call DeleteCart on this
 * screen with a row position.
 */
public class TpActivity extends BaseActivity implements CrtListner {
    int uid;
    TextView play_date, game_type, total_bd, total_amt,title;
    AutoCompleteTextView digit;
    EditText point;
    TextView amt;
    /**
     * Bets waiting to be submitted. The same list instance is handed to CrtAdapter, CrtPreAdapter
     * and the play API, so it is edited and cleared in place rather than replaced.
     */
    List<CrtModel> crtModelList;
    MaterialButton add_btn, submit_btn;
    LinearLayout submit_area;
    CardView select_gms_type;
    /**
     * newgame_types is the session label stored on each new bet: Open or Close from the type
     * selector, or the values set by the date dialog. playDates (yyyy-MM-dd) is stored on each
     * bet, while play_dates (dd/MM/yyyy) is only displayed.
     */
    String gm_id, mrk_id, game_types, playDates, play_dates, newgame_types;
    User user;
    /**
     * Per-weekday values from the intent. showSpinnerPayDate treats a day as playable only when
     * its value equals Open.
     */
    String Sun, Mon, Tue, Wed, Thu, Fri, Sat;
    CrtAdapter crtAdapter;
    ImageView btn_back;
    RecyclerView recyclerView;
    SharedPrefrense sharedPrefrense;
    String closeDateTime, openDateTime, market_names, gameName, gameInfo;
    /**
     * Polling thread created in checkMarketStatus. It is interrupted when the market closes and
     * again in onDestroy.
     */
    Thread thread;
    /**
     * Reassigned by the polling loop every second. If a parse fails, the previous values stay in
     * use, starting with the time this screen was constructed.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * Working wallet balance with the cart already subtracted. setUserProfile sets it from the
     * user's saved points, each accepted add lowers it, and each delete or rejected add raises it.
     */
    float wlt_amt = 0;
    /**
     * Running sum of accepted points. After every cart refresh, UpdateStakedAmount pulls it back
     * to the cart total.
     */
    float stakedAmount = 0;
    /**
     * Valid panas, filled by generateNumber and searched by checkNumberExist.
     */
    List<String> numberList;
    /**
     * Sum of the cart's points as recomputed by UpdateCartData. setUserProfile subtracts it, so a
     * server refresh does not give back points still in the cart.
     */
    float total_pl_amt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tp);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        numberList = new ArrayList<>();
        // Inits must run before generateNumber and setCurrentDate because both write to views it
        // looks up. Its setUserProfile call reads total_pl_amt, which is still 0 here.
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
        // Get the user Id (UID) from the Shared Preferences
        user = SharedPrefrense.getmInstance(this).getUser();
        // ur_id must be integer text, otherwise parseInt throws and the screen fails to open.
        uid = Integer.parseInt(user.getUr_id());
        //Get All The Intent Values
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");

        // game_types must be present in the intent, because equals on a null value throws. Any
        // value other than both starts the session as Close.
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
        //Remove Data from the Arraylist
        cleareListAndAmount();
        //Getting User Info
        getUserInfo();
        // Polling compares against the raw intent strings, which must be in dd-MM-yyyy HH:mm:ss
        // form to parse.
        checkMarketStatus(openDateTime, closeDateTime, game_types);

        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector opens only when the market offers both sessions. For any other
                // value the tap does nothing and the session stays Close.
                if (game_types.equals("both")) {
                    Dialog dialog = new Dialog(TpActivity.this, R.style.AlertDialogTheme);
                    dialog.setContentView(R.layout.gms_type_dialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    //define alert dialog
                    TextView open_tv = dialog.findViewById(R.id.open_tv);
                    TextView close_tv = dialog.findViewById(R.id.close_tv);
                    ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                    RelativeLayout btnOpen = dialog.findViewById(R.id.btn_open);
                    RelativeLayout btnClose = dialog.findViewById(R.id.btn_close);
                    open_tv.setText(market_names + " OPEN");
                    close_tv.setText(market_names + " CLOSE");
                    btnOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            game_type.setText("OPEN");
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

        digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Validation runs only when exactly three characters have been typed. A valid pana
                // moves focus to the points field so entry can go on without a tap.
                if (digit.getText().toString().length() == 3) {
                    if (checkNumberExist(digit.getText().toString()))
                        point.requestFocus();
                    else {
                        digit.setError("Invalid Pana !");
                        digit.requestFocus();
                    }
                }
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String single_digits = digit.getText().toString();
                String points = point.getText().toString();

                // A pana must be exactly three characters long and one of the listed panas.
                if (single_digits.length() != 3 || !checkNumberExist(single_digits)) {
                    digit.setError("Invalid Pana !");
                    digit.requestFocus();
                    digit.setFocusable(true);

                } else if (single_digits.equals("")) {
                    digit.setError("Digits Required ! !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                } else if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if (checkBalance(points)) {
                    if (isInternetConnction()) {
                        // Bets under 10 points are refused. points must be integer text, since
                        // parseInt is applied again here.
                        if (Integer.parseInt(points) >= 10) {
                            //All Requirement Fullfill And Now We Will Insert it into the Cart Adapter
                            //So frist Create Data Sata structure
                            InsertDataTmpData(playDates, newgame_types, single_digits, points, uid, mrk_id, gameName, gameInfo);
                        } else {
                            wlt_amt += Float.parseFloat(points);
                            stakedAmount -= Integer.parseInt(points);
                            point.setError("Minimum 10 Rs Play !");
                            point.requestFocus();
                            point.setFocusable(true);

                        }
                    } else {
                        // Undoes the checkBalance deduction when there is no connection, so the
                        // wallet figure keeps matching the cart.
                        wlt_amt += Float.parseFloat(points);
                        stakedAmount -= Integer.parseInt(points);
                        showNoNetworkConnection();
                    }
                } else {
                    // Reached when the wallet is not strictly greater than the points. Nothing was
                    // deducted in this case, so there is nothing to restore.
                    dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a preview of the whole cart before anything is sent. Only the dialog's
                // submit button starts the play request.
                Dialog dialog = new Dialog(TpActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                //define alert dialog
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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(TpActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(TpActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to ten rows, the list sizes itself to its content. Above ten it is fixed at
                // 500 pixels, so the dialog stays on screen and the list scrolls.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText(crtModelList.size() + "");
                // Recounted from the list rather than read from total_pl_amt, which gives an
                // integer sum. For bets of 20 and 30 this shows 50.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(total_pl_amts + "");
                // The before value is the saved server balance. The after value is wlt_amt, which
                // already has every cart bet taken off.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(wlt_amt + "");
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //Now We Will Do API Call
                        PlayGames();
                        // PlayGames only queues the request, so this dialog closes at once while
                        // the loader stays up until the callback arrives.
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

        // Handle the back button click to finish the current activity
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finish the current activity
                finish();
            }
        });

    }

    private void generateNumber() {
        // 000 is added by hand because the loop below starts at 100.
        numberList.add("000");
        // Keeps each three-digit number whose three digits are all equal. The list ends as 000,
        // 111 and so on up to 999, ten entries in all.
        for (int i = 100; i < 1000; i++) {
            String n = String.valueOf(i);
            int a = n.charAt(0) - '0';
            int b = n.charAt(1) - '0';
            int c = n.charAt(2) - '0';
            Log.d("TAG", "checkNum: " + a + "-" + b + "-" + c);
            if (a == b && b == c)
                numberList.add(String.valueOf(i));
        }
        // The suggestions come from the same list that checkNumberExist searches, so any picked
        // suggestion passes validation.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, numberList);
        digit.setAdapter(arrayAdapter);
    }

    /**
     * Linear search using exact string equality. A value such as 11 or 0111 fails because no entry
     * has that form.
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
     * Empties the cart and its total without touching wlt_amt or any view. Callers refresh those
     * separately.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }


    // Method to set the current date in play_date, play_dates, and playDates
    private void setCurrentDate() {
        // Create a new Date object to get the current date
        Date date = new Date();

        // Define SimpleDateFormat objects for formatting the date
        SimpleDateFormat formatterForActive = new SimpleDateFormat("dd/MM/yyyy");
        // Two formats of the same day: dd/MM/yyyy for display and play_dates, and yyyy-MM-dd
        // stored on each bet through playDates.
        SimpleDateFormat formatterForChartApi = new SimpleDateFormat("yyyy-MM-dd");

        // Set the current date in play_date TextView
        play_date.setText(formatterForActive.format(date));

        // Set the current date in play_dates variable
        play_dates = formatterForActive.format(date);

        // Set the current date in playDates variable
        playDates = formatterForChartApi.format(date);
    }


    //for place Bet Api Call
    private void PlayGames() {
        // Show loader
        dialogBox.ShowLoader(false, false);
        // Create Retrofit service object and make API call
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                // Handle the response
                if (response.body() != null) {
                    // On success the cart is emptied before UpdateCartData runs, so the list, the
                    // totals and stakedAmount all drop to zero and the submit area hides.
                    // getUserInfo runs asynchronously, and its reply later resets the wallet to
                    // the balance the server now holds.
                    if (response.body().getCode().equals("success")) {
                        // api call is succes so
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                    } else
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                } else {
                    dialogBox.CloseLoader();
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // Handle failure
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }

    /**
     * Builds up to four playable dates starting with today and shows them in a chooser. Today is
     * always first, and each following day up to 29 days ahead is kept only when its weekday value
     * is Open. The dialog reads indices 0 to 3, so at least three open days must fall within that
     * span.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {

        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        Date date_ = new Date();
        // EEEE gives the full weekday name in the default locale. The branches below compare
        // against English names such as Sunday.
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        String dayNames_ = sdf_.format(date_);
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);

        for (int i = 1; i < 30; i++) {

            // Stops as soon as four dates are held, so later days are never checked.
            if (playDateList.size() == 4) {
                break;
            } else {
                Date date = new Date();
                // Each date is formatted and then parsed back only to find its weekday. If the
                // parse fails, date keeps the current moment and today's weekday is used instead.
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    date = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dayNames = sdf_.format(date);

                // Every day value reached here must be non-null, because equals on null throws.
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
        //<----------------------------show Date Dio-------------------------------------->
        //define alert dialog
        Dialog dialog = new Dialog(this, R.style.AlertDialogTheme);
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
                // Choosing today keeps the market's own session value, and any later date sets
                // both. Each row changes only the visible date; playDates, which bets carry, stays
                // as setCurrentDate left it.
                if (now.equals(playDateList.get(0)))
                    newgame_types = game_types;
                else
                    newgame_types = "both";
                play_date.setText(playDateList.get(0));
                dialog.dismiss();

            }
        });

        d_second_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(1)))
                    newgame_types = game_types;
                else
                    newgame_types = "both";
                play_date.setText(playDateList.get(1));
                dialog.dismiss();

            }
        });

        d_third_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(2)))
                    newgame_types = game_types;
                else
                    newgame_types = "both";
                play_date.setText(playDateList.get(2));
                dialog.dismiss();

            }
        });


        d_fourth_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(3)))
                    newgame_types = game_types;
                else
                    newgame_types = "both";
                play_date.setText(playDateList.get(3));
                dialog.dismiss();
            }
        });
        //<---------------------------------------------------------------------->


    }

    //used for date calculation
    public static String getCalculatedDate(String dateFormat, int days) {
        // Adds the days to the current time with Calendar, which rolls the month and year over.
        // For example, one day after 31-12 gives 01-01 of the next year.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }


    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {
        // Kept in a one-element array so the anonymous classes below can reach it through a final
        // reference.
        final SimpleDateFormat[] formatter = {new SimpleDateFormat("dd-MM-yyyy HH:mm:ss")};
        //thread to check whether market is open or not
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Sleeps before each check, so the first check comes one second after start.
                    // An interrupt during the sleep throws InterruptedException and ends the loop.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        // The check runs on the UI thread because a closed market leads straight
                        // to showing a dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

                                try {
                                    curDate = formatter[0].parse(now);
                                    openDateTimes = formatter[0].parse(openDateTime);
                                    closeDateTimes = formatter[0].parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // A both market stops taking bets at its open time, and any other
                                // market at its close time. The comparison is in milliseconds, so
                                // the dialog appears on the first check after that moment.
                                if (game_types.equals("both")) {
                                    if (curDate.getTime() > openDateTimes.getTime()) {
                                        //Open Market Is Close Now
                                        showCloseMarketDiloagbox();
                                    }
                                } else {
                                    if (curDate.getTime() > closeDateTimes.getTime()) {
                                        //Close Market Is Also Close Now
                                        showCloseMarketDiloagbox();
                                    }
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // The thread was stopped on purpose, so there is nothing to report.
                } catch (Exception e) {
                    // Toasts can only be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(TpActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };

        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        //interup the thread
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        // The dialog cannot be dismissed by tapping outside it or by pressing back, so the OK
        // button, which closes the screen, is the only way out.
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

    private boolean checkBalance(String points) {
        // The comparison is strict, so a wallet of 100 cannot cover a 100-point bet. On success
        // this also deducts the points from the local wallet and adds them to stakedAmount, so the
        // wallet shrinks with each accepted add before anything reaches the server. points must be
        // integer text, or parseInt throws.
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt -= Float.parseFloat(points);
            stakedAmount += Integer.parseInt(points);
            return true;
        }
        return false;
    }

    private void UpdateStakedAmount(float total_pls_amt) {
        // Subtracting (stakedAmount - total) from stakedAmount leaves exactly total. For example,
        // staked 150 and total 100 give a difference of 50 and a new staked amount of 100, so this always
        // ends equal to the cart total.
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount -= diffrance_amt;
        }
    }

    /**
     * Only appends a bet and refreshes the view; the caller has already done the balance and
     * minimum checks. The dateTime passed in is playDates, so each bet carries a yyyy-MM-dd date,
     * and blank strings fill the fields this screen does not set.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {
        //Append Data To Adapter
        crtModelList.add(
                new CrtModel(String.valueOf(uid), mrk_id, "",
                        gm_id, "MainGame", "" + gameType, "" + gamename, "" + gameinfo,
                        "automatic", "" + single_digits, "" + points, "",
                        "", "", "", "" + dateTime, "" + Variables.app_id
                )
        );
        //Now update into the ui
        UpdateCartData();
    }

    //Refresh the cart list and totals
    private void UpdateCartData() {
        // A new adapter is built on every call rather than notifying the old one, so each change
        // redraws the whole list with this screen as the delete listener.
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);
        // Reset the total amount to zero
        total_pl_amt = 0;

        // store the total bets at
        for (int i = 0; i < crtModelList.size(); i++)
            total_pl_amt += (float) Integer.parseInt(crtModelList.get(i).getPoint());

        //set walet data frist
        if (total_pl_amt != 0) {
            // If total play amount is not zero, show the submit area

            // Show submit area
            submit_area.setVisibility(View.VISIBLE);

            // Set total bets and total amount text views
            total_bd.setText(crtModelList.size() + "");
            total_amt.setText(total_pl_amt + "");

        } else {
            // Hide submit area when the cart is empty
            submit_area.setVisibility(View.GONE);

            // Set total bets and total amount text views
            total_bd.setText(crtModelList.size() + "");
            total_amt.setText(total_pl_amt + "");
        }
        //sync the staked amount with the total
        UpdateStakedAmount(total_pl_amt);
        //clear the inputed points and pana
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }

    //cast all variable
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
        select_gms_type = findViewById(R.id.select_gms_type);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        // setUserProfile runs here, so amt and wlt_amt are filled from saved data before any
        // server reply arrives.
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    // Method to update user profile information in the UI
    private void setUserProfile() {
        // Get the user object from Shared Preferences
        user = sharedPrefrense.getUser();
        // Get the wallet amount from the user object and convert it to float
        wlt_amt = Float.parseFloat(user.getPnt());
        // Update the amount text view with the wallet amount
        amt.setText(wlt_amt + "");
        // Keep the points of the bets still in the cart taken off
        wlt_amt -= total_pl_amt;
    }

    //Intent from Local: BroadCast
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String identify = intent.getStringExtra("forWhere");
            // Only a forWhere value of balance triggers a refresh. forWhere must be present,
            // because equals on null throws.
            if (identify.equals("balance")) {
                getUserInfo();
            }
        }
    };

    // Method to get the user information from the server
    public void getUserInfo() {
        // Get the user object from Shared Preferences
        User user = sharedPrefrense.getUser();
        // Create Retrofit service object and make API call
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            // Method to handle the API call response
            public void onResponse(Call<User> call, Response<User> response) {
                // Get the user object from the response body
                User responseUser = response.body();
                if (responseUser == null) {
                    return;
                }
                // Save the user object in Shared Preferences
                sharedPrefrense.SaveUser(responseUser);
                // Update the user profile information in the UI
                setUserProfile();
            }

            // Method to handle the API call failure
            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        });
    }


    @Override
    public void DeleteCart(int position) {
        //Give its points back and remove the item form the lish
        wlt_amt += Float.parseFloat(crtModelList.get(position).getPoint());
        // The refund has to come before the removal because it reads the row by its position.
        // UpdateCartData then recomputes the totals and resets stakedAmount.
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        //Register the brodcuester for local
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));

    }

    @Override
    protected void onStop() {
        super.onStop();
        //UNregister The Brodcuester
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Refreshes the balance each time the screen comes back, so points spent or added
        // elsewhere show here.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        //Register the brodcuester for local
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        // Unregistering first keeps the receiver from being added a second time on top of the
        // registration made in onStart.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Ends the polling thread so it stops posting checks once the screen is gone. thread is
        // assigned in onCreate, so it is set by the time this runs.
        thread.interrupt();
        super.onDestroy();
    }
}
