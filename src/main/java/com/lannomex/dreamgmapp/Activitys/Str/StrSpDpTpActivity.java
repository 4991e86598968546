/*
 * Runs a starline play screen where one digit and a points value, under the ticked SP, DP and TP
 * boxes, expand into the three-digit numbers from 100 to 999 of those shapes whose digit sum ends
 * in that digit, each added to a cart as its own entry. A local working balance, wlt_amt, is drawn
 * down as entries are added and given back when one is deleted, while the stored user is refreshed
 * from the server on create, on resume, on a "balance" broadcast and after a successful play. The
 * cart list is shared by the on-screen adapter, the preview dialog and the play request, and
 * UpdateCartData has to run after each change to redraw it, recount the total and show or hide the
 * submit area. A background thread compares the clock with closeDateTime every second and, once it
 * has passed, covers the screen with a dialog whose only button leaves it.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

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
import com.google.android.material.checkbox.MaterialCheckBox;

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
 * Implements CrtListner so that each CrtAdapter built in UpdateCartData can call DeleteCart here
 * when a cart row is removed.
 */
public class StrSpDpTpActivity extends BaseActivity implements CrtListner {
    MaterialCheckBox sp_check, dp_check, tp_check;
    ImageView btn_back;
    RecyclerView recyclerView;
    /**
     * Copies of the three checkboxes, taken again at the start of every addInCart call.
     */
    boolean sp, dp, tp;
    /**
     * newgame_types is the game type stamped on each new cart entry; it starts as the game_types
     * extra and the date picker can switch it to "both".
     */
    String mrk_id, st_id, gm_id, closeDateTime, game_types, gameName, show_time, gameInfo, newgame_types, market_names;
    List<String> numberList;
    CrtAdapter crtAdapter;
    List<CrtModel> crtModelList;
    int uid;
    TextView game_type, total_bd, total_amt, play_time, title;
    AutoCompleteTextView digit;
    EditText point;
    MaterialButton add_btn, submit_btn;
    /**
     * playDates holds the yyyy-MM-dd form of the play date and goes into every cart entry;
     * play_dates holds the dd/MM/yyyy form shown in the preview dialog.
     */
    String playDates;
    TextView play_date, amt;
    LinearLayout submit_area;
    String play_dates;
    String Mon, Tue, Wed, Thu, Fri, Sat, Sun;
    SharedPrefrense sharedPrefrense;
    User user;
    /**
     * Working balance: the stored points less the cart total, lowered by each entry addInCart adds
     * and raised again by DeleteCart.
     */
    float wlt_amt = 0;
    Date curDate = new Date();
    /**
     * These start as the moment the activity is built; a parse failure in the ticker leaves the
     * previous value in place.
     */
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    Thread thread;
    /**
     * stakedAmount is kept equal to the cart total by UpdateStakedAmount; total_pl_amt is the cart
     * total that UpdateCartData recomputes.
     */
    float stakedAmount = 0, total_pl_amt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_sp_dp_tp);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        numberList = new ArrayList<>();
        sp = false;
        dp = false;
        tp = false;
        // Inits must run before any view is used; its setUserProfile call sees total_pl_amt still
        // at 0, so wlt_amt starts at the full stored balance.
        Inits();
        crtModelList = new ArrayList<>();
        generateNumber();

        setCurrentDate();
        // open user sp
        user = SharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be an integer string, or parseInt throws and the screen fails to
        // open.
        uid = Integer.parseInt(user.getUr_id());

        mrk_id = getIntent().getStringExtra("mrk_id");
        st_id = getIntent().getStringExtra("st_id");
        gm_id = getIntent().getStringExtra("gm_id");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        show_time = getIntent().getStringExtra("show_time");
        gameInfo = getIntent().getStringExtra("gameInfo");
        newgame_types = game_types;
        market_names = getIntent().getStringExtra("market_name");
        // The market_name and show_time extras (show_time again below) must be present, since
        // toUpperCase is called on them directly.
        title.setText(market_names.toUpperCase() + " STARLINE " + "(" + show_time + ")");
        title.setSelected(true);
        cleareListAndAmount();

        // Starts an asynchronous wallet refresh; until it returns, wlt_amt comes from the user
        // already saved on the device.
        getUserInfo();
        // check market status
        checkMarketStatus(closeDateTime);


        play_time.setText(show_time.toUpperCase());
        digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Jumps to the points field as soon as one character is typed, since a bet takes a
                // single digit.
                if (digit.getText().toString().length() == 1) {
                    point.requestFocus();
                }
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String single_digits = digit.getText().toString();
                String points = point.getText().toString();

                // The digit must be exactly one character, the points field non-empty and at least
                // one of SP, DP or TP ticked before the cart is touched.
                if (single_digits.length() != 1) {
                    digit.setError("Invalid Digit !");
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
                } else if (sp_check.isChecked() || dp_check.isChecked() || tp_check.isChecked()) {
                    addInCart();

                } else {
                    Toast.makeText(StrSpDpTpActivity.this, "Please Check Any One Check Box", Toast.LENGTH_SHORT).show();
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Dialog Box Here.......

                final Dialog dialog = new Dialog(StrSpDpTpActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                TextView market_name_tv, ply_date_tv, total_bds, total_amt_tv, wlt_before_deduction,
                        wlt_after_deduction;
                ImageView btn_close_dialog;

                market_name_tv = dialog.findViewById(R.id.market_name);
                ply_date_tv = dialog.findViewById(R.id.ply_date);
                btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                total_bds = dialog.findViewById(R.id.total_bds);
                total_amt_tv = dialog.findViewById(R.id.total_amts);
                wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);
                RelativeLayout btnSubmit = dialog.findViewById(R.id.btn_submit);
                RelativeLayout btnClose = dialog.findViewById(R.id.btn_cancel);
                RecyclerView cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(StrSpDpTpActivity.this));

                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(StrSpDpTpActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 rows the list wraps its content; beyond that it is held at a fixed 500
                // pixels and scrolls inside the dialog.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names + " " + "(" + show_time + " )");
                ply_date_tv.setText(play_dates);
                total_bds.setText("" + crtModelList.size());
                // get total amount of list;
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText("" + total_pl_amts);
                // "Before" is the stored points and "after" is wlt_amt, which already has the cart
                // deducted, e.g. 500 before and 460 after for that 40.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText("" + wlt_amt);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The dialog closes at once; success or error is reported later by
                        // PlayGames' callbacks.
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


    public void addInCart() {
        // numberList is cleared and rebuilt each call, so it only ever holds the matches from this
        // one digit.
        numberList.clear();
        numberList = new ArrayList<>();
        sp = sp_check.isChecked();
        dp = dp_check.isChecked();
        tp = tp_check.isChecked();

        // Both inputs are read before the loop, because each InsertDataTmpData call runs
        // UpdateCartData, which empties the digit and points fields.
        String dg = digit.getText().toString();
        String pnts = point.getText().toString();

        // Numbers run upward, so when the balance runs short the lower matches are kept and the
        // loop stops at the first one it cannot pay for.
        for (int i = 100; i < 1000; i++) {

            String no = String.valueOf(i);
            int n1 = no.charAt(0) - '0';
            int n2 = no.charAt(1) - '0';
            int n3 = no.charAt(2) - '0';

            // The sum is at most 27, so for two-digit sums charAt(1) is the units digit; for 479,
            // 4+7+9 = 20 gives "0", and for 140, 1+4+0 = 5 gives "5".
            int ans = n1 + n2 + n3;
            String check;
            if (ans < 10) {
                check = String.valueOf(ans);
            } else {
                String anss = String.valueOf(ans);
                check = String.valueOf(anss.charAt(1) - '0');
            }

            if (sp) {
                // SP takes strictly rising digits such as 159 (sum 15 matches digit 5), plus a
                // rising pair followed by 0 such as 140.
                if ((n1 < n2) && (n2 < n3) && (check.equals(dg))) {
                    // A match the balance cannot cover ends the whole loop, not just this number;
                    // a balance equal to the points still pays.
                    if (!(wlt_amt >= Float.parseFloat(pnts))) {
                        break;
                    } else {
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    }
                }
                if ((n1 < n2) && (n3 == 0) && (check.equals(dg))) {
                    if (!(wlt_amt >= Float.parseFloat(pnts))) {
                        break;
                    } else {
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    }
                }
            }
            if (dp) {
                // DP takes 112 (pair then higher), 122 (lower then pair), 110 (pair then 0) and
                // 100 or 200 (two zeros); && binds tighter than ||, so each line is its own case.
                if ((n1 == n2 && (n1 < n3)) && (check.equals(dg))
                        || (n1 < n2 && (n2 == n3) && (check.equals(dg)))
                        || ((n1 == n2) && n3 == 0) && (check.equals(dg))
                        || ((n2 == 0) && n3 == 0) && (check.equals(dg))
                ) {
                    if (!(wlt_amt >= Float.parseFloat(pnts))) {
                        break;
                    } else {
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    }
                }
            }

            if (tp) {
                // TP takes 111 through 999; the SP, DP and TP shapes never overlap, so a number is
                // added at most once.
                if ((n1 == n2) && (n1 == n3) && (check.equals(dg))) {
                    if (!(wlt_amt >= Float.parseFloat(pnts))) {
                        break;
                    } else {
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    }
                }
            }

        }

        Log.d("TAG", "addInCart: " + numberList.size());

        // Each match becomes its own cart entry carrying the same points, so 8 matches at 10
        // points add 8 entries and 80 to the total.
        for (int i = 0; i < numberList.size(); i++) {
            InsertDataTmpData(playDates, newgame_types, numberList.get(i), pnts, uid, mrk_id, gameName, gameInfo);
        }
        numberList.clear();
        numberList = new ArrayList<>();
    }


    private void generateNumber() {

    }


    public boolean checkNumberExist(String num) {
        // Linear scan of numberList, returning true on the first exact string match.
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
     * Empties the cart and its total without touching the adapter, wlt_amt or stakedAmount.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    private void setCurrentDate() {

        // SimpleDateFormat without a locale uses the device default.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat formats = new SimpleDateFormat("yyyy-MM-dd");
        Date d = new Date();
        play_date.setText(format.format(d));
        play_dates = format.format(d);
        playDates = formats.format(d);
    }


    private void PlayGames() {

        // The whole cart list goes out in one request.
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient
                .getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if (response.body() != null) {
                    // On success the cart is emptied, the wallet is reloaded from the server and
                    // UpdateCartData redraws an empty list, which hides the submit area and sets
                    // stakedAmount to 0.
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
                    // A response with no body only closes the loader; the cart and balance are
                    // left as they are.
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


    private void showSpinnerPayDate(String mrk_id, String sun,
                                    String mon, String tue, String wed, String thu,
                                    String fri, String sat) {
        List<String> playDateList, playDayList;
        // Today is always entry 0; the loop adds later days whose weekday flag is "Open" until
        // four entries are collected or 29 days have been checked.
        playDateList = new ArrayList<>();
        playDayList = new ArrayList<>();

        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date d = new Date();
        sdf_.format(d);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        String now = simpleDateFormat.format(new Date());
        SimpleDateFormat simpleDay = new SimpleDateFormat("EEEE", Locale.getDefault());
        String nowDay = simpleDay.format(new Date());

        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);
        for (int i = 1; i < 30; i++) {
            if (playDateList.size() == 4) {
                break;
            } else {
                Date fd = new Date();
                String fdd = getCalculatedDate("dd-MM-yyyy", +i);
                try {
                    fd = sdf.parse(fdd);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dayNames = sdf_.format(fd);

                // The weekday name from sdf_ is compared with these English day names to pick
                // which flag to read.
                if (dayNames.equals("Sunday")) {
                    if (sun.equals("Open")) {
                        playDateList.add(fdd);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Monday")) {
                    if (mon.equals("Open")) {
                        playDateList.add(fdd);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Tuesday")) {
                    if (tue.equals("Open")) {
                        playDateList.add(fdd);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Wednesday")) {
                    if (wed.equals("Open")) {
                        playDateList.add(fdd);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Thursday")) {
                    if (thu.equals("Open")) {
                        playDateList.add(fdd);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Friday")) {
                    if (fri.equals("Open")) {
                        playDateList.add(fdd);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Saturday")) {
                    if (sat.equals("Open")) {
                        playDateList.add(fdd);
                        playDayList.add(dayNames);
                    }
                }

            }
        }
        final Dialog dialog = new Dialog(StrSpDpTpActivity.this, R.style.AlertDialogTheme);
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


        // The four rows read entries 0 to 3, so the list must reach four entries before the dialog
        // is filled.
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
                // Picking today keeps the original game type; any later date sets newgame_types to
                // "both" for entries added afterwards.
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


    // formats the current date shifted by the given number of days
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        // Calendar.add carries into the larger fields, so adding 1 on a year's last day yields the
        // first day of the next year.
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }


    private void checkMarketStatus(final String closeDateTime) {
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Each tick sleeps one second, then hands the time check to the UI thread,
                    // where curDate and the dialog are handled.
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            public void run() {
                                SimpleDateFormat simpleDate = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
                                // Formatting and reparsing truncates the current time to whole
                                // seconds, so the comparison works at one-second resolution.
                                String strDate = simpleDate.format(new Date());
                                try {
                                    curDate = formatter.parse(strDate);
                                    // closeDateTime must use the dd-MM-yyyy HH:mm:ss pattern; if
                                    // it fails to parse, closeDateTimes keeps its earlier value,
                                    // at first the activity's creation time, so the market is soon
                                    // reported closed.
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Strictly later, so the market still counts as open during the
                                // closing second itself.
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // stopped by showCloseMarketDiloagbox while sleeping
                } catch (Exception e) {
                    Toast.makeText(StrSpDpTpActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Stops the ticker first so no later tick opens a second closed-market dialog.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(StrSpDpTpActivity.this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        // The dialog cannot be dismissed by tapping outside or with back; its OK button is the
        // only way out, and it leaves the screen.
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
        // Unlike the >= test in addInCart, a balance exactly equal to the points is refused here;
        // on success the points move from wlt_amt to stakedAmount.
        if (wlt_amt > (Integer.parseInt(points))) {
            wlt_amt = wlt_amt - (Float.parseFloat(points));
            stakedAmount = stakedAmount + (Integer.parseInt(points));
            return true;
        } else {
            return false;
        }
    }


    /**
     * This always leaves stakedAmount equal to the given total. For example, 50 against a total of
     * 30 gives a difference of 20, so 50 - 20 = 30.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = (stakedAmount - total_pls_amt);
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }


    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid,
                                   String mrk_id, String gamename, String gameinfo) {
        // The entry carries the activity's st_id and gm_id with fixed "StarLine" and "automatic"
        // markers, four empty strings, the play date and Variables.app_id.
        CrtModel crtModel = new CrtModel(String.valueOf(uid), mrk_id, st_id, gm_id, "StarLine", "" + gameType, "" + gamename,
                "" + gameinfo, "automatic", "" + single_digits, "" + points
                , "", "", "",
                "", "" + dateTime, "" + Variables.app_id);
        crtModelList.add(crtModel);
        // The adapter is rebuilt after every insert, so one addInCart call with several matches
        // redraws the list once per match.
        UpdateCartData();
    }

    private void UpdateCartData() {
        // A fresh adapter is built on each call with this activity as its listener, so deletes
        // always act on the current crtModelList.
        crtAdapter = new CrtAdapter(StrSpDpTpActivity.this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            // Points must be integer strings; entries of 10 and 25 give total_pl_amt 35.0.
            total_pl_amt += (float) Integer.parseInt(crtModelList.get(i).getPoint());
        }
        // The submit area shows only while the total is non-zero, so entries whose points are all
        // 0 still leave it hidden.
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
        // Clears both inputs and returns focus to the digit field, ready for the next bet.
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();

    }


    private void Inits() {
        sp_check = findViewById(R.id.sp_check);
        dp_check = findViewById(R.id.dp_check);
        tp_check = findViewById(R.id.tp_check);
        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);
        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);
        digit = findViewById(R.id.digit);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
        submit_area = findViewById(R.id.submit_area);
        play_time = findViewById(R.id.play_time);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);


        // setUserProfile writes into amt, so it has to run after amt is bound above.
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();

    }

    private void setUserProfile() {
        // Also replaces the user field, so the preview's "before" figure follows the latest
        // refresh.
        user = sharedPrefrense.getUser();
        // The stored "pnt" value less the cart total becomes the working balance, so what addInCart
        // has already deducted locally stays deducted.
        float amts = Float.parseFloat(user.getPnt());
        wlt_amt = amts - total_pl_amt;
        // amt shows the stored points, not wlt_amt; with 500 stored and a cart of 120, amt shows
        // 500.0 while wlt_amt is 380.0.
        amt.setText("" + amts);
    }


    // Update Wallet
    public void getUserInfo() {
        // This local user shadows the field and is only used for the id in the request.
        User user = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance()
                .getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // The body is saved as the current user and then reloaded into the wallet fields.
                // A failed call or an empty body leaves the stored user and balance as they were.
                User responseUser = response.body();
                if (responseUser == null) {
                    return;
                }
                sharedPrefrense.SaveUser(responseUser);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });

    }

    @Override
    public void DeleteCart(int position) {
        // The removed entry's points are returned to the working balance before the row is
        // dropped; position must be a valid index into crtModelList.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            // Only broadcasts whose "forWhere" extra is "balance" trigger a wallet refresh.
            if (intent.getStringExtra("forWhere").equals("balance")) {
                getUserInfo();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Listens for local "myCallBack" broadcasts while the screen is visible; onStop removes
        // the registration.
        LocalBroadcastManager.getInstance(StrSpDpTpActivity.this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(StrSpDpTpActivity.this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregistering first drops the registration made in onStart, so the receiver holds a
        // single filter and each broadcast reaches onReceive once.
        LocalBroadcastManager.getInstance(StrSpDpTpActivity.this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(StrSpDpTpActivity.this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the once-a-second ticker so it no longer posts checks after the activity is gone.
        thread.interrupt();
    }
}
