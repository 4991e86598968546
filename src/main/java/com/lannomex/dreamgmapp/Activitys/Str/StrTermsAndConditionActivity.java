/*
 * Shows the starline terms for the market named in the intent extra, and fills four rate views
 * with the single digit, single panna, double panna and triple panna rates. Each view is filled by
 * its own asynchronous request for the game rates, which picks one field from the reply. The
 * action bar's up arrow behaves like the back button.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.Model.Str.StarlineGameRate;
import com.lannomex.dreamgmapp.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StrTermsAndConditionActivity extends AppCompatActivity {
    TextView title,title_desc,single_digit,single_panna,double_panna,triple_panna,notice;
    String market_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_terms_and_condition);
        title = findViewById(R.id.title);
        title_desc = findViewById(R.id.title_desc);
        single_digit = findViewById(R.id.single_digit);
        single_panna = findViewById(R.id.single_panna);
        double_panna = findViewById(R.id.double_panna);
        triple_panna = findViewById(R.id.triple_panna);
        notice = findViewById(R.id.notice);
        // The market_name extra is required, because its upper-case form is used straight away in
        // the action bar and the text views.
        market_name = getIntent().getStringExtra("market_name");
        getSupportActionBar().setTitle(""+market_name.toUpperCase()+" TERMS AND CONDITION");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        title.setText(""+market_name.toUpperCase()+" STARLINE TERMS AND CONDITION");
        title_desc.setText(""+market_name.toUpperCase()+" Starline will Run Every Day From Monday to Sunday There is No Jodi(Bracket) Game In "+market_name.toUpperCase()+" Starline You can play bet in single ank and panna only below are game ratio details.");
        // This makes four separate requests for the same rates object, and each callback writes
        // only to its own view.
        getMarketRate(single_digit,"SingleDigit");
        getMarketRate(single_panna,"SinglePanna");
        getMarketRate(double_panna,"DoublePanna");
        getMarketRate(triple_panna,"TriplePanna");
        notice.setText(" You can check the my "+market_name.toUpperCase()+" starline bid history and result history from the dashboard");
    }

    /**
     * Fills one rate view from the starline game rates, shown as "1-"+rate like the market list.
     */
    private void getMarketRate(final TextView tv, final String gameName) {
        Call<StarlineGameRate> starlineGameRateCall = NetworkClient.getmInstance().getApi().getGameRates();
        starlineGameRateCall.enqueue(new Callback<StarlineGameRate>() {
            @Override
            public void onResponse(Call<StarlineGameRate> call, Response<StarlineGameRate> response) {
                StarlineGameRate starlineGameRate = response.body();
                // With an empty body the view keeps its layout text, and a failed call is only
                // logged.
                if (starlineGameRate == null) {
                    return;
                }
                String rate;
                if (gameName.equals("SingleDigit")) {
                    rate = starlineGameRate.getSingle_rate();
                } else if (gameName.equals("SinglePanna")) {
                    rate = starlineGameRate.getSingle_pana_rate();
                } else if (gameName.equals("DoublePanna")) {
                    rate = starlineGameRate.getDouble_pana_rate();
                } else {
                    rate = starlineGameRate.getTriple_pana_rate();
                }
                tv.setText("1-" + rate);
            }

            @Override
            public void onFailure(Call<StarlineGameRate> call, Throwable t) {
                Log.d("TAG", "onFailure: " + t.getMessage());
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation runs the same back handling as the system back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
