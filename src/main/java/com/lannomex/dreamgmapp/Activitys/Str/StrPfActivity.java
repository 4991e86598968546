/*
 * Lets a user stake points on a panna family in a starline market. A three-digit entry is checked
 * against a generated list of accepted pannas, expanded into its family by swapping digits for cut
 * digits, normalised and de-duplicated. Each family member is added to a cart as a single, double
 * or triple panna bid, and the whole cart goes to the server in one request on submit. The balance
 * is tracked through wallet_amount, stakedAmount and total_play_amount: checkBalance reserves
 * points, UpdateCartData recomputes the cart total, and UpdateStakedAmount returns any reserve not
 * in the cart. A background thread compares the clock with the close time each second and blocks
 * the screen with a dialog once that time has passed.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Activitys.Wlt.WltActivity;
import com.lannomex.dreamgmapp.Adapter.Str.StrCrtAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.FamilyNumberModel;
import com.lannomex.dreamgmapp.Model.NumbersModel;
import com.lannomex.dreamgmapp.Model.RstResponse;
import com.lannomex.dreamgmapp.Model.Str.StrCrtModel;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.MrkCrtListener;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.button.MaterialButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as the listener handed to StrCrtAdapter, so deletions made in the cart list come back
 * through DeleteCarts.
 */
public class StrPfActivity extends BaseActivity implements MrkCrtListener {

