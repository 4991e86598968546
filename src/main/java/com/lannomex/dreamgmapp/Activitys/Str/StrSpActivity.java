/*
 * Runs a screen for building and submitting a cart of three-digit entries, each with a point
 * amount, for one market session passed in through the launching Intent. onCreate reads the stored
 * user and the Intent extras, fills the digit suggestions from generateNumber, and starts a check
 * every second that closes the screen once the close time has passed. The add button validates the
 * digit and the points, reserves the points from wlt_amt through checkBalance, and appends a
 * CrtModel; UpdateCartData redraws the list and totals after every add, delete or submit. The
 * submit preview sends the whole cart in one request, and a successful reply empties the cart and
 * fetches the user's balance again. wlt_amt, stakedAmount and total_pl_amt are shared by all of
 * these paths and must be kept in step with crtModelList.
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
 * Implements CrtListner so that the cart adapter, which is handed this activity, can call back
 * into DeleteCart.
 */
public class StrSpActivity extends BaseActivity implements CrtListner {
    TextView play_date,play_time, game_type,total_bd,title,amt;
    TextView total_amt;
    AutoCompleteTextView digit;
    EditText point;
    MaterialButton add_btn,submit_btn;
    LinearLayout submit_area;
    RecyclerView recyclerView;
    CrtAdapter crtAdapter;
    SharedPrefrense sharedPrefrense;
    User user;
    int uid;
    /**
     * Values copied from the Intent in onCreate. game_types keeps the type as received, while
     * newgame_types is the type stored with new entries and is changed only by the date picker.
     */
    String mrk_id,st_id,gm_id,show_time,closeDateTime,market_names,game_types,newgame_types,gameName,gameInfo,play_dates;
    ImageView btn_back;
    /**
     * Spendable balance as tracked on the device: the stored points less the cart total, lowered
     * by checkBalance when an entry is added and raised again when an entry is refused or deleted.
     */
    float  wlt_amt = 0;
    Thread thread;
    /**
     * Play date in yyyy-MM-dd form, stored with each cart entry; play_dates holds the same day as
     * dd/MM/yyyy for display.
     */
    String playDates;
    /**
     * curDate and closeDateTimes are overwritten every second by the close-time check; until a
     * parse succeeds they hold the time this object was built.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * stakedAmount is raised by checkBalance and then reset by UpdateStakedAmount to total_pl_amt,
     * the sum of the cart's points that UpdateCartData recomputes.
     */
    float stakedAmount = 0,total_pl_amt = 0;
    /**
     * The cart of entries waiting to be submitted, passed to both the list adapter and the preview
     * adapter.
     */
    List<CrtModel> crtModelList;
    /**
     * Every accepted three-digit value, built once by generateNumber and used both for the
     * suggestions and for validation.
     */
    List<String> numberList;

    /**
     * Registered for local broadcasts with the action myCallBack while the screen is started; an
     * intent whose forWhere extra is balance triggers a fresh balance fetch.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");
            if(forWhere.equals("balance")){
                getUserInfo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_sp);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        numberList = new ArrayList<>();
        // Inits must run before generateNumber, which sets its adapter on the digit view, and
        // before any listener below is attached.
        Inits();
        // The cart list can be created after Inits because setUserProfile, which Inits calls,
        // reads only total_pl_amt, and that is still 0 here.
        crtModelList = new ArrayList<>();
        generateNumber();
        setCurrentDate();
        user = SharedPrefrense.getmInstance(this).getUser();
        // The stored user must carry a numeric id; it is kept as uid for every entry and for the
        // cart adapter.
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
        // market_name must be present because toUpperCase on null throws; show_time is uppercased
        // further down for the same reason.
        title.setText(market_names.toUpperCase()+" STARLINE "+"(" +show_time + ")");
        title.setSelected(true);
        cleareListAndAmount();
        // Starts a server refresh of the balance; onResume, which follows onCreate, starts
        // another.
        getUserInfo();
           /******************Check Close MArket Time*******************/
            checkMarketStatus(closeDateTime);
            play_time.setText(show_time.toUpperCase());

