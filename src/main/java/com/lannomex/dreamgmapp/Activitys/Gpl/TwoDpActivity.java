/*
 * Runs a betting screen where the user types a two-digit number and a point stake. The entry is
 * expanded into every matching three-digit number from a generated table, and each match goes into
 * a cart shown in a RecyclerView. Each cart entry is debited from an in-memory wallet amount,
 * wlt_amt, which is rebuilt as the stored balance minus the cart total whenever user data is
 * fetched again. Submitting posts the whole cart in one request and, on a success code, empties it
 * and refreshes the balance. A worker thread checks once a second, on the UI thread, whether the
 * market's cut-off time has passed, then blocks the screen with a warning that leaves the
 * activity.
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
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the CrtListner passed to each CrtAdapter, so a delete in the cart list calls back into
 * DeleteCart here.
 */
public class TwoDpActivity extends BaseActivity implements CrtListner {

    TextView play_date, game_type, title, amt;
    TextView total_bd, total_amt;
    RecyclerView recyclerView;
    AutoCompleteTextView digit;
    EditText point;
    MaterialButton add_btn, submit_btn;
    LinearLayout submit_area;
    /**
     * Points still spendable: the stored wallet balance less the points of every cart entry.
     * addInCart lowers it per entry, DeleteCart gives points back, and setUserProfile recomputes
     * it from scratch.
     */
    float wlt_amt = 0;
    /**
     * Hold the last parsed current, open and close times. Each keeps its previous value when a
     * parse in the polling step fails.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * Follows the cart total; UpdateStakedAmount leaves it equal to total_pl_amt after every cart
     * change.
     */
    float stakedAmount = 0;
    /**
     * Sum of the points of all cart entries. It is recomputed in UpdateCartData and subtracted
     * from the stored balance in setUserProfile.
     */
    float total_pl_amt = 0;
    /**
     * Today's date as dd/MM/yyyy, shown in the preview dialog.
     */
    String play_dates;

    String mrk_id, gm_id, openDateTime, closeDateTime, market_names, gameName, gameInfo;
    /**
     * game_types is the market mode from the intent. newgame_types is the session label stored in
     * each cart entry: "Open" or "Close" from the session picker, or the values set by the date
     * rows in showSpinnerPayDate.
     */
    String game_types, newgame_types;
    int uid;
    /**
     * Cart entries in insertion order. The same list object is handed to both adapters and sent
     * whole on submit.
     */
    List<CrtModel> crtModelList;
    SharedPrefrense sharedPrefrense;
    User user;
    CardView select_gms_type;
    CrtAdapter crtAdapter;
    /**
     * Polling thread started by checkMarketStatus; it is interrupted by the market-closed warning
     * and in onDestroy.
     */
    Thread thread;
    /**
     * Sorted table of valid three-digit numbers, built once by generateNumber and scanned by
     * addInCart for matches.
     */
    List<String> numberList;

