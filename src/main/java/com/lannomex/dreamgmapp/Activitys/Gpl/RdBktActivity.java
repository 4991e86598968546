/*
 * Runs a cart screen for the two-digit "RedBracket" game: the user picks one of twenty fixed
 * brackets, or ticks a box to stake on all of them, enters points, and builds a local list of
 * CrtModel entries before sending the whole list in one network call. A local spendable balance,
 * wlt_amt, is cut as entries are added and restored on refusals or deletions, and is recomputed
 * from the stored user balance minus the cart total whenever fresh user data arrives.
 * UpdateCartData recomputes the total, refreshes the list view and keeps stakedAmount equal to
 * that total. A background poller compares the clock with the market open or close time each
 * second and closes the screen with a blocking dialog once that time has passed.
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
import com.google.android.material.checkbox.MaterialCheckBox;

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

/**
 * Also acts as the CrtListner for its cart adapter, so row deletions come back to DeleteCart.
 */
public class RdBktActivity extends BaseActivity implements CrtListner {

    CrtAdapter crtAdapter;
    TextView title,total_bd,play_date,total_amt,game_type,amt;
    /**
     * play_dates holds today's date as dd/MM/yyyy for display, playDates the same day as
     * yyyy-MM-dd for entries sent to the server, and newgame_types is the game type written into
     * each new entry.
     */
    String play_dates,playDates,newgame_types;
    ImageView btn_back;
    MaterialButton add_btn,submit_btn;
    MaterialCheckBox bd_all_check;
    List<CrtModel> crtModelList;
    RecyclerView recyclerView;
    /**
     * Spendable balance on this screen: the stored points less what the cart already holds; add
     * paths cut it and refusals and deletions give it back.
     */
    float wlt_amt = 0;
    AutoCompleteTextView digit;
    EditText point;
    User user;
    String gameInfo,game_types,Sun,Mon,Tue,Wed,Thu,Fri,Sat,openDateTime,closeDateTime,gameName,market_names,mrk_id,gm_id;
    int uid;
    LinearLayout submit_area;
    /**
     * Filled by the poller from the clock and the open and close strings; each parse that fails
     * leaves its field at the earlier value, which starts as the activity's creation time.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * The market-status poller; it is interrupted when the close dialog appears and again in
     * onDestroy.
     */
    Thread thread;
    SharedPrefrense sharedPrefrense;
    /**
     * Kept equal to the cart total by UpdateStakedAmount after every cart refresh, whatever
     * checkBalance added before.
     */
    float stakedAmount=0;
    /**
     * Sum of the cart's points, rebuilt by UpdateCartData and subtracted from the stored balance
     * in setUserProfile.
     */
    float total_pl_amt = 0;
    /**
     * The twenty valid brackets, filled once by generateNumber; it backs both the suggestion list
     * and checkNumberExist.
     */
    List<String>numberList;
    /**
     * Order matters here: Inits must bind the views before generateNumber sets the digit adapter
     * and before setCurrentDate writes the date label, and numberList must exist before
     * generateNumber fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rd_bkt);
        recyclerView=findViewById(R.id.cart_recycler_view);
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
        user = SharedPrefrense.getmInstance(this).getUser();
        // Requires a stored user whose id is integer text; this id is written into every cart
        // entry.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // Entries always start as "RedBracket"; only a row picked in the date dialog replaces this
        // with game_types or "both".
        newgame_types = "RedBracket";
        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);
        // Resets the cart and total before the first balance fetch, so setUserProfile subtracts
        // nothing.
        cleareListAndAmount();
        getUserInfo();
        // Starts the once-a-second poller right away, using the open and close strings passed in
        // the Intent.
        checkMarketStatus(openDateTime, closeDateTime, game_types);

        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //checking for checkbox
        bd_all_check.addOnCheckedStateChangedListener(new MaterialCheckBox.OnCheckedStateChangedListener() {
            @Override
            public void onCheckedStateChangedListener(MaterialCheckBox checkBox, int state) {
                // The listener fires on any state change, but it only moves focus to the points
                // field when the box becomes checked, because a bracket is not needed then.
                if(bd_all_check.isChecked())
                {
                    point.requestFocus();
                    point.setFocusable(true);
                }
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
                // Checks only once exactly two characters are typed: a listed bracket such as "27"
                // moves focus to points, and any other pair such as "12" shows an error.
                if(digit.getText().toString().length()==2)
                {
                    if(checkNumberExist(digit.getText().toString())) {
                        point.requestFocus();
                    }else {
                        digit.setError("Invalid Bracket !");
                        digit.requestFocus();
                    }
                }
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String single_digits = digit.getText().toString();
                String points = point.getText().toString();

                // All-brackets mode ignores the digit field and stakes the same points on each
                // listed bracket.
                if (bd_all_check.isChecked())
                {
                    if (points.equals(""))
                    {
                        point.setError("Point Required !");
                        point.requestFocus();
                        point.setFocusable(true);
                    } else if (Integer.parseInt(points) < 10) {
                        point.setError("Minimum 10 Rs Play !");
                        point.requestFocus();
                        point.setFocusable(true);
                    } else if (!isInternetConnction()) {
                        showNoNetworkConnection();
                    } else {
                        // Walks the sorted brackets and adds one entry per bracket while the
                        // balance still covers the stake (>=), stopping at the first that does not
                        // fit. With wlt_amt 55 and points 10, entries "00", "05", "11", "16" and
                        // "22" are added and wlt_amt ends at 5. Each insert refreshes the cart,
                        // and that refresh sets stakedAmount to the new total.
                        for (int i = 0; i < numberList.size(); i++) {
                            if (wlt_amt >= Float.parseFloat(points))
                            {
                                    wlt_amt = wlt_amt - Float.parseFloat(points);
                                    InsertDataTmpData(playDates, newgame_types, numberList.get(i), points,uid, mrk_id, gameName, gameInfo);
                            } else {
                                break;
                            }
                        }
                    }
                } else {
                    // Single mode checks bracket membership first, then empty fields, then
                    // balance, network and the 10-point minimum.
                    if (!checkNumberExist(single_digits))
                    {
                        digit.setError("Invalid Bracket !");
                        digit.requestFocus();
                        digit.setFocusable(true);
                    }
                   else if (single_digits.equals(""))
                    {
                        digit.setError("Digits Required ! !");
                        digit.requestFocus();
                        digit.setFocusable(true);
                    } else if (points.equals(""))
                    {
                        point.setError("Point Required !");
                        point.requestFocus();
                        point.setFocusable(true);
                    } else {
                        // checkBalance lowers wlt_amt whenever it returns true, before the network
                        // and minimum checks below run; a refusal there gives it back.
                        if (checkBalance(points))
                        {
                            if (isInternetConnction())
                            {
                                if (Integer.parseInt(points) >= 10) {
                                    InsertDataTmpData(playDates, newgame_types, single_digits, points,uid,mrk_id, gameName, gameInfo);
                                } else {
                                    wlt_amt = wlt_amt + Float.parseFloat(points);
                                    stakedAmount = stakedAmount - Float.parseFloat(points);
                                    point.setError("Minimum 10 Rs Play !");
                                    point.requestFocus();
                                    point.setFocusable(true);
                                }
                            } else {
                                wlt_amt = wlt_amt + Float.parseFloat(points);
                                stakedAmount = stakedAmount - Float.parseFloat(points);
                                showNoNetworkConnection();
                            }

                        } else {
                            dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                        }
                    }
                }
            }
        });

        //preview dialog
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the preview on each tap from the current cart; nothing is sent until its
                // submit row is tapped.
                final Dialog dialog = new Dialog(RdBktActivity.this, R.style.AlertDialogTheme);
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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(RdBktActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(RdBktActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to ten entries let the list wrap its content; above that it is pinned to 500
                // pixels and scrolls.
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

                // Recomputed here rather than read from total_pl_amt; each point string must be
                // integer text.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(total_pl_amts + "");
                // "Before" is the stored balance string and "after" is the local wlt_amt, which
                // already has every cart entry taken off.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(wlt_amt + "");
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames returns at once because the request is queued, so the dialog
                        // closes while the loader is showing.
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
     * Fills numberList with the twenty brackets that pair each digit d with d+5 mod 10, then sorts
     * them and attaches them to the digit field's suggestions.
     */
    private void generateNumber() {
        int n = 6;
        // Each pass takes i from 1 to 5 with n = i+5 and adds i·n, n·i, i·i and n·n. For i=1 that
        // gives "16", "61", "11", "66". At i=5, n is 10, so the pairs become "50", "05", "55" and
        // "00" instead of three-character strings.
        for (int i = 1; i < 6; i++)
        {
                String num;
                if (n == 10) {
                    num = i +"0";
                } else {
                    num = String.valueOf(i) + n;
                }
                numberList.add(num);

                if (n == 10) {
                    num = "0" + i;
                } else {
                    num = n + String.valueOf(i);
                }
                numberList.add(num);

            numberList.add(String.valueOf(i) +i);
            if(n==10)
            {
                numberList.add("00");
            }else {
                numberList.add(String.valueOf(n) +n);
            }
            n++;
        }

        // Sorting gives "00", "05", "11", "16", "22" … "94", "99", the order the all-brackets loop
        // follows when the balance runs short.
        Collections.sort(numberList);
        for (int i=0;i<numberList.size();i++)
        {
            Log.d("TAG", "generateNumber: "+ numberList.get(i));
        }

        Log.d("TAG", "generateNumber: "+ numberList.size());
        // Only offers suggestions; typed text is still checked by checkNumberExist.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, R.layout.support_simple_spinner_dropdown_item,numberList);
        digit.setAdapter(arrayAdapter);

    }