         /*************Digit Validation*******/
        digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only a full three characters are checked while typing, so partial input gets no
                // error; a known value moves focus on to the points field.
                if(digit.getText().toString().length()==3) {
                     if(checkNumberExist(digit.getText().toString())){
                         point.requestFocus();
                     }else {
                         digit.setError("Invalid Pana !");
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
                // An empty digit field also fails here, since its length is 0.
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
                } else {

                    // checkBalance deducts the points as it checks, so every path below that does
                    // not add the entry has to hand them back.
                    if (checkBalance(points)) {
                        if (isInternetConnction()) {

                            // Entries below 10 points are refused. At this point checkBalance has
                            // already run for them, so a refused entry gives the points back.
                            if(Integer.parseInt(points) >= 10){
                                // Adds the entry with the current play date, game type and user
                                // id; UpdateCartData then brings stakedAmount back to the new
                                // total.
                                InsertDataTmpData(playDates, newgame_types,single_digits,points,uid,mrk_id,gameName,gameInfo);
                            }else {
                                wlt_amt = wlt_amt + Float.parseFloat(points);
                                stakedAmount = stakedAmount - Integer.parseInt(points);
                                point.setError("Minimum 10 Rs Play !");
                                point.requestFocus();
                                point.setFocusable(true);
                            }

                        } else {
                            // When offline, the reserved points go back and nothing is added.
                            wlt_amt = wlt_amt + Float.parseFloat(points);
                            stakedAmount = stakedAmount - Integer.parseInt(points);
                            showNoNetworkConnection();
                        }
                    } else {
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");

                    }
                }

            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The preview is built fresh on each tap from crtModelList, so it reflects every
                // add and delete made so far.
                final Dialog dialog = new Dialog(StrSpActivity.this, R.style.AlertDialogTheme);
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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(StrSpActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(StrSpActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 entries the list sizes to its rows; beyond that its height is fixed at
                // 500 pixels and it scrolls.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names+" (" + show_time + " )");
                ply_date_tv.setText(play_dates);
                total_bds.setText("" + crtModelList.size());
                // Summed again from the entries, each of whose point strings must parse as an
                // integer, giving the same figure as total_pl_amt.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText("" + total_pl_amts);
                // Before shows the points of the user last loaded by setUserProfile; after shows
                // wlt_amt, which already excludes the cart.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText("" + wlt_amt);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sends the cart; the dialog closes at once while the request runs behind
                        // the loader.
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

    private void generateNumber() {
        // Keeps a value when its digits strictly rise, or when the first two rise and the last is
        // 0: 123 and 120 pass, while 112 and 210 do not.
        for (int i = 100; i < 1000 ; i++) {
                String n = String.valueOf(i);
                // Subtracting 48, the character code of '0', turns each digit character into its
                // numeric value.
                int hundreds = n.charAt(0)-48;
                int tens = n.charAt(1)-48;
                int ones = n.charAt(2)-48;
                Log.d("TAG", "checkNum: "+hundreds+"-"+tens+"-"+ones);
                if((hundreds<tens&&tens<ones) || (hundreds<tens&&ones==0)){
                    numberList.add(String.valueOf(i));
                }
        }


        // The same list backs the autocomplete suggestions, so every suggestion also passes
        // checkNumberExist.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,numberList);

        digit.setAdapter(arrayAdapter);
    }

    /**
     * Linear scan of numberList by string equality; text with spaces or leading zeros fails, and
     * no value under 100 can match because generation starts at 100.
     */
    public boolean checkNumberExist(String num){
       boolean exist =false;
        for (int i = 0; i < numberList.size(); i++) {
            String nn = numberList.get(i);
            if(nn.equals(num)){
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Empties the cart and its total but leaves wlt_amt and stakedAmount as they are.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    /**
     * Both formats describe the device's current day: playDates goes with each entry and
     * play_dates into the preview.
     */
    private void setCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        play_dates = dateFormat.format(date);
        playDates = dateFormat2.format(date);
    }

    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        // The whole cart is sent in a single request.
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if (response.body() != null) {
                    // On success the order matters. The list is emptied first, so UpdateCartData
                    // draws an empty cart, hides the submit area and sets stakedAmount to 0. The
                    // balance requested by getUserInfo arrives later with total_pl_amt already 0,
                    // so wlt_amt becomes the server's figure.
                    if (response.body().getCode().equals("success")) {
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                    } else {
                        // Any code other than success shows the server's message as an error and
                        // keeps the cart.
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                } else {
                    // With no body the loader is closed and the cart kept, and no message is
                    // shown.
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
     * Builds up to four play dates: today first, then each following day whose weekday argument is
     * Open, looking up to 29 days ahead. The dates are then offered in a picker dialog.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String dayOfTheWeek = sdf_.format(date);
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);
        for (int i = 1; i < 30; i++) {
            // Setting i to 30 ends the loop once four dates have been collected.
            if (playDateList.size() == 4) {
                i = 30;
            } else {
                Date nextDates = new Date();
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dayNames = sdf_.format(nextDates);
                // Day names come from the EEEE pattern and are compared with English weekday
                // names.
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

        // The dialog has four fixed rows, so playDateList must hold four dates by this point.
        d_first.setText(playDateList.get(0));
        d_first_day.setText(playDayList.get(0));
        d_second.setText(playDateList.get(1));
        d_second_day.setText(playDayList.get(1));
        d_third.setText(playDateList.get(2));
        d_third_day.setText(playDayList.get(2));
        d_fourth.setText(playDateList.get(3));
        d_fourth_day.setText(playDayList.get(3));

        // Picking today keeps the game type from the Intent; any later date switches new entries
        // to both. The other three rows follow the same rule.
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
     * Adds the given number of days to now through Calendar, which carries over month and year
     * ends, and formats the result with the given pattern; getCalculatedDate("dd-MM-yyyy", 1)
     * gives tomorrow.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Starts a background thread that wakes every second and posts the comparison to the UI
     * thread, where the fields and the dialog can be touched.
     */
    private void checkMarketStatus(final String closeDateTime) {
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formatting and then parsing with the same pattern drops the
                                // milliseconds, so the comparison works in whole seconds.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    // If closeDateTime does not parse, closeDateTimes keeps its
                                    // previous value, at first the time this object was built, and
                                    // the current time passes that after the first tick.
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The check is strictly after, so nothing happens at the exact
                                // close second and the dialog appears on the next tick.
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                    showCloseMarketDiloagbox();
                                }
                            }

                        });
                    }
                } catch (InterruptedException e) {
                    // Interrupted on purpose; the loop simply ends.
                } catch (Exception e) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StrSpActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Interrupting first stops further checks: sleep throws InterruptedException and the loop
        // ends.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        // Neither back nor an outside touch dismisses it; the OK button is the only way out, and
        // it leaves the screen.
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
     * This check has a side effect: when it returns true it lowers wlt_amt and raises stakedAmount
     * by the points. The balance must be strictly greater than the points. With 150 and 100 it
     * passes and wlt_amt becomes 50; with 100 and 100 it fails.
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
     * The net effect is that stakedAmount becomes equal to total_pls_amt. For example, 150 against
     * 100 gives a difference of 50, so stakedAmount ends at 100.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {
        // The arguments fill a CrtModel in order: user, market, st_id and gm_id, the fixed labels
        // StarLine and automatic, the digit and points, four empty fields, the date and
        // Variables.app_id.
        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, st_id, gm_id, "StarLine", "" + gameType, "" + gamename, "" + gameinfo, "automatic", "" + single_digits, "" + points, "", "", "", "", "" + dateTime, "" + Variables.app_id));
        UpdateCartData();
    }

    private void UpdateCartData() {
        // A new adapter is made on each update; this activity is passed as its CrtListner, so
        // deletions come back to DeleteCart.
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName,this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        // total_pl_amt is recomputed from scratch, so it stays the sum of the cart's points
        // however the list changed.
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }



        // The submit area is hidden while the total is 0; the count and total labels are written
        // on both branches.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }
        // Brings stakedAmount back to the cart total after the temporary raise in checkBalance.
        UpdateStakedAmount(total_pl_amt);
        // Clearing the inputs fires the digit watcher with empty text, which it ignores.
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }

    /**
     * Binds the views, then sets the balance label and wlt_amt through setUserProfile.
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
        play_time = findViewById(R.id.play_time);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    /**
     * Resets wlt_amt to the stored user's points less the cart total, and the balance label to
     * the points, which must be a parseable number.
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        float amts = Float.parseFloat(user.getPnt());
        // Subtracting the cart total keeps wlt_amt net of entries not yet submitted: 500 points
        // with 120 in the cart gives 380.
        wlt_amt = amts - total_pl_amt;
        amt.setText(""+amts);

    }

    /**
     * Fetches the user again, stores it and redraws the balance. On failure or an empty body the
     * stored user is left as it was.
     */
    public void getUserInfo() {
        User user1 = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user1.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user2 = response.body();
                if (user2 == null) {
                    return;
                }
                sharedPrefrense.SaveUser(user2);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    @Override
    public void DeleteCart(int position) {
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and removed in onStop, so balance broadcasts are received only while the
        // screen is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Every return to the screen fetches the balance again.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // onStart has already registered the receiver, so removing it before registering again
        // keeps a single registration.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the close-time loop; if the close dialog already stopped it, a second interrupt on
        // the finished thread has no effect.
        thread.interrupt();
    }
}
