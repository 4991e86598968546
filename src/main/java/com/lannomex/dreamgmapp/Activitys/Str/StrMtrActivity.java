/*
 * Builds and submits a cart of three-digit entries for one market session, then keeps the shown
 * wallet figure in step with the cart. Digits and points from the input fields go through
 * addInCart. It expands the distinct digits into combinations, takes each combination's points off
 * wlt_amt and hands each one to InsertDataTmpData. UpdateCartData then rebuilds the list and the
 * totals. Submit opens a preview dialog whose confirm button sends crtModelList through PlayGames.
 * Balance refreshes from onResume, the local broadcast and a successful submit all go through
 * getUserInfo and setUserProfile, and a one-second polling thread blocks the screen once
 * closeDateTime passes.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StrMtrActivity extends BaseActivity implements CrtListner {

    TextView play_date, play_time, game_type, total_bd, total_amt, title, amt, digit_title;
    SharedPrefrense sharedPrefrense;
    AutoCompleteTextView digit;
    EditText point;
    MaterialButton add_btn, submit_btn;
    RecyclerView recyclerView;
    LinearLayout submit_area;
    CrtAdapter crtAdapter;
    List<CrtModel> crtModelList;
    User user;
    CardView select_gms_type;
    /**
     * Spendable balance for this screen: the stored balance less every point already in the cart;
     * it stays 0 until setUserProfile first runs.
     */
    float wlt_amt = (float) 0;
    /**
     * playDates (yyyy-MM-dd) is the date each cart entry carries, play_dates (dd/MM/yyyy) is only
     * shown in the preview, and newgame_types is the type each entry is sent with, starting equal
     * to game_types.
     */
    String playDates, closeDateTime, gm_id, mrk_id, st_id, newgame_types, play_dates, game_types, gameName, gameInfo, market_names, show_time;
    /**
     * Scratch list of generated combinations; addInCart fills it and replaces it with an empty
     * list before returning.
     */
    List<String> numberList;
    int uid;
    ImageView btn_back;
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * Polling thread from checkMarketStatus; it is interrupted when the close dialog appears or
     * the activity is destroyed.
     */
    Thread thread;
    float stakedAmount = (float) 0;
    /**
     * Sum of the points of all cart entries, recomputed by UpdateCartData; setUserProfile
     * subtracts it so refreshed balances exclude points still in the cart.
     */
    float total_pl_amt = (float) 0;


    /**
     * Receives local broadcasts with action "myCallBack", registered in onStart and onResume and
     * unregistered in onStop.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra("message");

            String forWhere = intent.getStringExtra("forWhere");

            // Only the value "balance" triggers a server refresh of the wallet; other values are
            // ignored.
            if (forWhere.equals("balance")) {
                getUserInfo();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_mtr);
        recyclerView = findViewById(R.id.cart_recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        numberList = new ArrayList<>();
        // Inits must follow setContentView because it looks up views, and it already calls
        // setUserProfile; total_pl_amt is still 0 at that point, so wlt_amt starts as the full
        // stored balance.
        Inits();
        crtModelList = new ArrayList<>();
        setCurrentDate();      // Method Will Set Current Date
        // Will Findout User Information Through Sharded Prefrence
        user = SharedPrefrense.getmInstance(StrMtrActivity.this).getUser();
        // ur_id must hold a whole number, or parseInt throws before the screen finishes setting
        // up.
        uid = Integer.parseInt(user.getUr_id());


        // gameInfo and market_name must be present, since toUpperCase is called on them a few
        // lines below.
        mrk_id = getIntent().getStringExtra("mrk_id");  // market id
        st_id = getIntent().getStringExtra("st_id");
        gm_id = getIntent().getStringExtra("gm_id");    // Game Id
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        show_time = getIntent().getStringExtra("show_time");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // intalize Newgame_types Variables
        newgame_types = game_types;

        digit_title.setText(gameInfo.toUpperCase());

        market_names = getIntent().getStringExtra("market_name");

        title.setText(market_names.toUpperCase() + " STARLINE (" + show_time + ")");

        title.setSelected(true);

        cleareListAndAmount();        // Will Clear Recycler List and all Ammount

        getUserInfo();                // Method will get Updated Wallet Balence

        // closeDateTime has to be in dd-MM-yyyy HH:mm:ss form, the pattern the polling check
        // parses it with.
        checkMarketStatus(closeDateTime);   // Method will show the close dialog once the market closes

        play_time.setText(show_time);   // Will Set Game Playing Time

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String single_digits = digit.getText().toString();
                String points = point.getText().toString();
                if (single_digits.equals("")) {
                    digit.setError("Digits Required ! !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                } else if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else {
                    // Only the length is checked here, so at least three characters are needed;
                    // whether they are digits is not tested before addInCart runs.
                    if (digit.getText().toString().length() >= 3) {
                        addInCart();
                    } else {
                        digit.setError("Invalid Pana !");
                        digit.requestFocus();
                        digit.setFocusable(true);
                    }
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Preview dialog built fresh on each tap; it lists the current cart and the wallet
                // before and after the cart's points.
                Dialog dialog = new Dialog(StrMtrActivity.this, R.style.AlertDialogTheme);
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

                LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(StrMtrActivity.this);
                cartRecyclerView.setLayoutManager(linearLayoutManagers);
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(StrMtrActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 rows the list wraps its content; beyond that it is fixed at 500 pixels
                // so the rows scroll inside the dialog.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names + " (" + show_time + " )");
                ply_date_tv.setText(play_dates);

                total_bds.setText("" + crtModelList.size());
                // Total recomputed from each entry's points parsed as int, the same sum
                // UpdateCartData keeps in total_pl_amt; for entries of 10, 20 and 20 it shows 50.
                int total_pl_amts = 0;

                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                }

                total_amt_tv.setText("" + total_pl_amts);

                // user is reassigned by every setUserProfile, so this is the stored balance before
                // the cart's points are taken off.
                wlt_before_deduction.setText(user.getPnt());
                // wlt_amt has each added entry's points subtracted by addInCart, and a balance
                // refresh keeps the cart's points off it.
                wlt_after_deduction.setText("" + wlt_amt);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is started before the dialog closes; the loader shown by
                        // PlayGames covers the screen until the reply arrives.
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

        // Onclick Listener To controll Back
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StrMtrActivity.this.finish();
            }
        });
    }

    public void addInCart() {
        // Example for digits "1203": the characters become "1","2","0","3", sorting gives
        // "0","1","2","3", duplicates go, and zero moves to the end, giving "1","2","3","0".
        List<String> OGFillNo = new ArrayList<>();
        String digits = digit.getText().toString();
        String pnts = point.getText().toString();

        // This Will Get Numbers From Diits in Chars
        String num = digit.getText().toString();

        for (int i = 0; i < num.length(); i++) {
            // Each character's offset from '0' is kept as text, so the digits 0 to 9 become
            // one-character strings and sort in numeric order.
            OGFillNo.add(String.valueOf(num.charAt(i) - '0'));
        }

        // Sorting first and then removing duplicates keeps the list sorted, because the
        // LinkedHashSet keeps first-occurrence order.
        Collections.sort(OGFillNo);
        List<String> fillNum = removeDuplicates(OGFillNo);

        // Zero is treated as the highest digit
        if (fillNum.get(0).equals("0")) {
            fillNum.remove(0);
            fillNum.add("0");
        }

        for (int i = 0; i < fillNum.size(); i++) {
            Log.d("t", "addInCart: " + fillNum.get(i));
        }

        // "sp motor" in any letter case builds each three-digit combination of distinct digits in
        // list order; "1","2","3","0" gives 123, 120, 130 and 230, sorted to 120, 123, 130, 230;
        // fewer than three distinct digits give nothing.
        if (gameInfo.equalsIgnoreCase("sp motor")) {
            for (int i = 0; i < fillNum.size() - 1; i++) {
                for (int j = i + 1; j < fillNum.size(); j++) {
                    for (int k = j + 1; k < fillNum.size(); k++) {
                        Log.d("TAG", "addInCart: " + fillNum.get(i) + fillNum.get(j) + fillNum.get(k));
                        numberList.add(fillNum.get(i) + fillNum.get(j) + fillNum.get(k));
                    }
                }
            }
            Collections.sort(numberList);
        } else {

            //Double Motor
            for (int i = 0; i < fillNum.size() - 1; i++) {
                for (int j = i + 1; j < fillNum.size(); j++) {
                    Log.d("TAG", "addInCart: " + fillNum.get(i) + fillNum.get(i) + fillNum.get(j));
                    Log.d("TAG", "addInCart: " + fillNum.get(i) + fillNum.get(j) + fillNum.get(j));
                    numberList.add(fillNum.get(i) + fillNum.get(i) + fillNum.get(j));
                    numberList.add(fillNum.get(i) + fillNum.get(j) + fillNum.get(j));
                }
            }
            Collections.sort(numberList);
        }


        // Each combination costs the full points; the loop stops at the first unaffordable one and
        // keeps those already added, e.g. balance 250, points 100 and four combinations add two
        // and leave 50.
        for (int i = 0; i < numberList.size(); i++) {
            // Points are parsed as float here but as int when totals are summed, so the field must
            // hold a whole number.
            if (!(wlt_amt >= Float.parseFloat(pnts))) {
                Toast.makeText(this, "Sorry ! Insufficient Point Please Check it..", Toast.LENGTH_SHORT).show();
                break;
            }
            wlt_amt = wlt_amt - Float.parseFloat(pnts);
            // pnts was read before the loop, so each insert clearing the input fields through
            // UpdateCartData does not change later iterations.
            InsertDataTmpData(playDates, newgame_types, numberList.get(i),
                    pnts, uid,
                    mrk_id,
                    gameName, gameInfo);
        }
        numberList.clear();
        numberList = new ArrayList<>();
    }

    /**
     * Keeps the first occurrence of each value in its original order, e.g. ["1","1","2"] gives
     * ["1","2"]; an empty list gives an empty list.
     */
    public static List<String> removeDuplicates(List<String> list) {

        // Create a new LinkedHashSet with the elements of the list
        Set<String> set = new LinkedHashSet<>(list);

        // return a new list with no duplicates
        return new ArrayList<>(set);
    }

    private void generateNumber() {

        numberList.add("000");
        for (int i = 100; i < 1000; i++) {
            String n = String.valueOf(i);
            int a = n.charAt(0) - '0';
            int b = n.charAt(1) - '0';
            int c = n.charAt(2) - '0';
            Log.d("TAG", "checkNum: " + a + "-" + b + "-" + c);
            if ((a < b && b < c) || (a < b && c == 0)) {
                numberList.add(String.valueOf(i));
            }

            if ((a == b && b < c) || (a < b && b == c) || (b == 0 && c == 0) || (a == b && c == 0)) {
                numberList.add(String.valueOf(i));
            }

            if ((a == b && b == c)) {
                numberList.add(String.valueOf(i));
            }

        }

    }

    /**
     * Linear scan over numberList by string equality; an empty list returns false.
     */
    public boolean checkNumberExist(String num) {
        String nn;
        boolean exist = false;

        for (int i = 0; i < numberList.size(); i++) {
            nn = numberList.get(i);
            if (nn.equals(num)) {
                exist = true;
                break;
            } else {
                exist = false;
            }
        }
        return exist;
    }

    /**
     * Empties the cart and its total without touching the adapter or wlt_amt; callers rebuild the
     * view themselves.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = (float) 0;
    }

    private void setCurrentDate() {
        // Both patterns use the default locale: dd/MM/yyyy for the visible date and the preview,
        // yyyy-MM-dd for the value stored in each cart entry.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        // Will Set this current date To game play dates
        play_dates = dateFormat.format(date);
        playDates = dateFormat2.format(date);
    }

    /**
     * Sends the whole cart in one request. On "success" the cart is emptied, the balance reloaded
     * and the list and totals rebuilt empty. Any other code shows the server message and keeps the
     * cart, and a reply with no body only closes the loader.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(this.crtModelList);

        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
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
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }

    /**
     * Collects today plus the next days whose weekday flag equals "Open", checking up to 29 days
     * ahead, and offers the first four in a dialog; the day names are compared with English
     * weekday names.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {

        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();

        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String dayName1 = sdf_.format(date);

        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());

        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);

        for (int i = 1; i < 30; i++) {
            // Stops once four dates are collected; setting i to 30 ends the loop at the next
            // check.
            if (playDateList.size() == 4) {
                // update loop counter so as to force it to exit
                i = 30;
            } else {
                String nextDate;
                Date nextDates = new Date();
                nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    // If parsing fails, nextDates keeps the current date, and that day's name is
                    // used instead.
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

        Dialog dialog = new Dialog(StrMtrActivity.this, R.style.AlertDialogTheme);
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

        // The four rows read entries 0 to 3 of the lists directly.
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
                // Picking today keeps the original game_types, and any later date sends "both";
                // only the shown date text and newgame_types change here, while playDates stays as
                // setCurrentDate set it.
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
     * Adds the given days to the current time and formats the result; for example, 1 gives
     * tomorrow, and adding to DAY_OF_YEAR rolls over into the next year when needed.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * The worker thread only sleeps and posts; each parse and comparison runs on the UI thread, so
     * the shared formatter is used from a single thread.
     */
    private void checkMarketStatus(String closeDateTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

                                try {
                                    curDate = formatter.parse(now);
                                    // If parsing fails, the previous values are kept;
                                    // closeDateTimes starts as the time the activity was created.
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Compares in milliseconds; the dialog appears on the first tick
                                // after the close time, for instance at 10:00:01 for a close of
                                // 10:00:00.
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Polling has been stopped; nothing to report
                } catch (Exception e) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StrMtrActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Stopping the polling first keeps the check from opening a new close dialog every second.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        // Neither outside touches nor Back dismiss it; OK is the only way out, and it leaves the
        // screen.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs the back action and then finishes, so the screen is gone even if back
                // handling is overridden.
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Requires strictly more balance than the points, then moves the points from wlt_amt into
     * stakedAmount. points must be an integer string.
     */
    private boolean checkBalance(String points) {
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt = (float) (wlt_amt - Float.parseFloat(points));
            stakedAmount = (float) (stakedAmount + (float) Integer.parseInt(points));
            return true;
        } else {
            return false;
        }
    }

    /**
     * The net effect sets stakedAmount to total_pls_amt. Example: 50 and 30 give a difference of 20
     * and leave 30.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        float diffrance_amt;
        if (stakedAmount != total_pls_amt) {
            diffrance_amt = stakedAmount - (float) total_pls_amt;
            stakedAmount = (float) (stakedAmount - diffrance_amt);
        }
    }


    /**
     * Every entry carries the fixed labels "StarLine" and "automatic", with st_id and gm_id taken
     * from the launching intent; each insert rebuilds the list at once.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits,
                                   String points, int uid,
                                   String mrk_id, String gamename, String gameinfo) {

        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, st_id, gm_id,
                "StarLine", "" + gameType, "" + gamename
                , "" + gameinfo, "automatic", "" + single_digits, "" + points
                , "", "", "", "", "" + dateTime, "" + Variables.app_id));

        UpdateCartData();                                // It will update Recycler data
    }

    /**
     * Builds a new adapter over the same list and passes this activity as its listener so row
     * deletions come back through DeleteCart. It then recomputes the count and total and clears
     * the inputs.
     */
    private void UpdateCartData() {

        crtAdapter = new CrtAdapter(StrMtrActivity.this, crtModelList, String.valueOf(uid), gameName, StrMtrActivity.this);      // adopter class ---> binding
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }

        // Visibility depends on the point total, not the count, so the submit area hides once the
        // cart is empty; two entries of 10 and 20 show 2 bids and 30.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }

        // The net effect leaves stakedAmount equal to the new total.
        UpdateStakedAmount(total_pl_amt);
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }

    /**
     * Binds every view used later, so it must run after setContentView and before any handler
     * touches these fields.
     */
    private void Inits() {

        play_date = findViewById(R.id.play_date);
        play_time = findViewById(R.id.play_time);
        game_type = findViewById(R.id.gms_type);
        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);
        digit = findViewById(R.id.digit);
        digit_title = findViewById(R.id.digit_title);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
        submit_area = findViewById(R.id.submit_area);
        select_gms_type = findViewById(R.id.select_gms_type);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        sharedPrefrense = new SharedPrefrense(StrMtrActivity.this);   // Will Findout User Information Through Sharded Prefrence
        setUserProfile();
    }

    private void setUserProfile() {
        // Example: a stored balance of 500 with 120 points in the cart shows 500 in amt and leaves
        // wlt_amt at 380.
        user = sharedPrefrense.getUser();
        // The stored pnt must parse as a float, or the refresh throws.
        float amts = Float.parseFloat(user.getPnt());
        // Every balance refresh sets wlt_amt to the stored balance less the cart total, while amt
        // shows the stored balance.
        wlt_amt = amts;
        amt.setText("" + wlt_amt);
        wlt_amt = wlt_amt - total_pl_amt;
    }

    /**
     * Reloads the user from the server into storage, then refreshes wlt_amt and the balance text;
     * a failure or an empty body leaves the current values as they are.
     */
    public void getUserInfo() {

        User user = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User serverUser = response.body();
                if (serverUser == null) return;
                sharedPrefrense.SaveUser(serverUser);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        });
    }

    /**
     * The entry's points are read and refunded to wlt_amt before removal; position must be a valid
     * index in crtModelList.
     */
    @Override
    public void DeleteCart(int position) {
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registration is paired with the unregister in onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Interrupting the poller ends its sleep loop, so no further checks are posted once the
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // Reloads the balance each time the screen returns to the foreground.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");

        // LocalBroadcastManager keeps a separate record per registerReceiver call, so
        // unregistering first stops the registration from onStart from making each broadcast
        // arrive twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));

        super.onResume();
    }
}
