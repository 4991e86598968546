/*
 * Lets a user build a cart of three-digit pana entries for one market, each staked with the same
 * points, and then submit the whole cart at once. A typed pana is checked against the list built
 * by generateNumber. addInCart expands it into up to eight related panas, charges each against the
 * local balance wlt_amt, and files each through InsertDataTmpData as single, double or triple.
 * UpdateCartData redraws the list and totals after every change, the preview dialog shows those
 * totals, and PlayGames posts the cart. getUserInfo reloads the balance from the server on create,
 * on resume, on a balance broadcast and after a successful submit, while a timer thread locks the
 * screen once the market's open or close time has passed.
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

/**
 * Implements CrtListner so the cart adapter can call DeleteCart when a row is removed. The timer
 * thread hands each check to runOnUiThread, so its reads and writes of these fields run on the
 * main thread.
 */
public class PnlGrpActivity extends BaseActivity implements CrtListner {
    RecyclerView recyclerView;
    List<CrtModel> crtModelList;
    MaterialButton add_btn, submit_btn;
    TextView play_date, game_type, total_amt, total_bd;
    AutoCompleteTextView digit;
    EditText point;
    SharedPrefrense sharedPrefrense;
    User user;
    /**
     * Spendable balance, equal to the stored balance less the points held in the cart. addInCart
     * lowers it per entry, DeleteCart raises it again, and setUserProfile recomputes it from the
     * stored user.
     */
    float wlt_amt=0;
    ImageView btn_back;
    TextView title, amt;
    /**
     * gm_id starts from the intent but is overwritten by InsertDataTmpData for every entry.
     * playDates holds today as yyyy-MM-dd and is sent with each entry.
     */
    String mrk_id, gm_id, openDateTime, closeDateTime, playDates, gameName,gameInfo ;
    String game_types;
    LinearLayout submit_area;
    CrtAdapter crtAdapter;
    CardView select_gms_type;
    /**
     * Holds "Open" or "Close" as set in onCreate and in the type dialog, and is stored in every
     * new cart entry.
     */
    String newgame_types;
    int uid;
    /**
     * Accepted panas filled by generateNumber; checkNumberExist searches it and the digit field
     * suggests from it.
     */
    List<String> numberList;
    /**
     * Today as dd/MM/yyyy, shown in the preview dialog.
     */
    String play_dates;
    String market_names;
    /**
     * Written by the timer's runnable on each tick. They start at construction time and keep their
     * last value when a parse fails.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * Timer started by checkMarketStatus and stopped by showCloseMarketDiloagbox or onDestroy.
     */
    Thread thread;
    /**
     * Brought equal to the cart total by UpdateStakedAmount, and raised by checkBalance when it
     * charges.
     */
    float stakedAmount =0;
    /**
     * Sum of the points in the cart, recomputed from scratch by UpdateCartData.
     */
    float total_pl_amt =0;
    /**
     * Day flags read from the intent; showSpinnerPayDate treats a day as playable only when its
     * flag equals "Open".
     */
    String Sun, Mon, Tue, Wed, Thu, Fri, Sat;

