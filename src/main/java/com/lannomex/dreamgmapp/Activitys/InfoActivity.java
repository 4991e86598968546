package com.lannomex.dreamgmapp.Activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannomex.dreamgmapp.R;

/**
 * Shows the page given in the "link" extra under the "title" extra (privacy policy, about us,
 * terms). Pages the link leads to open in the same WebView.
 */
public class InfoActivity extends AppCompatActivity {
    ImageView btn_back;
    TextView title;
    WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        web_view = findViewById(R.id.web_view);

        String titleName = getIntent().getStringExtra("title");
        title.setText(titleName);
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSelected(true);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(getIntent().getStringExtra("link"));
    }
}
