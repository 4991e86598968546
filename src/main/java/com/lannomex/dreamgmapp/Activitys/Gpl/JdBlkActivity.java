/*
 * Runs a screen where the user builds a cart of two-character numbers, each with a point stake,
 * and then submits the whole cart in one Retrofit call. When a second character is typed into
 * digit, and a point value is present and the balance is large enough, a CrtModel is added to
 * crtModelList and UpdateCartData redraws the list and totals. wlt_amt holds the spendable
 * balance: setUserProfile sets it to the stored user points minus the cart total, checkBalance
 * lowers it for each entry, and DeleteCart restores it. The submit button opens a preview dialog,
 * and its confirm button calls PlayGames. A worker thread compares the clock with the market times
 * every second; once they have passed, it stops itself and shows a dialog that ends the activity.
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
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * CrtAdapter receives this activity as its last constructor argument, which lets it call
 * DeleteCart when an entry is removed.
 */
public class JdBlkActivity extends BaseActivity implements CrtListner {
    RecyclerView recyclerView;
    CrtAdapter crtAdapter;
    /**
     * Cart entries, which are also the request body sent by PlayGames; every total on screen and
     * in the preview is recomputed from this list.
     */
    List<CrtModel> crtModelList;
    TextView play_date, game_type, total_bd, total_amt, amt;
    AutoCompleteTextView digit;
    EditText point;
    MaterialButton submit_btn;
    ImageView btn_back;
    LinearLayout submit_area;
    SharedPrefrense sharedPrefrense;
    /**
     * Parsed in onCreate from the stored user, so getUr_id must hold an integer string or onCreate
     * throws NumberFormatException.
     */
    int uid;
    User user;
    /**
     * Spendable balance: the stored points minus everything already in the cart, reduced as
     * entries are accepted and increased again on delete.
     */
    float wlt_amt = 0f;
    String mrk_id, gm_id, game_types, gameName, gameInfo;
    /**
     * newgame_types starts as game_types and only the date-picker rows change it; playDates
     * (yyyy-MM-dd) goes into each entry, while play_dates (dd/MM/yyyy) is only displayed.
     */
    String Mon, Tue, Wed, Thu, Fri, Sat, Sun, newgame_types, openDateTime, closeDateTime, playDates, play_dates;
    String market_names;
    /**
     * The polling thread from checkMarketStatus; both showCloseMarketDiloagbox and onDestroy
     * interrupt it.
     */
    Thread thread;
    /**
     * These three start at construction time, and a failed parse in the polling task leaves each
     * at its previous value.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    TextView title;
    /**
     * Raised by checkBalance and reset by UpdateStakedAmount to the cart total after every redraw.
     */
    float stakedAmount = 0f;
    /**
     * Recomputed by UpdateCartData and subtracted from the stored points in setUserProfile.
     */
    float total_pl_amt = 0.0f;
    /**
     * Suggestion values for digit, filled by generateNumber.
     */
    List<String> numberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_blk);

        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        numberList = new ArrayList<>();
        // Inits must run after setContentView and before generateNumber, because it binds digit
        // and amt and creates sharedPrefrense, which later steps use.
        Inits();
        // Created after Inits, but this is harmless because the setUserProfile call inside Inits
        // reads total_pl_amt, which is still 0, and never touches the list.
        crtModelList = new ArrayList<>();
        generateNumber();


        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");


        // Fills playDates before any entry can be added, because InsertDataTmpData stores it in
        // each CrtModel.
        setCurrentDate();
        user = SharedPrefrense.getmInstance(this).getUser();
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // Today's entries use the intent's game type until a date row in showSpinnerPayDate
        // overrides it.
        newgame_types = game_types;

        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);
        // The list is empty at this point, so this only zeros total_pl_amt again.
        cleareListAndAmount();

        // Asynchronous; when the response arrives it stores the user and recomputes wlt_amt, so
        // the balance shown may change shortly after the screen opens.
        getUserInfo();


        // The intent's strings are captured once here, and each poll re-parses them.
        checkMarketStatus(openDateTime, closeDateTime, game_types);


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
                // Entries are added only at exactly two characters; UpdateCartData then clears
                // digit, and the resulting empty text fails this test, so clearing does not add a
                // second entry.
                if (digit.getText().toString().length() == 2) {

                    // An empty point field would make checkBalance throw NumberFormatException, so
                    // this branch only flags the field and adds nothing.
                    if (point.getText().toString().equals("")) {
                        point.setError("Point Required !");
                        point.requestFocus();
                        point.setFocusable(true);
                    } else {
                        // A true result has already deducted the points from wlt_amt, so the entry
                        // must be added on that path.
                        if (!checkBalance(point.getText().toString())) {
                            dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                        } else {
                            // The point field is not cleared, so the next two characters typed are
                            // added with the same stake.
                            InsertDataTmpData(playDates, newgame_types, digit.getText().toString(), point.getText().toString(), uid, mrk_id, gameName, gameInfo);

                        }
                    }
                }

            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Dialog dialog = new Dialog(JdBlkActivity.this, R.style.AlertDialogTheme);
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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(JdBlkActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(JdBlkActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                // Set the maximum height
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // With more than 10 entries, the list is capped at 500 pixels and scrolls inside
                // the dialog; otherwise it wraps to its content.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText("" + crtModelList.size());
                // Summed as integers, so every stored point string must parse as an int; for
                // example, entries of "20" and "15" show 35.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }

                total_amt_tv.setText("" + total_pl_amts);
                wlt_before_deduction.setText(user.getPnt());
                // wlt_amt already excludes every cart entry, so this is the balance left after the
                // play.
                wlt_after_deduction.setText("" + wlt_amt);


                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the cart first; the dialog is dismissed while the request runs in
                        // the background.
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
     * Builds 91 values, "00" and then "10" to "99", and attaches them to digit as dropdown
     * suggestions; afterTextChanged does not check typed text against this list.
     */
    private void generateNumber() {
        numberList.add("00");
        for (int i = 10; i < 100; i++) {
            numberList.add(String.valueOf(i));
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item, numberList);
        digit.setAdapter(arrayAdapter);
    }

    /**
     * Linear scan for an exact string match: "00" returns true, while "05" returns false because
     * the values 01 to 09 are never added.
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
     * Leaves wlt_amt and stakedAmount untouched; those follow from setUserProfile and
     * UpdateCartData.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0.0f;
    }

    /**
     * Formats the same instant twice, once for display and once in the form stored in each entry.
     */
    private void setCurrentDate() {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat ddf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(df.format(date));
        play_dates = df.format(date);
        playDates = ddf.format(date);
    }

    /**
     * Sends crtModelList as-is; on a success code, the cart is emptied and the balance is fetched
     * again from the server.
     */
    private void PlayGames() {

        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().
                playFinalGamePlay(crtModelList);

        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if (response.body() != null) {

                    if (response.body().getCode().equals("success")) {
                        crtModelList.clear();
                        getUserInfo();
                        // With the list now empty, this hides submit_area, shows 0 bids and 0
                        // points, and sets stakedAmount to 0 through UpdateStakedAmount.
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                    } else {
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                } else {
                    // A missing body closes the loader without any message.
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
     * Lists today plus the next three days whose weekday flag equals "Open", looking ahead up to
     * 29 days, and shows them as four selectable rows.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");

        Date date_ = new Date();
        sdf_.format(date_);

        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        String nextDate = "";
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);

        // Collect up to four playable dates, skipping days on which the market is closed
        for (int i = 1; i < 30; i++) {
            // Once four dates are collected, setting i to 30 ends the loop at the next condition
            // check.
            if (playDateList.size() != 4) {
                Date nextDates = new Date();
                // Each candidate is formatted and parsed back so that sdf_ can name its weekday.
                nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dayName = sdf_.format(nextDates);
                // These comparisons depend on the default locale producing English weekday names,
                // and the flag for each weekday reached must be non-null.
                if (dayName.equals("Sunday")) {
                    if (sun.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayName);
                    }
                } else if (dayName.equals("Monday")) {
                    if (mon.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayName);
                    }
                } else if (dayName.equals("Tuesday")) {
                    if (tue.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayName);
                    }
                } else if (dayName.equals("Wednesday")) {
                    if (wed.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayName);
                    }
                } else if (dayName.equals("Thursday")) {
                    if (thu.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayName);
                    }
                } else if (dayName.equals("Friday")) {
                    if (fri.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayName);
                    }
                } else if (dayName.equals("Saturday")) {
                    if (sat.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayName);
                    }
                }

            } else {
                i = 30;
            }
        }


        Dialog dialog = new Dialog(JdBlkActivity.this, R.style.AlertDialogTheme);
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


        // Indexes 0 to 3 are read, so at least three open days must turn up within the look-ahead
        // window or get throws IndexOutOfBoundsException.
        d_first.setText(playDateList.get(0));
        d_first_day.setText(playDayList.get(0));

        d_second.setText(playDateList.get(1));
        d_second_day.setText(playDayList.get(1));

        d_third.setText(playDateList.get(2));
        d_third_day.setText(playDayList.get(2));

        d_fourth.setText(playDateList.get(3));
        d_fourth_day.setText(playDayList.get(3));


        // Today's date in the same dd-MM-yyyy form as the list, so each row can tell today apart
        // from a later date.
        String finalNow = now;
        d_first_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking today keeps the intent's game type; any later date switches the type to
                // "both".
                if (finalNow.equals(playDateList.get(0))) {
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
                if (finalNow.equals(playDateList.get(1))) {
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
                if (finalNow.equals(playDateList.get(2))) {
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
                if (finalNow.equals(playDateList.get(3))) {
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
     * Adds days through Calendar, so month and year boundaries roll over; for example, days = 1
     * returns tomorrow in the given pattern.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Every parse and comparison runs inside runOnUiThread, so formatter and the Date fields are
     * only touched on the UI thread.
     */
    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // The first check runs one second after start. An interrupt that arrives
                        // during this sleep ends the loop quietly through the catch below.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formatting and then parsing with the same pattern drops
                                // milliseconds, so every comparison works at whole seconds.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }


                                // For "both", the market counts as closed once its open time
                                // passes; any other type stays open until the close time.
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
                            Toast.makeText(JdBlkActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };

        thread.start();
    }

    /**
     * Interrupting first stops the polling, so the dialog is not created again every second.
     */
    private void showCloseMarketDiloagbox() {
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        // Neither Back nor outside touches dismiss the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        // The only way out is ok_btn, which leaves the screen.
        alertDialog.setCancelable(false);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JdBlkActivity.this.onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }


    /**
     * Accepting an entry deducts its points from wlt_amt right away, so the balance shown in the
     * preview already excludes every cart entry. The check is strict: with a balance of 100, an
     * entry of 100 is refused, and an entry of 40 leaves 60 and adds 40 to stakedAmount.
     */
    private boolean checkBalance(String points) {
        if (wlt_amt > Float.parseFloat(points)) {
            wlt_amt -= Float.parseFloat(points);
            stakedAmount += Integer.parseInt(points);
            return true;
        } else {
            return false;
        }
    }

    /**
     * The net effect is stakedAmount = total_pls_amt. For example, with stakedAmount 70 and a cart
     * total of 40, the difference is 30 and stakedAmount becomes 40.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * The position of each constructor argument matters to CrtModel; single_digits and points
     * become the entry's number and stake, and the entry is stamped with the shared app id.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {

        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, "",
                gm_id, "MainGame", "" + gameType, "" + gamename,
                "" + gameinfo, "automatic",
                "" + single_digits, "" + points, "", "", "", "", ""
                + dateTime, "" + Variables.app_id));
        // Redraws at once so the new entry, the totals and submit_area appear together.
        UpdateCartData();

    }


    /**
     * Builds a fresh adapter on every call instead of notifying the old one, then recomputes
     * totals from the list.
     */
    private void UpdateCartData() {
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);

        recyclerView.setAdapter(crtAdapter);

        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            // Point strings are parsed as int, so a non-integer stake throws here.
            total_pl_amt += Integer.parseInt(crtModelList.get(i).getPoint());
        }
        // submit_area is visible only while the cart holds a non-zero total.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);

        }

        // Keeps stakedAmount equal to the recomputed total, including after deletions.
        UpdateStakedAmount(total_pl_amt);

        // The empty text returns focus to digit for the next number, and afterTextChanged ignores
        // it because the length is 0.
        digit.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }


    /**
     * Binds the views from activity_jd_blk and then shows the cached balance before any network
     * refresh.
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


        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // user.getPnt() must parse as a float. Each call sets wlt_amt to the stored balance minus
        // the current cart total.
        float amts = Float.parseFloat(user.getPnt());
        wlt_amt = amts - total_pl_amt;
        // amt shows the full stored balance, not wlt_amt, so cart entries do not change this
        // label.
        amt.setText("" + amts);
    }

    /**
     * Fetches the user by id and app id, caches the result, and reapplies it through
     * setUserProfile; only a non-null body is used.
     */
    public void getUserInfo() {
        User user = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User userData = response.body();
                if (userData != null) {
                    sharedPrefrense.SaveUser(userData);
                    setUserProfile();
                }
            }

            // On failure, the cached user and current wlt_amt stay as they are.
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    /**
     * The stake is read and returned to wlt_amt before removal, because after remove(position) the
     * index refers to a different entry or none.
     */
    @Override
    public void DeleteCart(int position) {
        wlt_amt += Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }


    /**
     * Refreshes the balance when a local "myCallBack" broadcast carries forWhere set to "balance".
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            String sav = intent.getStringExtra("forWhere");
            // The broadcast must include a forWhere extra, because sav is dereferenced without a
            // null check.
            if (sav.equals("balance")) {
                getUserInfo();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the activity is started, and paired with the unregister call in
        // onStop.
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).
                unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        // thread is always started in onCreate, so it is non-null here; interrupting it stops
        // polling after the activity is gone.
        thread.interrupt();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // LocalBroadcastManager removes every registration of this receiver, so re-registering
        // here does not double the registration made in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }
}