    /**
     * Listens for local broadcasts on "myCallBack". Only a forWhere extra of "balance" reloads the
     * balance, so every such broadcast must carry forWhere.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            if (intent.getStringExtra("forWhere").equals("balance")) {
                getUserInfo();
            }
        }
    };

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pnl_grp);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(PnlGrpActivity.this));
        numberList = new ArrayList<>();
        // Inits must run first, because generateNumber and setCurrentDate write into the views it
        // looks up. Inits also calls setUserProfile while total_pl_amt is still 0, so wlt_amt
        // starts at the full stored balance.
        Inits();
        crtModelList = new ArrayList<>();
        generateNumber();
        Sun = this.getIntent().getStringExtra("Sun");
        Mon = this.getIntent().getStringExtra("Mon");
        Tue = this.getIntent().getStringExtra("Tue");
        Wed = this.getIntent().getStringExtra("Wed");
        Thu = this.getIntent().getStringExtra("Thu");
        Fri = this.getIntent().getStringExtra("Fri");
        Sat = this.getIntent().getStringExtra("Sat");

        setCurrentDate();
        user = SharedPrefrense.getmInstance(PnlGrpActivity.this).getUser();
        // The stored user id must be a numeric string, or parseInt throws here.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = this.getIntent().getStringExtra("mrk_id");
        gm_id = this.getIntent().getStringExtra("gm_id");
        openDateTime = this.getIntent().getStringExtra("openDateTime");
        closeDateTime = this.getIntent().getStringExtra("closeDateTime");
        game_types = this.getIntent().getStringExtra("game_types");
        gameName = this.getIntent().getStringExtra("gameName");
        gameInfo = this.getIntent().getStringExtra("gameInfo");
        // game_types must be present. "both" starts the screen on Open; any other value starts it
        // on Close, and the type dialog below stays closed to it.
        if (game_types.equals("both")) {
            newgame_types = "Open";
            game_type.setText("OPEN");
        } else {
            newgame_types = "Close";
            game_type.setText("CLOSE");
        }
        market_names = this.getIntent().getStringExtra("market_name");
        title.setText(market_names);
        //set marquee runnable on text
        title.setSelected(true);

        // The list was just created, so this only resets total_pl_amt.
        cleareListAndAmount();

        getUserInfo();
        // The open and close times must be in dd-MM-yyyy HH:mm:ss, the format the timer parses
        // them with.
        checkMarketStatus(openDateTime, closeDateTime, game_types);

        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Only a "both" market can switch type. For other markets a tap does nothing and
                // entries stay Close.
                if (game_types.equals("both")) {
                    Dialog dialog = new Dialog(PnlGrpActivity.this, R.style.AlertDialogTheme);
                    dialog.setContentView(R.layout.gms_type_dialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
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
                // The pana is validated only once exactly three characters are present. Shorter
                // input and the empty text set by UpdateCartData pass without a check; a valid
                // pana moves focus to the points field.
                if (digit.getText().toString().length() == 3) {
                    if (checkNumberExist(digit.getText().toString())) {
                        point.requestFocus();
                    } else {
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
                // The length test runs first, so any input that is not three characters long gets
                // the pana error.
                if (single_digits.length() != 3) {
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
                    // addInCart reads both fields again itself, so the values checked here are the
                    // ones it uses.
                    addInCart();
                }
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                    Dialog dialog = new Dialog(PnlGrpActivity.this, R.style.AlertDialogTheme);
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
                    cartRecyclerView.setLayoutManager(new LinearLayoutManager(PnlGrpActivity.this));
                    CrtPreAdapter crtPreAdapter = new CrtPreAdapter(PnlGrpActivity.this, crtModelList);
                    cartRecyclerView.setAdapter(crtPreAdapter);
                    ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();

                    // Up to ten rows wrap their content. Above ten, the list gets a fixed height
                    // of 500 pixels, since layout params are in pixels, and scrolls inside the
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
                    // Recomputes the total from the cart, so every point must parse as an int;
                    // three entries of 10 show 30.
                    int total_pl_amts = 0;
                    for (int i = 0; i < crtModelList.size(); i++) {
                        total_pl_amts = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                    }
                    total_amt_tv.setText(total_pl_amts + "");
                    // Shows the stored balance string of the user field, which setUserProfile
                    // refreshes after each fetch.
                    wlt_before_deduction.setText(user.getPnt());
                    // wlt_amt has been reduced by the points of every entry in the cart.
                    wlt_after_deduction.setText("" + wlt_amt);

                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // PlayGames is asynchronous, so the dialog closes before the server
                            // answers.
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

    // Builds every combination where each digit is kept or swapped with its +/-5 counterpart
    @SuppressLint("LongLogTag")
    public void addInCart() {

        // pnts is read once here and reused for every charge, because the first InsertDataTmpData
        // call clears the points field.
        String nums = digit.getText().toString();
        String pnts = point.getText().toString();
        // Turns each character into its digit value, so '7' becomes 7.
        int n1 = nums.charAt(0) - '0';
        int n2 = nums.charAt(1) - '0';
        int n3 = nums.charAt(2) - '0';
        List<String> ls1 = new ArrayList<>();
        List<String> ls2 = new ArrayList<>();
        List<String> ls3 = new ArrayList<>();
        List<String> ls4 = new ArrayList<>();
        List<String> ls5 = new ArrayList<>();
        List<String> ls6 = new ArrayList<>();
        List<String> ls7 = new ArrayList<>();
        List<String> ls8 = new ArrayList<>();

        // ls1 keeps all three digits. The others swap a different set of positions: first; first
        // two; all; first and third; third; second; second and third. Together that covers all
        // eight choices.
        ls1.add(String.valueOf(n1));
        ls1.add(String.valueOf(n2));
        ls1.add(String.valueOf(n3));

        // Digits 5 to 9 drop by 5 and 0 to 4 rise by 5, so the pairs are 0-5, 1-6, 2-7, 3-8 and
        // 4-9.
        if (n1 >= 5) {
            ls2.add(String.valueOf(n1 - 5));
        }  else {
            ls2.add(String.valueOf(n1 + 5));
        }
        ls2.add(String.valueOf(n2));
        ls2.add(String.valueOf(n3));

        if (n1 >= 5) {
            ls3.add(String.valueOf(n1 - 5));
        }  else {
            ls3.add(String.valueOf(n1 + 5));
        }
        if (n2 >= 5) {
            ls3.add(String.valueOf(n2 - 5));
        }  else {
            ls3.add(String.valueOf(n2 + 5));
        }
        ls3.add(String.valueOf(n3));

        if (n1 >= 5) {
            ls4.add(String.valueOf(n1 - 5));
        }  else {
            ls4.add(String.valueOf(n1 + 5));
        }
        if (n2 >= 5) {
            ls4.add(String.valueOf(n2 - 5));
        }  else {
            ls4.add(String.valueOf(n2 + 5));
        }
        if (n3 >= 5) {
            ls4.add(String.valueOf(n3 - 5));
        }  else {
            ls4.add(String.valueOf(n3 + 5));
        }

        if (n1 >= 5) {
            ls5.add(String.valueOf(n1 - 5));
        }  else {
            ls5.add(String.valueOf(n1 + 5));
        }
        ls5.add(String.valueOf(n2 ));

        if (n3 >= 5) {
            ls5.add(String.valueOf(n3 - 5));
        }  else {
            ls5.add(String.valueOf(n3 + 5));
        }

        ls6.add(String.valueOf(n1 ));
        ls6.add(String.valueOf(n2 ));


        if (n3 >= 5) {
            ls6.add(String.valueOf(n3 - 5));
        }  else {
            ls6.add(String.valueOf(n3 + 5));
        }

        ls7.add(String.valueOf(n1 ));

        if (n2 >= 5) {
            ls7.add(String.valueOf(n2 - 5));
        }  else {
            ls7.add(String.valueOf(n2 + 5));
        }
        ls7.add(String.valueOf(n3));


        ls8.add(String.valueOf(n1 ));

        if (n2 >= 5) {
            ls8.add(String.valueOf(n2 - 5));
        }  else {
            ls8.add(String.valueOf(n2 + 5));
        }
        if (n3 >= 5) {
            ls8.add(String.valueOf(n3 - 5));
        }  else {
            ls8.add(String.valueOf(n3 + 5));
        }


        // Sorting single-digit strings matches numeric order, so each combination becomes its
        // ascending form. For "128" the eight lists give 128, 268, 678, 367, 236, 123, 178 and
        // 137.
        Collections.sort(ls1);
        Collections.sort(ls2);
        Collections.sort(ls3);
        Collections.sort(ls4);
        Collections.sort(ls5);
        Collections.sort(ls6);
        Collections.sort(ls7);
        Collections.sort(ls8);
        List<String> combinations =  new ArrayList<>();
        combinations.add(ls1.get(0) + ls1.get(1) + ls1.get(2));
        combinations.add(ls2.get(0) + ls2.get(1) + ls2.get(2));
        combinations.add(ls3.get(0) + ls3.get(1) + ls3.get(2));
        combinations.add(ls4.get(0) + ls4.get(1) + ls4.get(2));
        combinations.add(ls5.get(0) + ls5.get(1) + ls5.get(2));
        combinations.add(ls6.get(0) + ls6.get(1) + ls6.get(2));
        combinations.add(ls7.get(0) + ls7.get(1) + ls7.get(2));
        combinations.add(ls8.get(0) + ls8.get(1) + ls8.get(2));

        List<String> finaldata =  new ArrayList<>();

        // Repeats collapse here. For "555" the eight combinations are 555, 055, 005, 000, 005,
        // 055, 055 and 005, which leaves 555, 055, 005 and 000.
        for (int i=0; i<combinations.size(); i++){
            if (!finaldata.contains(combinations.get(i))) {
                finaldata.add(combinations.get(i));
            }
        }

        // Charging follows this ascending order, so when money runs short it is the higher panas
        // that are left out.
        Collections.sort(finaldata);
        List<String>  finalNumberList =  new ArrayList<>();
        for (int i=0; i<finaldata.size(); i++){
            Log.d("TAG", "addInCart: "+finaldata.get(i));

            String finalNumber = finaldata.get(i);

            // With "555" the entries 000, 005, 055 and 555 come out as 000, 500, 550 and 555.
            int a = finalNumber.charAt(0) - '0';
            int b = finalNumber.charAt(1) - '0';
            int c = finalNumber.charAt(2) - '0';
            // leading zeros are moved to the end of the pana
            if(a == 0){
                if(b == 0){
                    // Each entry costs the full pnts, and the balance must cover it. At the first
                    // shortfall the loop stops, so no later pana is added. For "128" with 10
                    // points and wlt_amt 50, only 123, 128, 137, 178 and 236 are added, and
                    // wlt_amt ends at 0.
                    if (wlt_amt >= Float.parseFloat(pnts)) {
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        finalNumberList.add(String.valueOf(c)+String.valueOf(a)+String.valueOf(b));
                    }else {
                        break;
                    }
                }else {
                    if (wlt_amt >= Float.parseFloat(pnts)) {
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        finalNumberList.add(String.valueOf(b)+String.valueOf(c)+String.valueOf(a));
                    }else {
                        break;
                    }
                }
            }else {
                if (wlt_amt >= Float.parseFloat(pnts)) {
                    wlt_amt = wlt_amt - Float.parseFloat(pnts);
                    finalNumberList.add(String.valueOf(a)+String.valueOf(b)+String.valueOf(c));
                }else {
                    break;
                }
            }
        }
        List<String> fnlList = removeDuplicates(finalNumberList);
        // Any repeats charged above are not added: give their points back.
        wlt_amt += (finalNumberList.size() - fnlList.size()) * Float.parseFloat(pnts);
        // The final list is sorted again, so cart rows appear in ascending string order.
        Collections.sort(fnlList);

        Log.d("TAG", "addInCart: "+fnlList.size());
        for (int i = 0; i<fnlList.size(); i++){
            // Each insert redraws the whole cart, so after k panas the adapter has been rebuilt k
            // times.
            InsertDataTmpData(playDates,newgame_types, fnlList.get(i), pnts, uid, mrk_id,gameName, gameInfo);
        }

    }

    /**
     * Returns a new list and leaves the argument unchanged; ["123", "128", "123"] gives ["123",
     * "128"].
     */
    public static List<String> removeDuplicates(List<String> list)
    {
        // LinkedHashSet keeps the first occurrence order
        Set<String> set = new LinkedHashSet<>(list);

        // return a new list without duplicates
        return new ArrayList<>(set);
    }