    ImageView btn_back;
    /**
     * Per-weekday flags from the intent. showSpinnerPayDate treats a day as playable only when its
     * value is "Open".
     */
    String Sun, Mon, Tue, Wed, Thu, Fri, Sat;
    /**
     * Today's date as yyyy-MM-dd, the date sent with every cart entry.
     */
    String playDates;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dp);

        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        numberList = new ArrayList<>();

        // Inits must run before anything below that touches a view or the wallet, since it binds
        // the view fields and seeds wlt_amt. At that point total_pl_amt is still 0, so the whole
        // stored balance counts as spendable.
        Inits();
        crtModelList = new ArrayList<>();

        // Fills numberList, which must already exist; the table is built once per activity
        // instance.
        generateNumber();

        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");

        // Needs play_date from Inits, and fills both date fields before any cart entry can be
        // added.
        setCurrentDate();

        //initilize User
        user = SharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be a decimal integer string, or parseInt throws while the screen
        // is opening.
        uid = Integer.parseInt(user.getUr_id()); //get User ID

        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");

        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");

        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");

        // game_types must be present in the intent. A "both" market starts in the Open session,
        // and any other value starts in Close.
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

        // getUserInfo is asynchronous, so the wallet fields change when its response arrives,
        // possibly after entries were already added.
        cleareListAndAmount();
        getUserInfo();

        // Starts the once-a-second market check with the intent's times and mode.
        checkMarketStatus(openDateTime, closeDateTime, game_types);

        select_gms_type.setOnClickListener(v -> {
            // The session picker appears only for "both" markets. For other modes the tap does
            // nothing and the session stays Close.
            if (game_types.equals("both")) {
                final Dialog dialog = new Dialog(TwoDpActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.gms_type_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                //findViewbyIds
                TextView open_tv, close_tv;

                open_tv = dialog.findViewById(R.id.open_tv);
                close_tv = dialog.findViewById(R.id.close_tv);

                ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                RelativeLayout btnOpen = dialog.findViewById(R.id.btn_open);
                RelativeLayout btnClose = dialog.findViewById(R.id.btn_close);

                open_tv.setText(market_names + " OPEN");
                close_tv.setText(market_names + " CLOSE");

                btnOpen.setOnClickListener(view -> {
                    game_type.setText("OPEN");
                    newgame_types = "Open";
                    dialog.dismiss();
                });
                btnClose.setOnClickListener(view -> {
                    game_type.setText("CLOSE");
                    newgame_types = "Close";
                    dialog.dismiss();
                });
                btn_close_dialog.setOnClickListener(v1 -> dialog.dismiss());
            }
        });

        play_date.setOnClickListener(view -> {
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
                //check if both digits are entered
                if (digit.getText().toString().length() == 2) {
                    //go to point now
                    point.requestFocus();
                }
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String single_digits = digit.getText().toString();
                String points = point.getText().toString();

                // Checks run in order: the digit length, then emptiness, then the points field.
                // Only input that passes all of them reaches the digit rule below.
                if (single_digits.length() != 2) {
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
                } else {
                    // Digits are taken as char offsets from '0'.
                    int a = digit.getText().toString().charAt(0) - '0';
                    int b = digit.getText().toString().charAt(1) - '0';

                    // Rejects a pair whose first digit is larger than a nonzero second digit. For
                    // example, "31" fails because 3 > 1, "30" passes because its second digit is
                    // 0, and "13" and "33" pass.
                    if (a >= b && b != 0 && a != b) {
                        dialogBox.ShowDialogBox("Invalid Digit", "error");
                    } else {
                        addInCart();
                    }
                }
            }
        });

        submit_btn.setOnClickListener(view -> {
            // Builds a read-only preview of the cart before anything is sent.
            final Dialog dialog = new Dialog(TwoDpActivity.this, R.style.AlertDialogTheme);
            dialog.setContentView(R.layout.preview_dialog);
            dialog.setCancelable(true);
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();

            //findViewbyIds
            TextView market_name_tv, ply_date_tv, total_bds, total_amt, wlt_before_deduction, wlt_after_deduction;

            market_name_tv = dialog.findViewById(R.id.market_name);
            ply_date_tv = dialog.findViewById(R.id.ply_date);
            ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
            total_bds = dialog.findViewById(R.id.total_bds);
            total_amt = dialog.findViewById(R.id.total_amts);
            wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
            wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);
            RelativeLayout btnSubmit = dialog.findViewById(R.id.btn_submit);
            RelativeLayout btnClose = dialog.findViewById(R.id.btn_cancel);
            RecyclerView cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
            cartRecyclerView.setLayoutManager(new LinearLayoutManager(TwoDpActivity.this));
            CrtPreAdapter crtPreAdapter = new CrtPreAdapter(TwoDpActivity.this, crtModelList);
            cartRecyclerView.setAdapter(crtPreAdapter);

            ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
            // With up to ten rows the list wraps its content; above that it is fixed at 500 pixels
            // and scrolls.
            if (crtModelList.size() <= 10) {
                layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                cartRecyclerView.setLayoutParams(layoutParams);
            } else {
                layoutParams.height = 500;
                cartRecyclerView.setLayoutParams(layoutParams);
            }

            //set Text in tvs
            market_name_tv.setText(market_names);
            ply_date_tv.setText(play_dates);
            total_bds.setText("" + crtModelList.size());
            // The stake total is summed again from the cart here, not read from total_pl_amt.
            int total_pl_amts = 0;
            for (int i = 0; i < crtModelList.size(); i++) {
                total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
            }
            total_amt.setText("" + total_pl_amts);
            // "Before" shows the balance of the stored user. "After" shows wlt_amt, which already
            // has every cart entry taken off.
            wlt_before_deduction.setText(user.getPnt());
            wlt_after_deduction.setText("" + wlt_amt);

            //clickListners
            btnSubmit.setOnClickListener(v -> {
                // The dialog closes at once; PlayGames reports the outcome of the upload through
                // its own dialogs.
                PlayGames();
                dialog.dismiss();
            });
            btnClose.setOnClickListener(v -> dialog.dismiss());
            btn_close_dialog.setOnClickListener(v -> dialog.dismiss());
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Expands the two-digit entry into table numbers and debits the stake once per match. A number
     * matches when the entry equals its first two digits or its last two digits. It also matches
     * when the entry equals its first and last digits and the middle digit is either below the
     * last digit or above the first. For "13": 130 matches by its first pair, 113 by its last
     * pair, 123 because 2 < 3, and 133 because 1 < 3.
     */
    public void addInCart() {
        String nums = digit.getText().toString();
        String pnts = point.getText().toString();

        // Matches are gathered first and inserted afterwards. The stake string read above
        // therefore stays fixed, even though each insert clears the input fields.
        List<String> finalNumberList = new ArrayList<>();
        for (int i = 0; i < numberList.size(); i++) {
            String dNum = numberList.get(i);
            String firstDigit = String.valueOf(dNum.charAt(0) - '0');
            String secondDigit = String.valueOf(dNum.charAt(1) - '0');
            String thirdDigit = String.valueOf(dNum.charAt(2) - '0');
            String dLeft = String.valueOf(nums.charAt(0) - '0');
            String dRight = String.valueOf(nums.charAt(1) - '0');

            if (nums.equals(firstDigit + secondDigit) || nums.equals(secondDigit + thirdDigit) || dLeft.equals(firstDigit) && dRight.equals(thirdDigit) && Integer.parseInt(secondDigit) < Integer.parseInt(thirdDigit)) {
                // Each match costs the full stake, and an equal balance is enough. Once the wallet
                // cannot cover a match the scan stops, so later matches in sorted order are
                // dropped. With 100 spendable and a stake of 30, only the first three matches are
                // kept and 10 remains.
                if (wlt_amt >= Float.parseFloat(pnts)) {
                    wlt_amt -= Float.parseFloat(pnts);
                    finalNumberList.add(dNum);
                } else {
                    break;
                }
            } else if (nums.equals(firstDigit + secondDigit) || nums.equals(secondDigit + thirdDigit) || dLeft.equals(firstDigit) && dRight.equals(thirdDigit) && Integer.parseInt(firstDigit) < Integer.parseInt(secondDigit)) {
                if (wlt_amt >= Float.parseFloat(pnts)) {
                    wlt_amt -= Float.parseFloat(pnts);
                    finalNumberList.add(dNum);
                } else {
                    break;
                }
            }
        }
        Log.d("TAG", "addInCart: " + finalNumberList.size());
        for (int i = 0; i < finalNumberList.size(); i++) {
             // Each insert rebuilds the adapter and totals, so N matches cause N refreshes.
             InsertDataTmpData(playDates, newgame_types, finalNumberList.get(i), pnts, uid, mrk_id, gameName, gameInfo);

        }

    }

    /**
     * Builds the table: "000", then each number from 100 to 999 whose digits fit the single,
     * double or triple pattern. For example, 123 and 120 are single; 112, 122, 100 and 110 are
     * double; 111 is triple; and 321 is left out. No number in that range fits two patterns, so
     * each is added at most once.
     */
    private void generateNumber() {
        numberList.add("000");
        for (int i = 100; i < 1000; i++) {
            String strNum = String.valueOf(i);
            int a = strNum.charAt(0) - '0';
            int b = strNum.charAt(1) - '0';
            int c = strNum.charAt(2) - '0';
            Log.d("TAG", "checkNum: " + a + "-" + b + "-" + c);
            //single panna
            if (a < b && b < c || a < b && c == 0) {
                numberList.add(String.valueOf(i));
            }
            //double panna
            if (a == b && b < c || a < b && b == c || b == 0 && c == 0 || a == b && c == 0) {
                numberList.add(String.valueOf(i));
            }
            //triple panna
            if (a == b && b == c) {
                numberList.add(String.valueOf(i));
            }
        }
        // Every entry has three characters, so the string sort gives numeric order with "000"
        // first.
        Collections.sort(numberList);

    }

    /**
     * Linear search by string equality. Any value not in three-character form, such as "12",
     * returns false.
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
     * Empties the cart and its total. It leaves wlt_amt alone, and the next user refresh
     * recomputes it.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    /**
     * Fixes the play date once, from the device clock when the screen opens, in two formats that
     * use the default locale.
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
     * Uploads every cart entry in one request while the loader is shown. On a "success" code the
     * cart is emptied and the balance is fetched again, after which setUserProfile computes
     * wlt_amt against an empty cart. Any other code shows the server's message as an error. A
     * response with no body just closes the loader.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();

                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        crtModelList.clear();
                        getUserInfo();
                        // Rebuilding with the empty list hides the submit area and shows zero
                        // entries and zero points.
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
     * Offers up to four play dates: today always comes first, then days within the next 29 whose
     * weekday flag is "Open". The weekday checks compare against English day names formatted in
     * the default locale.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String dayNames = sdf_.format(date);

        //add first Current Date
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        playDateList.add(now);
        playDayList.add(nowDay);
        for (int i = 1; i < 30; i++) {
            // Once four dates are collected, setting i to 30 ends the loop after this pass.
            if (playDateList.size() == 4) {
                i = 30;
            } else {
                Date nextDates = new Date();
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    // If parsing fails, nextDates keeps the current time, so that pass tests
                    // today's weekday.
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                //add days in list
                dayNames = sdf_.format(nextDates);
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

        //show dialog
        final Dialog dialog = new Dialog(TwoDpActivity.this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        //findViewbyIds
        LinearLayout d_first_row, d_second_row, d_third_row, d_fourth_row;
        TextView d_first, d_second, d_third, d_fourth;
        TextView d_first_day, d_second_day, d_third_day, d_fourth_day;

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

        // The rows read indexes 0 to 3, so the list must hold four dates when the dialog opens.
        d_first.setText(playDateList.get(0));
        d_first_day.setText(playDayList.get(0));

        d_second.setText(playDateList.get(1));
        d_second_day.setText(playDayList.get(1));

        d_third.setText(playDateList.get(2));
        d_third_day.setText(playDayList.get(2));

        d_fourth.setText(playDateList.get(3));
        d_fourth_day.setText(playDayList.get(3));

        //set clickListners
        d_first_row.setOnClickListener(view -> {
            // A row holding today's date keeps the market's own mode as the session; any later
            // date sets it to "both". Each row then shows its date in play_date and closes the
            // dialog.
            if (now.equals(playDateList.get(0))) {
                newgame_types = game_types;
            } else {
                newgame_types = "both";
            }
            play_date.setText(playDateList.get(0));
            dialog.dismiss();
        });
        d_second_row.setOnClickListener(view -> {
            if (now.equals(playDateList.get(1))) {
                newgame_types = game_types;
            } else {
                newgame_types = "both";
            }
            play_date.setText(playDateList.get(1));
            dialog.dismiss();
        });
        d_third_row.setOnClickListener(view -> {
            if (now.equals(playDateList.get(2))) {
                newgame_types = game_types;
            } else {
                newgame_types = "both";
            }
            play_date.setText(playDateList.get(2));
            dialog.dismiss();
        });
        d_fourth_row.setOnClickListener(view -> {
            if (now.equals(playDateList.get(3))) {
                newgame_types = game_types;
            } else {
                newgame_types = "both";
            }
            play_date.setText(playDateList.get(3));
            dialog.dismiss();
        });
    }

    /**
     * Adds the days to the current time through Calendar, which carries the change into the month
     * and year. For days = 1 on 31-12, it returns the first day of the next year in the given
     * pattern.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * The worker thread only sleeps and posts; all parsing and dialogs run on the UI thread. A
     * "both" market closes for this screen at its open time, and any other mode at its close time.
     * Both times must use the dd-MM-yyyy HH:mm:ss pattern.
     */
    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Reads the field, which is assigned before start, so it is already set when
                    // run begins.
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    //find current date open/close
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // Times are compared to the second, and equal times do not
                                // trigger. With an open time of 10:00:00 today, the check at
                                // 10:00:01 finds the current time larger and shows the warning.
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
                    // The thread was stopped on purpose, so there is nothing to report.
                } catch (Exception e) {
                    //toasts must be shown from the UI thread
                    runOnUiThread(() -> Toast.makeText(TwoDpActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show());
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Interrupting first stops the polling: the worker's sleep throws and its loop ends.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(TwoDpActivity.this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        // Taps outside and Back do not dismiss the warning; the ok button leaves the activity.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //close activity
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }

    private boolean checkBalance(String points) {
        // Debits only when the wallet is strictly larger than the stake. With 50 spendable, a
        // stake of 50 is refused here, whereas addInCart accepts an equal amount. The stake must
        // parse as an integer. On success the stake is also added to stakedAmount.
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        } else {
            return false;
        }
    }

    private void UpdateStakedAmount(float total_pls_amt) {
        // The result always equals total_pls_amt. With stakedAmount at 50 and a total of 30, the
        // difference of 20 brings it to 30.
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * Classifies the three-digit number and sets the field gm_id to the matching game id,
     * replacing the value read from the intent. It then appends a cart entry with the user,
     * market, session, number, stake, date and app id.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {
        int a = single_digits.charAt(0) - '0';
        int b = single_digits.charAt(1) - '0';
        int c = single_digits.charAt(2) - '0';

        String gm_name;
        // The double test runs first (a double never has equal first and last digits, so "000"
        // is filed as triple). Anything that fails both tests is filed as triple without checking
        // that its digits are equal.
        if (a != c && (a == b && b < c || a < b && b == c || b == 0 && c == 0 || a == b && c == 0)) {
            gm_id = "4";
            gm_name = "DoublePanna";
        } else if (a < b && b < c || a < b && c == 0) {
            gm_id = "3";
            gm_name = "SinglePanna";
        } else {
            gm_id = "5";
            gm_name = "TriplePanna";
        }

        // Entries are tagged "MainGame" and "automatic". The empty strings fill constructor slots
        // that this screen leaves blank.
        crtModelList.add(new CrtModel("" + uid, mrk_id, "", gm_id, "MainGame", "" + gameType, "" + gm_name, "" + gameinfo, "automatic", "" + single_digits, "" + points, "", "", "", "", "" + dateTime, "" + Variables.app_id));
        UpdateCartData();
    }

    /**
     * Builds a new adapter on the shared list each time rather than updating the old one, then
     * recomputes the total. The submit area is shown only while that total is nonzero, and stored
     * points are parsed as integers here. Ends by clearing both inputs and moving focus to the
     * digit box.
     */
    private void UpdateCartData() {
        crtAdapter = new CrtAdapter(TwoDpActivity.this, crtModelList, String.valueOf(uid), gameName, TwoDpActivity.this);
        recyclerView.setAdapter(crtAdapter);

        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            //calc total PlayPoint
            total_pl_amt += Integer.parseInt(crtModelList.get(i).getPoint());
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
        // UpdateStakedAmount leaves stakedAmount equal to this total.
        UpdateStakedAmount(total_pl_amt);
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }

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
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile(); //set wlt_amt to User WLT Amt in Decimal Format
    }

    private void setUserProfile() {
        // For example, a stored balance of 500 with 120 points in the cart shows 500.0 in the
        // header and leaves 380 spendable.
        user = sharedPrefrense.getUser();
        // Resets wlt_amt from the stored wallet, less the points already held in the cart.
        wlt_amt = Float.parseFloat(user.getPnt());
        amt.setText("" + wlt_amt);
        wlt_amt -= total_pl_amt;
    }

    //fetch the latest user data and refresh the wallet amount
    public void getUserInfo() {
        // Reads the stored user only for its id, then fetches the current record for this app.
        User userId = sharedPrefrense.getUser();
        Call<User> call = NetworkClient
                .getmInstance()
                .getApi()
                .getAllUser(userId.getUserid(), Variables.app_id);

        // Failures are ignored, so the stored user and the current wallet stay as they were.
        call.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (user == null) return; // an HTTP error has no body; keep the stored user
                sharedPrefrense.SaveUser(user);
                setUserProfile(); //set wlt_amt to User WLT Amt in Decimal Format
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        });
    }

    @Override
    public void DeleteCart(int position) {
        // Gives the entry's points back before removing it, so wlt_amt stays equal to the balance
        // minus the cart. The position must index an existing entry.
        wlt_amt += Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String whereFor = intent.getStringExtra("forWhere");
            // Only "balance" broadcasts trigger a refresh, and the forWhere extra must be present.
            if (whereFor.equals("balance")) {
                getUserInfo();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps the receiver registered while the screen is visible; onStop removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver((mReceiver),
                new IntentFilter("myCallBack")
        );
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Fetches the balance again every time the screen returns to the foreground.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregistering first drops the registration made in onStart. The receiver is then held
        // once, and each broadcast causes a single refresh.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver((mReceiver),
                new IntentFilter("myCallBack")
        );
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Ends the polling loop; the thread was started in onCreate, so the field is set.
        thread.interrupt();
        super.onDestroy();
    }


}
