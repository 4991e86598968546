/*
 * Runs a jackpot bet-entry screen where the user types a left digit, a right digit or both, plus
 * points per number. addInCart expands the input into two-digit numbers and turns each into a cart
 * entry, charging the points against the working balance wlt_amt. The submit button opens a
 * preview dialog, and from there PlayGames sends the whole cart to the server. A background ticker
 * compares the clock with the market's end and result times once a second, either closing the
 * screen or choosing the play date. The balance is re-read from the server on resume, on "balance"
 * broadcasts and after a successful play.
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

/**
 * Implements CrtListner so that the CrtAdapter built in UpdateCartData can call DeleteCart when an
 * entry is removed.
 */
public class JptDbjActivity extends BaseActivity implements CrtListner {

    TextView play_date, game_type, title, total_bd, total_amt, amt;
    EditText point;
    AutoCompleteTextView open_digit, close_digit;
    MaterialButton add_btn, submit_btn;
    RecyclerView recyclerView;
    CrtAdapter crtAdapter;
    List<CrtModel> crtModelList;
    ImageView btn_back;

    SharedPrefrense sharedPrefrense;
    User user;
    /**
     * Working balance. setUserProfile sets it to the stored balance minus the cart total,
     * addInCart lowers it by the points of each carted number and DeleteCart adds the points back,
     * so between refreshes it equals stored balance minus total_pl_amt.
     */
    float wlt_amt = 0f;

    /**
     * Numeric user id, parsed in onCreate and written as text into every cart entry.
     */
    int uid;
    String mrk_id, gm_id;
    String endTime, resultTime;
    /**
     * play_dates is the dd/MM/yyyy form shown in the preview, and playDates is the yyyy-MM-dd form
     * stored in each cart entry; both are set by setCurrentDate and by every tick of the ticker.
     * newgame_types is the game type written into new entries.
     */
    String market_names, game_types, newgame_types, play_dates, playDates;
    String gameName, gameInfo, Sun, Mon, Tue, Wed, Thu, Fri, Sat;

    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();

    /**
     * The ticker started by checkMarketStatus; showCloseMarketDiloagbox and onDestroy interrupt it
     * to end its loop.
     */
    Thread thread;
    LinearLayout submit_area;

    /**
     * checkBalance adds to this, and UpdateStakedAmount resets it to the cart total after every
     * cart change.
     */
    float stakedAmount = 0;
    /**
     * Sum of the points of all cart entries, recomputed by UpdateCartData and subtracted from the
     * stored balance in setUserProfile.
     */
    float total_pl_amt = 0;