    /**
     * Fills numberList with the panas the digit field accepts and makes them its suggestions. Zero
     * counts as the highest digit: 120 passes as single, 100 and 110 as double, and 102 is
     * rejected.
     */
    private void generateNumber() {
        // The loop below starts at 100, so "000" has to be added here.
        numberList.add("000");
        for (int i = 100; i < 1000; i++) {
            String numText = String.valueOf(i);
            int a = numText.charAt(0) - '0';
            int b = numText.charAt(1) - '0';
            int c = numText.charAt(2) - '0';
            Log.d("TAG", "checkNum: " + a + "-" + b + "-" + c);
            // For 100 to 999 the first digit is at least 1, so the single, double and triple tests
            // below never match the same number and no entry is added twice.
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
        // A string sort puts "000" first.
        Collections.sort(numberList);
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(PnlGrpActivity.this, R.layout.support_simple_spinner_dropdown_item, numberList);
        digit.setAdapter(arrayAdapter);

    }


    /**
     * Exact string match only: "123" passes and "321" fails, because only the ordered forms are
     * listed.
     */
    public boolean checkNumberExist(String num) {
        boolean exist = false;
        for (int i = 0; i < numberList.size(); i++) {
            String testnumber = numberList.get(i);
            if (testnumber.equals(num)) {
                exist = true;
                break;
            }
        }
        return exist;
    }


    @SuppressLint("SetTextI18n")
    private void cleareListAndAmount() {
        // wlt_amt is not restored here. Callers that empty the cart rely on setUserProfile
        // recomputing it after a fetch.
        crtModelList.clear();
        total_pl_amt =0;
    }


    /**
     * Formats one moment in two ways: dd/MM/yyyy for the label and the preview, and yyyy-MM-dd in
     * playDates for the server.
     */
    private void setCurrentDate() {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat playDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(df.format(date));
        play_dates = df.format(date);
        playDates = playDateFormat.format(date);
    }

    /**
     * Sends every cart entry in one call. On success the cart is emptied and the balance reloaded;
     * otherwise the server message or a fixed error is shown.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        // The list is cleared before UpdateCartData so the redraw sees a total of
                        // 0 and hides the submit area. When the fetch arrives, setUserProfile then
                        // sets wlt_amt to the new balance.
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
                    dialogBox.CloseLoader();
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("Error:", ""+t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }


    /**
     * Collects up to four play dates: today always, then later days within the next 29 whose
     * weekday flag equals "Open". It shows them in a four-row picker, which reads four entries, so
     * the scan has to find three open days.
     */
    @SuppressLint("SimpleDateFormat")
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri,  String sat) {


        List<String> playDateList = new ArrayList<String>();
        List<String> playDayList = new ArrayList<String>();
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");

        Date date = new Date();
        String Days = sdf_.format(date);

        String now = new SimpleDateFormat("dd-MM-yyyy", java.util.Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", java.util.Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);

        for (int i = 1; i < 30; i++) {
            if (playDateList.size() == 4) {
                // Setting i to 30 ends the loop as soon as four dates are collected.
                i = 30;
            } else {
                Date nextDates = new Date();
                // The date string is parsed back only to get its weekday name. If parsing fails,
                // nextDates stays the current date.
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);

                try {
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

        Dialog dialog = new Dialog(PnlGrpActivity.this, R.style.AlertDialogTheme);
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
                // Picking today keeps the market's own game_types, and any later date sets "both".
                // The same rule repeats for each row.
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
     * Calendar rolls the month and year over, so days = 1 on the last day of a month gives the
     * first day of the next month.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }


    private void checkMarketStatus(String openTime, String closeTime, String game_types) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        // Each second the thread posts one check to the main thread, where the market times are
        // compared.
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt during sleep throws InterruptedException, which ends the loop
                    // through the catch below.
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formatting and then re-parsing the current time drops
                                // milliseconds, so it is compared at the same second precision as
                                // the market times.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", java.util.Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openTime);
                                    closeDateTimes = formatter.parse(closeTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // A "both" market warns once the current time passes the open
                                // time; any other market warns after the close time.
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
                    // a Toast must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PnlGrpActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Interrupting first stops later ticks from stacking more warnings on this one.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(PnlGrpActivity.this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        // Neither touching outside nor Back dismisses the warning; OK leaves the screen.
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
        // Charges only when the balance is strictly greater. With wlt_amt 100 and points "100" it
        // returns false, where addInCart's >= test would charge.
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        } else {
            return false;
        }
    }

    @SuppressLint("SetTextI18n")
    private void UpdateStakedAmount(float total_pls_amt) {

        // Brings stakedAmount to total_pls_amt: with 300 and 200 the difference is 100, and 300 -
        // 100 = 200.
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    @SuppressLint("SetTextI18n")
    private void InsertDataTmpData(String dateTime,String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {

        String gm_name;

        int a = single_digits.charAt(0) - '0';
        int b = single_digits.charAt(1) - '0';
        int c = single_digits.charAt(2) - '0';

        // Uses the same rules as generateNumber and overwrites the gm_id read from the intent. The
        // double test comes first and needs a != c, so "000", which matches b == 0 && c == 0, is
        // filed as TriplePanna.
        if (a != c && ((a == b && b < c) || (a < b && b == c) || (b == 0 && c == 0) || (a == b && c == 0))) {
            gm_id = "4";
            gm_name = "DoublePanna";
        } else if ((a < b && b < c) || (a < b && c == 0)) {
            gm_id = "3";
            gm_name = "SinglePanna";
        } else {
            gm_id = "5";
            gm_name = "TriplePanna";
        }

        // dateTime carries playDates, and the entry records the classified gm_id and gm_name with
        // the app id before the cart is redrawn.
        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, "", gm_id, "MainGame",""+gameType, ""+gm_name ,""+ gameinfo, "automatic", ""+single_digits, ""+points, "", "", "", "", "" + dateTime, "" + Variables.app_id));
        UpdateCartData();
    }

    @SuppressLint("SetTextI18n")
    private void UpdateCartData() {
        // The adapter is rebuilt on every change with this activity as listener, so row deletions
        // reach DeleteCart.
        crtAdapter = new CrtAdapter(PnlGrpActivity.this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            // Points are parsed as int here, so each stored point must be a whole number.
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }
        // Both branches set the same labels; an empty cart only adds hiding the submit area.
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

        // Clearing the fields readies the form for the next pana; the digit watcher ignores the
        // empty text.
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }


    /**
     * Looks up the views, then loads the stored user. setUserProfile has to come last because it
     * writes to amt.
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
        select_gms_type = findViewById(R.id.select_gms_type);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        sharedPrefrense = new SharedPrefrense(PnlGrpActivity.this);
        setUserProfile();
    }


    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // pnt must parse as a float. wlt_amt becomes the stored balance less the points held in
        // the cart.
        wlt_amt = Float.parseFloat(user.getPnt());
        amt.setText("" + wlt_amt);
        wlt_amt = wlt_amt - total_pl_amt;
    }

    /**
     * Reads the stored user for its id and fetches the latest copy. A failure is ignored, so the
     * old balance stays on screen.
     */
    public void getUserInfo() {
        User user = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // The fetched user replaces the stored one before wlt_amt and the balance label
                // are refreshed from it; a failed call or an empty body changes nothing.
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

    @Override
    public void DeleteCart(int position) {
        // The refund is taken from the entry before it is removed, and position comes from the
        // adapter row.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered on start and removed on stop, so balance broadcasts are handled only while
        // the screen is visible.
        LocalBroadcastManager.getInstance(PnlGrpActivity.this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(PnlGrpActivity.this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // LocalBroadcastManager keeps one record per register call and unregister removes them
        // all, so removing first leaves a single registration after onStart has already
        // registered.
        LocalBroadcastManager.getInstance(PnlGrpActivity.this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(PnlGrpActivity.this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (thread != null) {
            // Stops the timer so it no longer posts checks to a destroyed activity.
            thread.interrupt();
        }
        super.onDestroy();
    }
}