    /**
     * Exact string match by linear scan, so "5" or " 05" fail and only the twenty two-character
     * forms pass.
     */
    public boolean checkNumberExist(String num)
    {
        boolean exist = false;
        for (int i=0;i<numberList.size();i++)
        {
            String nn = numberList.get(i);
            if(nn.equals(num))
            {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Only the list and the total are reset here; the view is not refreshed and wlt_amt is left
     * unchanged.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt=0;
    }

    /**
     * Uses the same instant for both formats so the shown date and the sent date match.
     */
    private void setCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date now = new Date();
        play_date.setText(dateFormat.format(now));
        play_dates = dateFormat.format(now);
        playDates = dateFormat2.format(now);
    }

    //method for final play game
    private void PlayGames() {
        // Sends the whole cart in one request. On a "success" code it clears the cart, refetches
        // the balance and refreshes the view. Any other code shows the server message, and a null
        // body only closes the loader.
        dialogBox.ShowLoader(false,false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                if (response.body() != null) {
                    if (response.body().getCode().equals("success"))
                    {
                        // Clearing before UpdateCartData sets total_pl_amt to 0, so when the
                        // balance response arrives later on the main thread, setUserProfile sets
                        // wlt_amt to the new balance with nothing subtracted.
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
     * Gathers today plus the next days whose weekday flag is "Open", up to four dates, and shows
     * them as four tappable rows; a pick sets the date label and the game type.
     */
    private void showSpinnerPayDate(String mrk_id,String sun,String mon,String tue,String wed,String thu,String fri,String sat)
    {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date _date = new Date();
        String _dayName = sdf_.format(_date);

        // Kept as dd-MM-yyyy so the row handlers can tell today's row from later ones by string
        // equality.
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());

        String dayNames;

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);

        // Looks at most 29 days ahead; setting i to 30 once four dates are collected ends the loop
        // on its next check.
        for (int i = 1; i < 30; i++)
        {
            if (playDateList.size() == 4)
            {
                i = 30;
            } else {
                Date nextDates = new Date();
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);

                try {
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Day names come from the default locale and are compared with English names, so a
                // date is added only when both the name matches and the flag is "Open".
                dayNames = sdf_.format(nextDates);

                if (dayNames.equals("Sunday"))
                {
                    if (sun.equals("Open"))
                    {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
                else if (dayNames.equals("Monday"))
                {
                    if (mon.equals("Open"))
                    {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
                else if (dayNames.equals("Tuesday"))
                {
                    if (tue.equals("Open"))
                    {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
                else if (dayNames.equals("Wednesday"))
                {
                    if (wed.equals("Open"))
                    {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
                else if (dayNames.equals("Thursday"))
                {
                    if (thu.equals("Open"))
                    {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
                else if (dayNames.equals("Friday"))
                {
                    if (fri.equals("Open"))
                    {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
                else if (dayNames.equals("Saturday"))
                {
                    if (sat.equals("Open"))
                    {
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

        // All four rows are filled unconditionally, so at least three open days must fall inside
        // the 29-day window or get throws.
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
                // Today's row keeps the game type from the Intent, and any later date uses "both".
                if(now.equals(playDateList.get(0))){
                    newgame_types = game_types;
                }else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(0));
                dialog.dismiss();
            }
        });

        d_second_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(now.equals(playDateList.get(1))){
                    newgame_types = game_types;
                }else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(1));
                dialog.dismiss();
            }
        });

        d_third_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(now.equals(playDateList.get(2))){
                    newgame_types = game_types;
                }else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(2));
                dialog.dismiss();
            }
        });

        d_fourth_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(now.equals(playDateList.get(3))){
                    newgame_types = game_types;
                }else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(3));
                dialog.dismiss();
            }
        });

    }

    // method for add date
    public static String getCalculatedDate(String dateFormat,int days)
    {
        // Returns today shifted by the given number of days in the given pattern; Calendar.add
        // carries across month and year ends, so adding 3 near the end of December lands in
        // January of the next year.
        Calendar cal=Calendar.getInstance();
        SimpleDateFormat s = new  SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Each check runs on the UI thread through runOnUiThread, because it writes the shared Date
     * fields and may show a dialog.
     */
    private void checkMarketStatus(String openTime,String closeTime,String game_type) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Sleeps before each check, so the first check comes about one second after
                    // start.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formats now and parses it back with the same pattern, truncating
                                // the current time to whole seconds before comparing.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    // openTime and closeTime must use dd-MM-yyyy HH:mm:ss; a parse
                                    // failure is only logged and the comparison uses the previous
                                    // value.
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openTime);
                                    closeDateTimes = formatter.parse(closeTime);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // For "both" the market counts as closed once the open time has
                                // passed; for any other type only after the close time.
                                if (game_type.equals("both")) {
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
                            Toast.makeText(RdBktActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };

        thread.start();
    }

    /**
     * Shows a non-dismissable warning whose only exit closes the screen.
     */
    private void showCloseMarketDiloagbox() {
        // Interrupting the poller makes its sleep throw and ends the loop quietly, so the warning
        // is not raised again every second.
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
                // Both calls leave the screen; the cart is never sent.
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }


    /**
     * Uses a strict >, so a stake equal to the whole balance is refused; the all-brackets path
     * accepts it with >=. On success it deducts from wlt_amt and adds the stake to stakedAmount.
     */
    private boolean checkBalance(String points) {
        // Points must be integer text here too, or parseInt throws before any balance change.
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        } else {

            return false;
        }
    }

    /**
     * Net effect is stakedAmount = total_pls_amt: with stakedAmount 50 and a total of 30, the
     * difference 20 is subtracted, leaving 30.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        float diffrance_amt;
        if (stakedAmount != total_pls_amt) {
            diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * Builds one cart entry with fixed "MainGame" and "automatic" values and empty unused fields,
     * then refreshes the view; the date passed in is the yyyy-MM-dd string.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points,int uid, String mrk_id, String gamename, String gameinfo) {
        // Concatenating "" turns any null argument into the text "null" rather than a null field.
        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, "", gm_id, "MainGame", gameType + "", gamename + "", gameinfo + "",
                "automatic", single_digits + "", points + "", "", "", "", "", dateTime + "", Variables.app_id + ""));
        UpdateCartData();
    }

    //method update cart before play game
    private void UpdateCartData()
    {
        // A new adapter is built on every refresh over the same list, which keeps adapter
        // positions equal to list indices for DeleteCart.
        crtAdapter = new CrtAdapter(RdBktActivity.this, crtModelList, String.valueOf(uid),gameName,this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        // Every entry's point string must be integer text for this sum.
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }

        // The submit area shows only while the total is non-zero, so an empty cart cannot be
        // previewed.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(crtModelList.size() + "");
            total_amt.setText(total_pl_amt + "");

        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText(crtModelList.size() + "");
            total_amt.setText(total_pl_amt + "");
        }

        // Runs after the total is rebuilt, so stakedAmount ends equal to it.
        UpdateStakedAmount(total_pl_amt);
        // Clears both inputs and returns focus to the digit field after every change to the cart.
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();

    }

    //initialization
    private void Inits() {
        // Binds the views and reads the stored user; it must run before anything that touches
        // these fields.
        bd_all_check=findViewById(R.id.bd_all_check);
        play_date=findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);
        total_bd=findViewById(R.id.total_bd);
        total_amt=findViewById(R.id.total_amt);
        digit=findViewById(R.id.digit);
        point=findViewById(R.id.point);
        add_btn=findViewById(R.id.btn_add);
        submit_btn=findViewById(R.id.btn_submit);
        submit_area=findViewById(R.id.submit_area);
        btn_back=findViewById(R.id.btn_back);
        title=findViewById(R.id.title);
        amt=findViewById(R.id.amt);
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    //this code use to set balance
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // Sets wlt_amt to the stored balance less the cart total, so local deductions for entries
        // still in the cart are kept. The stored points must parse as float.
        wlt_amt = Float.parseFloat(user.getPnt()) - total_pl_amt;
        // The label shows the full stored balance, not the reduced wlt_amt.
        amt.setText(Float.parseFloat(user.getPnt()) + "");
    }

    //retrieving all values
    public void getUserInfo() {
        // Fetches the user by stored id and app id. On a non-null body it stores the user and
        // recomputes the balance. A null body or a failure leaves everything unchanged.
        User user = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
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

    @Override
    public void DeleteCart(int position) {
        // position is the adapter row, which matches the list index because the adapter is built
        // on this same list. The entry's points go back to wlt_amt.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        // Removal happens after the refund is read, and the refresh then rebuilds the total and
        // stakedAmount.
        crtModelList.remove(position);
        UpdateCartData();
    }

    /**
     * Refreshes the balance when a local "myCallBack" broadcast carries forWhere "balance";
     * senders must include forWhere, because the check calls equals on it.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            if (intent.getStringExtra("forWhere").equals("balance")) {
                getUserInfo();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered while the screen is started, so broadcasts sent while it is stopped are not
        // received.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));

    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);

    }

    @Override
    protected void onResume() {
        // Refreshes the balance every time the screen comes back to the front.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregistering first removes any earlier registration from onStart, so the receiver is
        // registered once and each broadcast is handled a single time.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Ends the poller so it stops posting checks to a destroyed activity; the thread is always
        // created in onCreate, so it is never null here.
        thread.interrupt();
        super.onDestroy();
    }
}