    /**
     * Takes the panna typed by the user and suggests values from numbers.
     */
    AutoCompleteTextView single_digit;
    EditText point;
    MaterialButton add_btn, submit_btn;
    RecyclerView recyclerView;
    StrCrtAdapter cartAdapter;
    List<StrCrtModel> cartModelList;
    User user;
    TextView wallet_amount_tv;
    /**
     * Market and game ids from the launching intent, copied into every cart entry.
     */
    String st_mrk_id, st_id;
    /**
     * Close time from the intent, parsed with the pattern dd-MM-yyyy HH:mm:ss.
     */
    String closeDateTime;
    /**
     * Balance shown to the user minus what is reserved for the cart; stakedAmount holds the
     * reserved part.
     */
    int wallet_amount = 0;
    /**
     * Both dates are refreshed on each tick of the status thread and hold the construction time
     * until a parse succeeds.
     */
    Date curDate = new Date();
    Date closeDateTimes = new Date();
    Thread thread;
    /**
     * Equals total_play_amount after every UpdateCartData; it differs only between a checkBalance
     * call and the next UpdateStakedAmount.
     */
    int stakedAmount = 0;
    /**
     * Sum of the points of all cart entries; zero means the cart is empty and submit is refused.
     */
    int total_play_amount = 0;
    /**
     * Every accepted panna, sorted; isDigitExist matches input against it.
     */
    List<NumbersModel> numbersModelList = new ArrayList<>();
    /**
     * Family of the current entry after normalisation and removal of duplicates.
     */
    List<FamilyNumberModel> familynumbersModelList = new ArrayList<>();
    /**
     * Digits of one family member, reused for each member so they can be sorted.
     */
    List<NumbersModel> tmp_number_list;
    /**
     * Raw digit-swap variants before normalisation.
     */
    List<NumbersModel> getnumberlist;
    /**
     * Strings offered as autocomplete suggestions.
     */
    List<Object> numbers = new ArrayList<>();
    /**
     * Cut digit for each index 0 to 9.
     */
    List<String> jodf;
    int uid;
    String market_names, game_types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_pf);

        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Inits();

        cartModelList = new ArrayList<>();
        numbersModelList = new ArrayList<>();
        getnumberlist = new ArrayList<>();
        tmp_number_list = new ArrayList<>();
        jodf = new ArrayList<>();

        dialogBox = new DialogBox(this);

        // jodf is created just above, so it exists before this fills it.
        addInJodi();

        user = SharedPrefrense.getmInstance(this).getUser();
        // The stored user id is parsed once; every API call below uses this number.
        uid = Integer.parseInt(user.getUr_id());
        st_mrk_id = getIntent().getStringExtra("st_mrk_id");
        st_id = getIntent().getStringExtra("st_id");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        market_names = getIntent().getStringExtra("market_name");

        getSupportActionBar().setTitle(market_names.toUpperCase() + " (" + getIntent().getStringExtra("gameName").toUpperCase() + ")");

        // The wallet request is asynchronous and the status thread starts here. The panna list is
        // built before the adapter below wraps numbers, so suggestions exist from the start.
        cleareListAndAmount();
        getWalletAmount(uid);
        checkMarketStatus(closeDateTime);
        getSinglePannaNumbers();

        ArrayAdapter<Object> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, numbers);
        single_digit.setAdapter(adapter);

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Date of the bet, stored on each cart entry.
                @SuppressLint("SimpleDateFormat")
                String date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
                String single_digits = single_digit.getText().toString();
                String points = point.getText().toString();

                if (single_digits.equals("")) {
                    single_digit.setError("Panna Family Required ! !");
                    single_digit.requestFocus();
                    single_digit.setFocusable(true);
                } else if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else {
                    if (checkBalance(points)) {
                        // The check above reserves the points; they go back at once, as the family
                        // total is reserved when the family is added.
                        UpdateStakedAmount(wallet_amount, total_play_amount);
                        if (isInternetConnction()) {
                            // The 10-point minimum is tested only after the balance check has
                            // passed.
                            if (Integer.parseInt(points) >= 10) {
                                // Only accepted pannas pass, which also guarantees the three
                                // characters that GetFamilyDatas reads with charAt.
                                if (isDigitExist(single_digits)) {
                                    GetFamilyDatas(date, single_digits, points, uid , st_mrk_id);
                                } else {
                                    single_digit.setError("Invalid Pana !");
                                    single_digit.requestFocus();
                                    single_digit.setFocusable(true);
                                }
                            } else {
                                point.setError("Minimum 10 Rs Play !");
                                point.requestFocus();
                                point.setFocusable(true);
                            }
                        } else showNoNetworkConnection();
                    } else
                        dialogBox.ShowDialogBox("Insufficient Balance Check Your Wallet", "error");
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A zero total means an empty cart.
                if (total_play_amount != 0) {
                    if (isInternetConnction()) {
                        PlayGames(uid);
                    } else showNoNetworkConnection();

                } else dialogBox.ShowDialogBox("Please Play Games !", "error");
            }
        });

    }




    // Builds the panna family of the given number by swapping each digit with its cut digit.
    private void GetFamilyDatas(String date, String single_digits, String points, int uid , String mrk_id) {

        // The cut table is rebuilt and the working lists are emptied so members of an earlier
        // entry do not leak into this one.
        addInJodi();
        getnumberlist.clear();
        tmp_number_list.clear();
        familynumbersModelList.clear();

        String a,b,c;
        a = String.valueOf(single_digits.charAt(0));
        b = String.valueOf(single_digits.charAt(1));
        c = String.valueOf(single_digits.charAt(2));

        // Variant i is 0 abc, 1 abc', 2 ab'c', 3 a'b'c', 4 a'bc, 5 a'b'c, 6 ab'c, 7 a'bc', where
        // x' is the cut digit. For 123 (cuts 6, 7, 8) this gives 123, 128, 178, 678, 623, 673,
        // 173, 628.
        for (int i = 0 ; i < 8 ; i ++){
            if(i == 0){
                getnumberlist.add(new NumbersModel("", a + b + c , ""));
            }else if (i == 1){
                getnumberlist.add(new NumbersModel("", a + b + jodf.get(Integer.parseInt(c)) , ""));
            }else if(i == 2){
                getnumberlist.add(new NumbersModel("", a + jodf.get(Integer.parseInt(b)) + jodf.get(Integer.parseInt(c)) , ""));
            }else if(i == 3){
                getnumberlist.add(new NumbersModel("", jodf.get(Integer.parseInt(a)) + jodf.get(Integer.parseInt(b)) + jodf.get(Integer.parseInt(c)) , ""));
                // Setting i to 9 ends the loop, so three equal digits give four variants, for
                // example 111, 116, 166, 666.
                if(a.equals(b) && a.equals(c) )
                    i = 9;
            }else if(i == 4){
                getnumberlist.add(new NumbersModel("", jodf.get(Integer.parseInt(a)) + b + c , ""));
            }else if(i == 5){
                getnumberlist.add(new NumbersModel("", jodf.get(Integer.parseInt(a)) + jodf.get(Integer.parseInt(b)) + c , ""));
                // With an equal neighbour pair, variants 6 and 7 would only be reorderings of
                // variants 1, 2, 4 or 5, so the loop stops after six.
                if(a.equals(b) || b.equals(c))
                    i = 9;
            }else if(i == 6){
                getnumberlist.add(new NumbersModel("", a + jodf.get(Integer.parseInt(b)) + c , ""));
            }else if(i == 7){
                getnumberlist.add(new NumbersModel("", jodf.get(Integer.parseInt(a)) + b + jodf.get(Integer.parseInt(c)) , ""));
            }

        }

        // Each variant is normalised by sorting its digits and moving zeros to the end, for
        // example 623 becomes 236 and 050 becomes 500.
        for (int i = 0 ; i < getnumberlist.size() ; i ++){
            tmp_number_list.clear();
            for (int j = 0 ; j < 3 ; j ++){
                tmp_number_list.add(new NumbersModel("", getnumberlist.get(i).getNum().charAt(j) + "", ""));
            }

            Collections.sort(tmp_number_list, new Comparator<NumbersModel>() {
                @Override
                public int compare(NumbersModel n1, NumbersModel n2) {
                    return n1.getNum().compareTo(n2.getNum());
                }
            });

            // Zeros count as the highest digit in a panna, so they move to the end.
            if (tmp_number_list.get(0).getNum().equals("0") && tmp_number_list.get(1).getNum().equals("0")) {
            familynumbersModelList.add(new FamilyNumberModel(tmp_number_list.get(2).getNum() + tmp_number_list.get(0).getNum() + tmp_number_list.get(1).getNum(),"s"));
            }else if(tmp_number_list.get(0).getNum().equals("0")){
            familynumbersModelList.add(new FamilyNumberModel(tmp_number_list.get(1).getNum() + tmp_number_list.get(2).getNum() + tmp_number_list.get(0).getNum(),"s"));
            }else  familynumbersModelList.add(new FamilyNumberModel(tmp_number_list.get(0).getNum() + tmp_number_list.get(1).getNum() + tmp_number_list.get(2).getNum(),"s"));

        }

        // Later duplicates are removed and the first occurrence is kept. For 550 the normalised
        // list 550, 555, 550, 500, 500, 000 becomes 550, 555, 500, 000.
        for (int i = familynumbersModelList.size() - 1; i > 0; i--) {
            for (int j = 0; j < i; j++) {
                if (familynumbersModelList.get(j).getNumbers().equals(familynumbersModelList.get(i).getNumbers())) {
                    familynumbersModelList.remove(i);
                    break;
                }
            }
        }

        GotoForAddTmpData(date, points, uid , mrk_id , familynumbersModelList);
    }

    private void GotoForAddTmpData(String date, String points, int uid , String mrk_id , List<FamilyNumberModel> familynumbersModelList) {

        // A family has at most eight members, so the total stake is points times that count.
        int num = familynumbersModelList.size();
        int pamount = Integer.parseInt(points) * num;
        // This reserves the full family amount; the add click has already given back the points
        // its own check reserved. Example: wallet 1000 and 10 points for eight members ends at
        // 920 with 80 reserved.
        if (checkBalance(String.valueOf(pamount))) {

            for (int i = 0; i < familynumbersModelList.size(); i++) {
                String number = familynumbersModelList.get(i).getNumbers();
                String a;
                String b;
                String c;
                String gameName ;
                String gm_id;

                   a= String.valueOf(number.charAt(0));
                   b= String.valueOf(number.charAt(1));
                   c= String.valueOf(number.charAt(2));


                // Normalised numbers keep equal digits next to each other, so comparing neighbours
                // finds every repeat; 550 and 500 count as double panna.
                if(a.equals(b) && a.equals(c)){
                    gameName = "triplePanna";
                    gm_id = "4";
                }else if(a.equals(b) || b.equals(c)){
                    gameName = "doublePanna";
                    gm_id = "3";

            }else {
                    gameName = "singlePanna";
                    gm_id = "2";

                }

                @SuppressLint("SimpleDateFormat") String p_time = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());

                // Each entry carries the per-member points rather than pamount, so the cart total
                // rises by exactly pamount.
                cartModelList.add(new StrCrtModel(st_mrk_id, st_id, gm_id, number, gameName , points, date, p_time, String.valueOf(uid), Variables.app_id));


            }
            // This is the same list object as the field, so the field is emptied as well.
            familynumbersModelList.clear();
            // The recomputed cart total now equals stakedAmount, so no reserve is returned.
            UpdateCartData();

        } else {
            dialogBox.ShowDialogBox("Insufficient Balance Check Your Wallet", "error");
        }
    }

    /**
     * Exact string match, so an unnormalised order such as 132 is rejected.
     */
    private boolean isDigitExist(String single_digits) {
        for (int i = 0; i < numbersModelList.size(); i++) {
            if (numbersModelList.get(i).getNum().equals(single_digits))
                return true;
        }
        return false;
    }

    private void getSinglePannaNumbers() {
        numbersModelList.clear();
        // Numbers with a leading zero are never produced here; 000 is added separately below.
        for (int i = 100 ; i < 1000; i ++){
            String num = i + "";
            String a = String.valueOf(num.charAt(0));
            String b = String.valueOf(num.charAt(1));
            String c = String.valueOf(num.charAt(2));

            // Accepted forms are strictly ascending (123), ascending then a zero (120), x00 (500),
            // xx0 (220), ascending with one repeated neighbour pair (112, 122), triples (111), and 000
            // added below.
            if (Integer.parseInt(a) < Integer.parseInt(b) && Integer.parseInt(b) < Integer.parseInt(c)) {
                numbersModelList.add(new NumbersModel(String.valueOf(i), String.valueOf(i), "s"));
            }
            else if (Integer.parseInt(a) < Integer.parseInt(b) && c.equals("0")) {
                numbersModelList.add(new NumbersModel(String.valueOf(i), String.valueOf(i), "s"));
            }
            else if (!a.equals(b) && !b.equals(c) || a.equals(c)) {
                if (a.equals(b) && a.equals(c)) {
                    numbersModelList.add(new NumbersModel(String.valueOf(i), String.valueOf(i), "s"));
                }
            }
            else if (Integer.parseInt(a) >= Integer.parseInt(b) && Integer.parseInt(b) >= Integer.parseInt(c)) {
                if (b.equals("0") && c.equals("0")) {
                    numbersModelList.add(new NumbersModel(String.valueOf(i), String.valueOf(i), "s"));
                }
                else if (a.equals(b) && c.equals("0")) {
                    numbersModelList.add(new NumbersModel(String.valueOf(i), String.valueOf(i), "s"));
                }
            }
            else {
                numbersModelList.add(new NumbersModel(String.valueOf(i), String.valueOf(i), "s"));
            }
        }
        numbersModelList.add(new NumbersModel("000", "000", "s"));
        // Sorts the list and fills the suggestion list from it.
        ArrangeNumbers(numbersModelList);

    }


    /**
     * All entries have three digits, so string order is numeric order.
     */
    private void ArrangeNumbers(List<NumbersModel> numbersModelList) {
        Collections.sort(numbersModelList, new Comparator<NumbersModel>() {
            @Override
            public int compare(NumbersModel o1, NumbersModel o2) {

                return o1.getNum().compareTo(o2.getNum());
            }
        });

        if(numbersModelList.size() > 0){
            for (int i = 0 ; i < numbersModelList.size() ; i ++){
                // numbers is appended to, never cleared, so this runs once, from onCreate.
                numbers.add(numbersModelList.get(i).getNum());
            }
        }
    }

    private void PlayGames(int uid) {
        dialogBox.ShowLoader(false, false);

        // The entire cart is sent in a single request.
        Call<RstResponse> resultResponseCall = NetworkClient.getmInstance().getApi().playFinalStarLineGamePlay(cartModelList);
        resultResponseCall.enqueue(new Callback<RstResponse>() {
            @Override
            public void onResponse(Call<RstResponse> call, Response<RstResponse> response) {

                if (response.body() != null) {
                    if (response.body().getResponse().equals("success")) {
                        cartModelList.clear();
                        // The wallet callback runs on the main thread after this handler returns.
                        // By then UpdateCartData has set the total to 0 and returned the whole
                        // reserve, so stakedAmount is 0 when the fresh balance arrives.
                        getWalletAmount(uid);
                        UpdateCartData();
                        cleareListAndAmount();

                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox("Congratulation ! Game Successful Play !", "success");
                    } else {
                        // Any reply other than success is shown as an error using the server's own
                        // text.
                        dialogBox.ShowDialogBox(response.body().getResponse(), "error");
                    }
                } else {
                    dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
                }
            }

            @Override
            public void onFailure(Call<RstResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("Error:", t.getMessage() + "");
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }


    /**
     * Adds the given number of days to today and formats the result; a negative count goes back,
     * so -1 with dd-MM-yyyy gives yesterday.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    // Checks every second whether the market has closed.
    private void checkMarketStatus(String closeDateTime) {
        // The formatter is only used inside runOnUiThread, so every parse happens on the UI
        // thread.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        thread = new Thread() {

            @Override
            public void run() {
                try {
                    // An interrupt during sleep throws InterruptedException, caught below;
                    // otherwise the isInterrupted test ends the loop.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formatting and then parsing the current time drops milliseconds
                                // and uses the same pattern as closeDateTime.
                                @SuppressLint("SimpleDateFormat") String dates = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(dates);
                                    // If closeDateTime does not parse, closeDateTimes keeps its
                                    // construction time, so the first tick already finds the
                                    // market closed.
                                    closeDateTimes = formatter.parse(closeDateTime);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.d("Error:", e.getMessage() + "");
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Stops the status thread before the dialog is built.
        thread.interrupt();

        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);

        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);

        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed, so OK is the only way off this screen.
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

    private boolean checkBalance(String points) {
        // The test is strictly greater, so a stake equal to the whole balance is refused. On
        // success the amount moves from wallet_amount into stakedAmount, so each call is
        // itself a reservation.
        if (wallet_amount > Integer.parseInt(points)) {
            wallet_amount = wallet_amount - Integer.parseInt(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        } else return false;
    }

    // Returns the amount reserved by checkBalance that is not in the cart back to the wallet.
    private void UpdateStakedAmount(int wallet_amount, int total_play_amount) {


        // Example: after a 10-point entry is deleted, the reserve is 80 and the total 70, so 10
        // returns to the wallet and the reserve becomes 70.
        if (stakedAmount != total_play_amount) {
            int diffrance_amount = stakedAmount - total_play_amount;
            wallet_amount = wallet_amount + diffrance_amount;
            this.wallet_amount = wallet_amount;
            stakedAmount = stakedAmount - diffrance_amount;
        }
    }

    private void Inits() {
        single_digit = findViewById(R.id.single_digit);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
    }

    @Override
    protected void onStart() {
        // Refreshes the balance each time the screen returns, for example from the wallet screen;
        // the response subtracts the current reserve.
        getWalletAmount(uid);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Stops the close-time polling when the screen goes away.
        if (thread != null) thread.interrupt();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return super.onSupportNavigateUp();
    }

    private void getWalletAmount(int uid) {

        Call<RstResponse> walletCall = NetworkClient.getmInstance().getApi().getWalletAmount(uid, Variables.app_id);
        walletCall.enqueue(new Callback<RstResponse>() {
            @Override
            public void onResponse(Call<RstResponse> call, Response<RstResponse> response) {
                // The balance arrives as a numeric string. It is shown as it is and replaces the
                // local wallet_amount, less the amount reserved for the cart.
                if (response.body() != null) {
                    wallet_amount = Integer.parseInt(response.body().getResponse());

                    wallet_amount_tv.setText(wallet_amount + "/-");
                    wallet_amount = wallet_amount - stakedAmount;
                }
            }

            @Override
            public void onFailure(Call<RstResponse> call, Throwable t) {

            }
        });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.user_wallet_menu, menu);

        MenuItem menuItem = menu.findItem(R.id.wallet_amount);
        // wallet_amount_tv is assigned only here, from the menu's action view.
        wallet_amount_tv = MenuItemCompat.getActionView(menuItem).findViewById(R.id.wallet_am);

        getWalletAmount(uid);
        // Shows the local value until the asynchronous response replaces it with the server
        // balance followed by /-.
        String amount_is = wallet_amount + "";
        wallet_amount_tv.setText(amount_is);

        wallet_amount_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(StrPfActivity.this, WltActivity.class));
            }
        });
        return true;
    }

    // Cut digits: each digit maps to (digit + 5) mod 10.
    private void addInJodi (){
        jodf.clear();
        for (int i = 0 ; i<10 ; i++){
            if (i >= 5){
                jodf.add(String.valueOf(i-5));
            } else jodf.add(String.valueOf(i + 5));

        }
    }
    private void UpdateCartData() {
        // A new adapter is built on each update, with this activity as the delete listener.
        cartAdapter = new StrCrtAdapter(this, cartModelList, String.valueOf(uid),"Panna", this);
        recyclerView.setAdapter(cartAdapter);
        total_play_amount = 0;
        for (int i = 0; i < cartModelList.size(); i++) {
            total_play_amount = total_play_amount + Integer.parseInt(cartModelList.get(i).getPoint());
        }
        if (total_play_amount != 0) {
            submit_btn.setText("SUBMIT BID (" + total_play_amount + ")");
        } else submit_btn.setText("SUBMIT BID");

        // Brings stakedAmount back in line with the recomputed total after any add or delete.
        UpdateStakedAmount(wallet_amount, total_play_amount);
        single_digit.setText("");
        point.setText("");
        single_digit.setFocusable(true);
        single_digit.requestFocus();
    }

    /**
     * Clears only the cart and its total; stakedAmount is realigned by the next UpdateCartData.
     */
    private void cleareListAndAmount() {
        cartModelList.clear();
        total_play_amount = 0;
    }

    @Override
    public void DeleteCarts(int position) {
        // Removing an entry lowers the total; UpdateStakedAmount then returns its points to the
        // wallet.
        cartModelList.remove(position);
        UpdateCartData();
    }

}