    /**
     * Scratch list of the numbers one add produces; addInCart empties it before it returns.
     */
    List<String> numberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpt_dbj);

        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        numberList = new ArrayList<>();
        // Inits binds the views and calls setUserProfile, so wlt_amt starts from the stored
        // balance. It runs before crtModelList exists, while total_pl_amt is still 0, so nothing
        // is subtracted yet.
        Inits();
        crtModelList = new ArrayList<>();
        generateNumber();
        user = SharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be numeric text, or parseInt throws and onCreate fails.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        endTime = getIntent().getStringExtra("end_time");
        resultTime = getIntent().getStringExtra("result_time");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");

        // Starts as the type passed in; only a date row in showSpinnerPayDate changes it, to
        // "both" for any date other than today.
        newgame_types = game_types;

        // Needs endTime and resultTime from the intent and the play_date view from Inits. It sets
        // the play date at once, because the ticker's first check comes one second after it
        // starts.
        setCurrentDate();

        market_names = getIntent().getStringExtra("market_name");

        title.setText(market_names.toUpperCase() + " JACKPOT");

        title.setSelected(true);

        cleareListAndAmount();
        getUserInfo();
        // Starts the once-a-second market check with the times read from the intent.
        checkMarketStatus(endTime, resultTime, game_types);

        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        open_digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (open_digit.getText().toString().length() == 1) {
                    close_digit.requestFocus();
                    close_digit.setFocusable(true);
                }
            }
        });

        close_digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (close_digit.getText().toString().length() == 1) {
                    point.requestFocus();
                    point.setFocusable(true);
                }
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String single_digits = open_digit.getText().toString();
                String single_digits2 = close_digit.getText().toString();
                String points = point.getText().toString();

                // At least one digit must be given, and the points must be present and at least
                // 10, before anything is carted. For example "5" is rejected and "10" passes.
                // Non-numeric points make parseInt throw.
                if (single_digits.equals("") && single_digits2.equals("")) {
                    open_digit.setError("Any One Digit Required ! !");
                    open_digit.requestFocus();
                    open_digit.setFocusable(true);
                } else if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if (Integer.parseInt(points) < 10) {
                    point.setError("Minimum 10 Rs Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else {
                    addInCart();
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The preview lists the cart and the balance before and after the stakes; the play
                // is sent only from its submit button.
                final Dialog dialog = new Dialog(JptDbjActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                TextView market_name_tv, ply_date_tv, total_bds, total_amt_tv, wlt_before_deduction, wlt_after_deduction;
                RelativeLayout btnSubmit, btnClose;
                ImageView btn_close_dialog;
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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(JptDbjActivity.this));

                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(JptDbjActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                // Adjust RecyclerView height based on item count
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 entries the list wraps its content. Beyond that its height is fixed at
                // 500 pixels, since layout params are in pixels, and the list scrolls inside the
                // dialog.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText(crtModelList.size() + "");

                // Sums the cart again with the same parseInt rule as UpdateCartData, so this
                // figure matches total_pl_amt.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(total_pl_amts + "");

                // The stored balance is shown as "before". wlt_amt already has every carted stake
                // taken off, so it serves as "after": stored 500 with 200 carted shows 500 and
                // 300.0.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(wlt_amt + "");

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The play request goes out first and the dialog closes at once; the
                        // result comes back later through the loader and the message dialog.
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
     * Turns the typed digits into two-digit numbers and adds one cart entry per number, each
     * staked at the typed points. wlt_amt is charged once per carted number. A loop stops as soon
     * as the wallet cannot cover another stake, so fewer than ten numbers can come out.
     */
    public void addInCart() {

        // Clearing the Old Numbers.
        numberList.clear();

        // numberList is rebuilt from scratch for each add, so numbers from an earlier add are not
        // carted again.
        numberList = new ArrayList<>();

        List<String> ls = new ArrayList<>();
        String leftDigit = open_digit.getText().toString();
        String rightDigit = close_digit.getText().toString();
        String pnts = point.getText().toString();

        // Only the right digit gives i+R for i = 0 to 9. Only the left digit gives L+i. The else
        // branch means both were typed, since the click handler rejects two empty fields. Every
        // loop checks the remaining wallet before each number and stops at the first one it cannot
        // cover.
        if (leftDigit.equals("") && !rightDigit.equals("")) {
            Log.d("TAG", "addInCart: Right Digit");
            // Right Digit Selected.
            for (int i = 0; i < 10; i++) {
                // Prefix i to rightDigit while the wallet covers the points
                if (wlt_amt >= Float.parseFloat(pnts)) {
                    // The wallet is lowered as each number is listed, so each check sees what is
                    // left. With wallet 35 and points 10, this carts 05, 15 and 25 and leaves 5.
                    wlt_amt = wlt_amt - Float.parseFloat(pnts);
                    ls.add(i + rightDigit);
                } else {
                    break;
                }
            }

            // Adding the New Numbers In Original Set
            numberList = removeDuplicates(ls);

        } else if (!leftDigit.equals("") && rightDigit.equals("")) {
            Log.d("TAG", "addInCart: Left Digit");
            // Left Digit Selected
            for (int i = 0; i < 10; i++) {
                // Append i to leftDigit while the wallet covers the points
                if (wlt_amt >= Float.parseFloat(pnts)) {
                    wlt_amt = wlt_amt - Float.parseFloat(pnts);
                    ls.add(leftDigit + i);
                } else {
                    break;
                }
            }

            // Adding the New Numbers In Original Set
            numberList = removeDuplicates(ls);
        } else {
            // Both Digit Selected

            // Prefixing every digit to the Right Digit
            for (int i = 0; i < 10; i++) {
                // Traced with left 3, right 5, points 10 and wallet 1000: this loop lists 05 to
                // 95, the next lists 30 to 39 but skips 35, and 53 is appended last. That makes 20
                // numbers and 200 charged.
                if (wlt_amt >= Float.parseFloat(pnts)) {
                    wlt_amt = wlt_amt - Float.parseFloat(pnts);
                    ls.add(i + rightDigit);
                } else {
                    break;
                }
            }

            // Appending every digit to the Left Digit; the jodi of both digits is already listed,
            // and charged, by the loop above.
            for (int i = 0; i < 10; i++) {
                // The duplicate check runs before the wallet check, so a skipped number costs
                // nothing. With wallet 150 and points 10, the first loop takes 100, and this one
                // lists 30, 31, 32, 34 and 36 before the wallet reaches 0, giving 15 numbers.
                if (ls.contains(leftDigit + i)) continue;
                if (wlt_amt >= Float.parseFloat(pnts)) {
                    wlt_amt = wlt_amt - Float.parseFloat(pnts);
                    ls.add(leftDigit + i);
                } else {
                    break;
                }
            }

            // Adding the New Numbers In Original Set
            numberList = removeDuplicates(ls);

            // The reversed pair is appended after deduplication, charged like the others while the
            // wallet covers it. When L equals R it is already in the list and is not appended.
            if (!rightDigit.equals(leftDigit) && wlt_amt >= Float.parseFloat(pnts)) {
                wlt_amt = wlt_amt - Float.parseFloat(pnts);
                numberList.add(rightDigit + leftDigit);
            }
        }


        // Sorting the Number List
        Collections.sort(numberList);

        Log.d("TAG", "addInCart: " + numberList.size());

        for (int i = 0; i < numberList.size(); i++) {
            // Every number becomes one entry with the same points and the yyyy-MM-dd play date.
            // Each insert redraws the cart and clears the input fields, which does no harm here
            // because pnts was read before the loop.
            InsertDataTmpData(playDates, newgame_types, numberList.get(i), pnts, uid, mrk_id, gameName, gameInfo);
        }

        // Clearing the Old Numbers.
        numberList.clear();

        numberList = new ArrayList<>();
    }

    /**
     * The LinkedHashSet keeps the first copy of each string in its original order, so
     * ["05","15","05"] becomes ["05","15"].
     */
    public static List<String> removeDuplicates(List<String> list) {
        // Create a LinkedHashSet to store unique elements (preserves order)
        Set<String> uniqueSet = new LinkedHashSet<>(list);
        // Create a new ArrayList from the LinkedHashSet
        List<String> result = new ArrayList<>(uniqueSet);
        return result;
    }


    private void generateNumber() {

    }

    /**
     * A linear search that stops at the first match. numberList is emptied at the end of
     * addInCart, so outside that method this returns false.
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
     * Empties the cart and zeroes the total, but leaves wlt_amt and the totals on screen as they
     * are.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    /**
     * The times are compared as zero-padded 24-hour HH:mm:ss strings, so text order matches clock
     * order. The intent's times must use the same format. For example, with end 23:30:00 and
     * result 00:30:00, 00:10:00 is before both, so yesterday's date is used, and 12:00:00 is after
     * 00:30:01, so today's date is used.
     */
    private void setCurrentDate() {
        Calendar currentTime = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        String start_time = addOneSecondToTime(resultTime);

        String currentTimeString = sdf.format(currentTime.getTime());
        if (currentTimeString.compareTo(endTime) < 0 && currentTimeString.compareTo(start_time) < 0) {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();

            Calendar calendar = Calendar.getInstance(); // get current instance of the calendar
            calendar.setTime(date);
            calendar.add(Calendar.DATE, -1); // decrement one day to your instance of calendar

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
    }

    /**
     * Sends the whole cart in one request. On success the cart is cleared before UpdateCartData,
     * so the total becomes 0 and the submit area hides. The getUserInfo started here later resets
     * wlt_amt to the new server balance minus that zero total.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {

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
                    dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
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
     * Lists today plus each later day within the next 29 whose matching argument is "Open",
     * stopping at four dates. Day names are formatted in the default locale and matched against
     * English names. The dialog reads indexes 0 to 3, so at least three open days must fall in
     * that window.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {

        final List<String> playDateList = new ArrayList<>();
        final List<String> playDayList = new ArrayList<>();

        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        sdf_.format(date);

        final String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        final String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        playDateList.add(now);
        playDayList.add(nowDay);

        for (int i = 1; i < 30; i++) {

            if (playDateList.size() == 4) {
                break;
            } else {

                String nextDate;
                Date nextDates = new Date();


                // The date is formatted and parsed back to get its weekday. If parsing fails,
                // nextDates keeps the current time and today's weekday is tested.
                nextDate = getCalculatedDate("dd-MM-yyyy", i);

                try {
                    nextDates = formatter.parse(nextDate);

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String dayNames = sdf_.format(nextDates);


                if (dayNames.equals("Sunday")) {//array consist only those days in which market will remain open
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

        final Dialog dialog = new Dialog(this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();


        final LinearLayout d_first_row, d_second_row, d_third_row, d_fourth_row;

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

                // Picking today keeps the type passed in, while any later date sets "both". Only
                // the label and newgame_types change here; playDates, which goes into new entries,
                // comes from setCurrentDate and the ticker.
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
     * Adds the given number of days to today and formats the result. Calendar.add carries across
     * month and year ends, and a negative count moves back.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }


    /**
     * The worker thread sleeps one second and then posts a check to the UI thread, because the
     * views and dialogs must be touched there. An interrupt during sleep ends the loop through
     * InterruptedException, and an interrupt between sleeps ends it at the isInterrupted test. The
     * parameters hide the fields of the same names, so the values passed in are the ones used.
     */
    private void checkMarketStatus(String endTime, String resultTime, String game_types) {
        new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                Calendar currentTime = Calendar.getInstance();
                                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss", Locale.US);


                                // Result time plus one second marks where the same-day play date
                                // starts. The checks below run in order: a time between end and
                                // result closes the market; a time before both end and result plus
                                // one second uses yesterday's date; any other time uses today's.
                                // For example, with end 14:00:00 and result 15:00:00, 14:30:00
                                // closes, 10:00:00 uses yesterday and 16:00:00 uses today.
                                String start_time = addOneSecondToTime(resultTime);

                                try {
                                    String currentTimeString = sdf2.format(currentTime.getTime());
                                    if (currentTimeString.compareTo(endTime) > 0 && currentTimeString.compareTo(resultTime) < 0) {
                                        showCloseMarketDiloagbox();
                                    } else if (currentTimeString.compareTo(resultTime) > 0 && currentTimeString.compareTo(start_time) < 0) {
                                        showCloseMarketDiloagbox();
                                    } else if (currentTimeString.compareTo(endTime) < 0 && currentTimeString.compareTo(start_time) < 0) {
                                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
                                        Date date = new Date();
                                        Calendar calendar = Calendar.getInstance(); // get current instance of the calendar
                                        calendar.setTime(date);
                                        calendar.add(Calendar.DATE, -1); // decrement one day to your instance of calendar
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
                    // The loop was stopped on purpose, so nothing is shown.
                } catch (Exception e) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(JptDbjActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };

        thread.start();

    }

    /**
     * The time is parsed as time of day only, so the result wraps: 14:59:59 becomes 15:00:00, and
     * 23:59:59 becomes 00:00:00. Text that cannot be parsed is returned unchanged, so the windows
     * that use it then start exactly at the result time.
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
            return time; // Return the original time if an error occurs
        }
    }

    private void showCloseMarketDiloagbox() {

        // Stops the ticker first so that no further ticks act on the screen being closed. The
        // dialog cannot be cancelled, and OK is the only way out, leaving the screen.
        thread.interrupt();

        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);

        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);

        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();

    }


    /**
     * Needs the wallet to be strictly greater than the points, unlike addInCart's greater-or-equal
     * test: a wallet of 10 with points of 10 returns false. On success it takes the points off
     * wlt_amt and adds them to stakedAmount.
     */
    private boolean checkBalance(String points) {

        boolean sc = false;

        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            sc = true;
        }
        return sc;
    }

    /**
     * Whatever the difference, stakedAmount ends equal to total_pls_amt. For example, 50 and 30 give
     * a difference of 20, and the result is 30.
     */
    private void UpdateStakedAmount(float total_pls_amt) {

        float diffrance_amt;

        if (stakedAmount != total_pls_amt) {
            diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }

    }


    /**
     * Appends one cart entry with the fixed values "Jackpot" and "automatic" and the field gm_id,
     * then redraws. dateTime receives the yyyy-MM-dd play date.
     */
    private void InsertDataTmpData(String dateTime, String game_type, String single_digits, String points, int uid, String mrk_id, String gameName, String gameInfo) {

        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, "", gm_id, "Jackpot", "" + game_type, "" + gameName, "" + gameInfo, "automatic", "" + single_digits, "" + points, "", "", "", "", "" + dateTime, "" + Variables.app_id));
        UpdateCartData();

    }


    /**
     * Rebuilds the adapter on every change and passes this activity as its delete listener. It
     * then sums the points, which must be integer text, so 20 entries of 10 give 200 and show the
     * submit area, and 0 hides it.
     */
    private void UpdateCartData() {
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);

        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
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

        // Keeps stakedAmount equal to the new cart total.
        UpdateStakedAmount(total_pl_amt);
        // Clearing the fields also runs their TextWatchers, but empty text has length 0, so focus
        // does not move.
        open_digit.setText("");
        close_digit.setText("");
        point.setText("");
    }


    /**
     * Every view must be bound before setUserProfile runs, since it writes into amt.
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

    /**
     * Sets wlt_amt to the stored balance less the cart total, so the stakes still in the cart stay
     * deducted. This runs after every getUserInfo response.
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // The stored balance must be numeric text. amt shows it in full, and wlt_amt then has the
        // cart total taken off: a stored 500 with 200 carted shows 500.0 and leaves 300.
        wlt_amt = Float.parseFloat(user.getPnt());

        amt.setText(wlt_amt + "");
        wlt_amt = wlt_amt - total_pl_amt;

    }

    /**
     * Asynchronous; the stored user supplies the id to query. A failed call changes nothing, so
     * wlt_amt keeps its current value.
     */
    public void getUserInfo() {

        User user = sharedPrefrense.getUser();

        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);

        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // The body is saved as is, and the balance on screen follows whatever the server
                // returned. An empty body (HTTP error) changes nothing.
                User user = response.body();
                if (user == null) return;
                sharedPrefrense.SaveUser(user);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    /**
     * Removing an entry gives its points back to wlt_amt.
     */
    @Override
    public void DeleteCart(int position) {

        // The points are read before the removal, because remove shifts the later entries down one
        // position.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    /**
     * Handles local broadcasts with the action "myCallBack" and refreshes the balance only when
     * forWhere is "balance". The intent must carry forWhere: a missing extra gives null, and the
     * equals call throws.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");

            if (intent.getStringExtra("forWhere").equals("balance")) {
                getUserInfo();
            }
        }
    };


    @Override
    protected void onStart() {
        super.onStart();

        // onStart registers the receiver and onStop unregisters it, so broadcasts arrive only
        // while the screen is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        // Interrupting the ticker ends its loop, so no more checks are posted for a destroyed
        // activity.
        thread.interrupt();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Reloads the balance each time the screen returns to the foreground.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregistering first drops the registration made in onStart, so the receiver ends up
        // registered once and each broadcast is handled one time.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }
}
