/*
 * Lets the user build a cart of two-digit numbers from a left digit, a right digit or both, each
 * staked with the same points, then preview it and send the whole cart to the server in one call.
 * The wallet balance comes from the stored user and is refreshed from the server. wlt_amt holds
 * that balance less everything in the cart: it falls as numbers are added and rises when one is
 * deleted. addInCart expands an entry into numbers, InsertDataTmpData appends each one to
 * crtModelList, and UpdateCartData redraws the list and the totals. A background thread polls once
 * a second and shows a blocking dialog that ends the screen once the market's cut-off time has
 * passed.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DbjActivity extends BaseActivity implements CrtListner {
    TextView play_date, game_type, total_bd, total_amt, title, amt;
    AutoCompleteTextView open_digit, close_digit;
    EditText point;
    MaterialButton add_btn, submit_btn;
    List<String> numberList;
    LinearLayout submit_area;
    ImageView btn_back;
    /**
     * Points still free to stake. It starts as the stored balance less the cart total, is lowered
     * per number by addInCart, and is raised by DeleteCart.
     */
    float wlt_amt = 0;
    /**
     * curDate, openDateTimes and closeDateTimes are rewritten by the market poller each second. If
     * a parse fails, the field keeps its previous value, which starts as the moment the activity
     * was built.
     */
    Date curDate = new Date();
    String openDateTime, closeDateTime;
    Date openDateTimes = new Date(), closeDateTimes = new Date();
    /**
     * playDates is the yyyy-MM-dd date stored on each cart entry. Each weekday string holds that
     * day's status and is compared with "Open" when play dates are listed.
     */
    String gm_id, playDates, mrk_id, Sun, Mon, Tue, Wed, Thu, Fri, Sat;
    int uid;
    /**
     * Running total kept by checkBalance; UpdateStakedAmount forces it back to the cart total.
     */
    float stakedAmount = 0;
    User user;
    /**
     * play_dates is the dd/MM/yyyy date shown in the preview. newgame_types starts as game_types
     * and is the game type written into each new cart entry.
     */
    String gameInfo, play_dates, game_types, newgame_types, market_names, gameName;
    /**
     * The market poller started by checkMarketStatus and interrupted by the closed-market dialog
     * or onDestroy.
     */
    Thread thread;
    /**
     * Sum of the points of every cart entry, recomputed by UpdateCartData.
     */
    float total_pl_amt = 0;
    CrtAdapter crtAdapter;
    RecyclerView recyclerView;
    SharedPrefrense sharedPrefrense;
    /**
     * The cart, with one entry per number. PlayGames sends it as a whole.
     */
    List<CrtModel> crtModelList;

    /**
     * Binds the views, reads the market and game settings from the intent, stamps today's date,
     * loads the user and starts the market poller. Inits must run first because setCurrentDate and
     * the title lines write into views it looks up. uid needs the stored user id to parse as an
     * int.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dbj);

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

        user = SharedPrefrense.getmInstance(DbjActivity.this).getUser();
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        newgame_types = game_types;
        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);

        // The cart was just created empty, so this only makes sure the total is zero before
        // getUserInfo reloads the wallet.
        cleareListAndAmount();
        getUserInfo();
        checkMarketStatus(openDateTime, closeDateTime, game_types);

        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Moves focus from the left digit to the right digit once the left digit holds one
        // character, and the next watcher moves it on to the points field. Clearing the fields in
        // UpdateCartData also fires these watchers, but at length 0 no focus moves.
        open_digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (open_digit.getText().toString().length() == 1) {
                    close_digit.requestFocus();
                    close_digit.setFocusable(true);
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

                if (close_digit.getText().toString().length() == 1) {
                    point.requestFocus();
                    point.setFocusable(true);
                }

            }
        });

        // Checks in order: at least one digit, then points present, then points of at least 10.
        // Only then is the entry expanded. Points must parse as an int here, and addInCart parses
        // the same text again as a float.
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String single_digits = open_digit.getText().toString();
                String single_digits2 = close_digit.getText().toString();
                String points = point.getText().toString();
                if(single_digits.equals("") && single_digits2.equals("")){
                    open_digit.setError("Any One Digit Required ! !");
                    open_digit.requestFocus();
                    open_digit.setFocusable(true);
                }else{
                    if (points.equals("")) {
                        point.setError("Point Required !");
                        point.requestFocus();
                        point.setFocusable(true);
                    }else {
                        if(Integer.parseInt(points) < 10){
                            point.setError("Minimum 10 Rs Required !");
                            point.requestFocus();
                            point.setFocusable(true);
                        }
                        else {
                            addInCart();
                        }
                    }
                }
            }
        });

        // Opens a preview showing the cart count, the total points, the stored user's balance
        // before the cart and wlt_amt after it. Only the dialog's own submit button sends the
        // cart.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog dialog = new Dialog(DbjActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                TextView market_name_tv, ply_date_tv, total_bds, total_amt_tv, wlt_before_deduction, wlt_after_deduction;
                ImageView btn_close_dialog;
                RelativeLayout btnSubmit, btnClose;

                RecyclerView cartRecyclerView;
                CrtPreAdapter crtPreAdapter;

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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(DbjActivity.this));
                crtPreAdapter = new CrtPreAdapter(DbjActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();

                // Up to 10 entries the list wraps its content. Beyond that its height is fixed at
                // 500 pixels and the rows scroll inside it.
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

                // Each entry's point string must parse as an int. This sums the same strings that
                // UpdateCartData adds into total_pl_amt.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText("" + total_pl_amts);
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText("" + wlt_amt);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames only enqueues the request, so the dialog closes at once. The
                        // result arrives later through the loader and the result dialog.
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
     * Expands the typed digits into two-digit numbers, charges each one the typed points from
     * wlt_amt and adds them to the cart. A right digit R alone gives 0R to 9R, and a left digit L
     * alone gives L0 to L9. Both digits give iR, then Li, then RL. Each loop stops at the first
     * number the wallet can't cover, so a short wallet gets fewer numbers. Example: 3 and 7 at 10
     * points with 1000 in the wallet give 07 to 97 (10), 30 to 39 without 37 (9) and 73, so 20
     * numbers and 200 points.
     */
    public void addInCart(){
        numberList.clear();
        numberList = new ArrayList<>();
        List<String> ls = new ArrayList<>();
        String leftDigit = open_digit.getText().toString();
        String rightDigit = close_digit.getText().toString();
        String pnts = point.getText().toString();
        if (leftDigit.equals("") && !rightDigit.equals("")) {
            Log.d("TAG", "addInCart: Right Digit");
            for(int i=0;i<10;i++){
                if(wlt_amt >= Float.parseFloat(pnts)) {
                    wlt_amt = wlt_amt - Float.parseFloat(pnts);
                    ls.add(i + rightDigit);
                }else{
                    break;
                }
            }
            numberList=removeDuplicates(ls);
        }else if (!leftDigit.equals("") && rightDigit.equals("")) {
            Log.d("TAG", "addInCart: Left Digit");
            for(int i=0;i<10;i++){
                if(wlt_amt >= Float.parseFloat(pnts)){
                    wlt_amt = wlt_amt - Float.parseFloat(pnts);
                    ls.add(leftDigit+i);
                }else{
                    break;
                }
            }
            numberList=removeDuplicates(ls);
        }else{
            for(int i=0;i<10;i++){
                if(wlt_amt >= Float.parseFloat(pnts)) {
                    wlt_amt = wlt_amt - Float.parseFloat(pnts);
                    ls.add(i + rightDigit);
                }else{
                    break;
                }
            }

            for(int i=0;i<10;i++){
                // The jodi of both digits is already listed, and charged, by the loop above.
                if(ls.contains(leftDigit+i)) continue;
                if(wlt_amt >= Float.parseFloat(pnts)){
                    wlt_amt = wlt_amt - Float.parseFloat(pnts);
                    ls.add(leftDigit+i);
                }else{
                    break;
                }
            }
            numberList=removeDuplicates(ls);
            // RL, the two digits swapped, comes from neither loop. When both digits are equal it
            // would be LL, which the first loop already listed, so it is skipped: 5 and 5 give 19
            // numbers.
            if(!rightDigit.equals(leftDigit) && wlt_amt >= Float.parseFloat(pnts)){
                wlt_amt = wlt_amt - Float.parseFloat(pnts);
                numberList.add(rightDigit+leftDigit);
            }
        }


        // Strings of two characters sort in numeric order, so the cart lists them as 07, 17, 30,
        // 31 and so on.
        Collections.sort(numberList);
        Log.d("TAG", "addInCart: "+numberList.size());
        // Each insert redraws the list and clears the input fields, so the digits and points had
        // to be read into locals before this loop.
        for (int i = 0; i < numberList.size(); i++) {
            InsertDataTmpData(playDates, newgame_types, numberList.get(i), pnts, uid, mrk_id, gameName, gameInfo);
        }
        // numberList is emptied again, so it holds numbers only while addInCart runs.
        numberList.clear();
        numberList = new ArrayList<>();
    }

    /**
     * Keeps the first occurrence of each string in its original order. For example, 07, 17, 07
     * gives 07, 17.
     */
    public static List<String> removeDuplicates(List<String> list) {

        // Create a new LinkedHashSet
        Set<String> set = new LinkedHashSet<>();

        // Add the elements to set
        set.addAll(list);

        // return the elements of set
        // with no duplicates as a new list
        return new ArrayList<>(set);
    }

    private void generateNumber() {
    }

    /**
     * Linear search of numberList by string equality. It returns false when the list is empty, as
     * it is outside addInCart.
     */
    public boolean checkNumberExist(String number) {
        String nn;
        boolean exist = false;
        for (int i = 0; i < numberList.size(); i++) {
            nn = numberList.get(i);
            if (nn.equals(number)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Clears only the cart and the running total. The wallet and the totals on screen are left as
     * they are.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    /**
     * Stamps today in two forms: dd/MM/yyyy for the screen and the preview, and yyyy-MM-dd for the
     * date stored on each cart entry. Both use the device's default time zone.
     */
    private void setCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        play_dates = dateFormat.format(date);
        playDates = dateFormat2.format(date);
    }

    /**
     * Sends the whole cart in one request behind a loader. On a "success" code the cart is
     * emptied, the wallet is reloaded and the list and totals are redrawn. Any other code shows
     * the server's message as an error and keeps the cart. A reply with no body only closes the
     * loader.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient
                .getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {

                        // Emptying the list before UpdateCartData brings the total to zero, which
                        // hides the submit area. getUserInfo later resets wlt_amt from the
                        // server's new balance.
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
     * Lists today plus the market's next open days, four in all, scanning at most 29 days ahead,
     * and shows them in a four-row dialog. A day is open when its weekday string equals "Open".
     * Weekday names come from the default locale and are matched against English names. The dialog
     * reads four entries, so at least three open days must fall within the scan.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        sdf_.format(date);


        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        playDateList.add(now);
        playDayList.add(nowDay);

        // collect today plus the next three open days of the market
        for (int i = 1; i < 30; i++) {
            // Four dates, today plus three, end the scan early.
            if (playDateList.size() == 4) {
                break;
            } else {
                Date dt = new Date();
                // The date is formatted, then parsed back so its weekday can be read. If the parse
                // fails, dt stays at the current moment.
                String date_ = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    dt = formatter.parse(date_);
                } catch (ParseException parseException) {
                    parseException.printStackTrace();
                }
                String dayNames = sdf_.format(dt);
                if (dayNames.equals("Sunday")) {
                    if (sun.equals("Open")) {
                        playDateList.add(date_);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Monday")) {
                    if (mon.equals("Open")) {
                        playDateList.add(date_);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Tuesday")) {
                    if (tue.equals("Open")) {
                        playDateList.add(date_);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Wednesday")) {
                    if (wed.equals("Open")) {
                        playDateList.add(date_);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Thursday")) {
                    if (thu.equals("Open")) {
                        playDateList.add(date_);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Friday")) {
                    if (fri.equals("Open")) {
                        playDateList.add(date_);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Saturday")) {
                    if (sat.equals("Open")) {
                        playDateList.add(date_);
                        playDayList.add(dayNames);
                    }
                }
            }
        }

        Dialog dialog = new Dialog(DbjActivity.this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row, d_second_row, d_third_row, d_fourth_row;
        d_first_row = dialog.findViewById(R.id.d_first_row);
        d_second_row = dialog.findViewById(R.id.d_second_row);
        d_third_row = dialog.findViewById(R.id.d_third_row);
        d_fourth_row = dialog.findViewById(R.id.d_fourth_row);
        TextView d_first, d_second, d_third, d_fourth, d_first_day, d_second_day, d_third_day, d_fourth_day;
        d_first = dialog.findViewById(R.id.d_first);
        d_second = dialog.findViewById(R.id.d_second);
        d_third = dialog.findViewById(R.id.d_third);
        d_fourth = dialog.findViewById(R.id.d_fourth);
        d_first_day = dialog.findViewById(R.id.d_first_day);
        d_second_day = dialog.findViewById(R.id.d_second_day);
        d_third_day = dialog.findViewById(R.id.d_third_day);
        d_fourth_day = dialog.findViewById(R.id.d_fourth_day);

        d_first.setText(playDateList.get(0));
        d_first_day.setText(playDayList.get(0));
        d_second.setText(playDateList.get(1));
        d_second_day.setText(playDayList.get(1));
        d_third.setText(playDateList.get(2));
        d_third_day.setText(playDayList.get(2));
        d_fourth.setText(playDateList.get(3));
        d_fourth_day.setText(playDayList.get(3));

        // Picking today keeps the game type passed in. Any later day sets newgame_types to "both",
        // which cart entries added afterwards carry.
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
     * Shifts today by the given number of days through a Calendar, so month and year boundaries
     * roll over. For example, 1 on the last day of a month gives the first of the next month.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    // polls once a second and shows the closed-market dialog once betting time is over
    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop checks the interrupt flag, and an interrupt during sleep ends it
                    // through InterruptedException. Either path stops the poll.
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Formatting now and parsing it back drops the milliseconds, so
                                // times compare to the whole second.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException parseException) {
                                    parseException.printStackTrace();
                                }


                                // For "both", the market counts as closed once the open time
                                // passes; any other type stays playable until the close time.
                                // Example: open 10:00:00, close 12:00:00, checked at 10:00:01.
                                // Type "both" shows the dialog, while another type waits until
                                // 12:00:01.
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
                    // interrupted by showCloseMarketDiloagbox or onDestroy: stop polling
                } catch (Exception e) {
                    Toast.makeText(DbjActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        thread.start();
    }

    /**
     * Interrupts the poller first. Past the cut-off, every later tick would call this method again
     * and show another dialog.
     */
    private void showCloseMarketDiloagbox() {
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(DbjActivity.this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        // Neither Back nor touching outside can dismiss the dialog. OK is the only way out, and it
        // closes the screen.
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
        // Strictly greater: a wallet of exactly 50 can't cover 50 points. On success the points
        // move from wlt_amt into stakedAmount.
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always ends with stakedAmount equal to total_pls_amt. Example: staked 30, total 20 gives a
     * difference of 10, leaving 20.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * Builds one CrtModel for a single number from the given values, gm_id, the fixed "MainGame"
     * and "automatic" values and Variables.app_id, then appends it. Each call redraws the cart
     * through UpdateCartData.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits,
                                   String points, int uid, String mrk_id, String gamename, String gameinfo) {
        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, "",
                gm_id, "MainGame", "" + gameType, "" + gamename, "" + gameinfo,
                "automatic", "" + single_digits, "" + points, "", "",
                "", "", "" + dateTime, "" + Variables.app_id));

        UpdateCartData();
    }

    /**
     * Rebuilds the adapter over crtModelList with this activity as the delete listener and
     * recomputes total_pl_amt. It shows the submit area only when the total is non-zero, syncs
     * stakedAmount to the total and clears the input fields.
     */
    private void UpdateCartData() {
        crtAdapter = new CrtAdapter(DbjActivity.this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);

        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            // Each entry's point string must parse as an int.
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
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
        UpdateStakedAmount(total_pl_amt);

        open_digit.setText("");
        close_digit.setText("");
        point.setText("");
    }

    /**
     * Looks up the views and loads the wallet. When this runs from onCreate, total_pl_amt is still
     * 0, so wlt_amt starts as the full stored balance.
     */
    private void Inits() {
        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);
        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);
        open_digit = findViewById(R.id.left_digit);
        close_digit = findViewById(R.id.right_digit);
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
        // The stored points string must parse as a float. wlt_amt leaves out the cart total.
        wlt_amt = Float.parseFloat(user.getPnt()) - total_pl_amt;
        // The balance view shows the full stored balance, not wlt_amt.
        amt.setText("" + Float.parseFloat(user.getPnt()));
    }

    /**
     * Fetches the user by the stored userid and the app id. The reply is applied asynchronously,
     * so wlt_amt and the balance view change only when it arrives. A failed call changes nothing.
     */
    public void getUserInfo() {
        User user = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance()
                .getApi().getAllUser(user.getUserid(), Variables.app_id);

        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // The server reply replaces the stored user, and the wallet is reloaded from it,
                // less the cart total.
                User userList = response.body();
                if (userList == null) {
                    return;
                }
                sharedPrefrense.SaveUser(userList);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    /**
     * Called by the cart adapter. The deleted entry's points go back into wlt_amt before it is
     * removed, then the list is redrawn. position must be a valid index into crtModelList.
     */
    @Override
    public void DeleteCart(int position) {
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    /**
     * Reloads the wallet when a local broadcast carries forWhere "balance". The extra must be
     * present, since equals is called on it.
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
        // Listens for "myCallBack" broadcasts only while the screen is started; onStop removes the
        // receiver.
        LocalBroadcastManager.getInstance(DbjActivity.this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(DbjActivity.this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // The wallet is reloaded each time the screen comes back to the front.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregistering first keeps the receiver registered once, because onStart has already
        // registered it before onResume runs.
        LocalBroadcastManager.getInstance(DbjActivity.this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(DbjActivity.this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the poller. If it is sleeping, the sleep ends in InterruptedException.
        thread.interrupt();
        super.onDestroy();
    }
}
