package com.syronor.qsg.ui.feedback;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.syronor.qsg.R;
import com.syronor.qsg.ui.feedback.viewmodel.FeedbackViewModel;

/**
 * Shows a web page for the "type" its callers pass: 1 help centre (settings), 2 privacy policy,
 * 3 user agreement, 4 feedback (rating dialog), 5 a reminder tutorial ("device", "SIGN_GROUP"),
 * 6 the pomodoro guide, 7 a banner's "jumpUrl". The code holds no own address for the privacy
 * policy and the user agreement, so those open the help centre.
 */
public class FeedbackActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        FeedbackViewModel viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        String url;
        switch (getIntent().getIntExtra("type", 1)) {
            case 4:
                url = viewModel.getFeedUrl(this);
                break;
            case 5:
                url = viewModel.getTutorialUrl(getIntent().getStringExtra("device"),
                        getIntent().getStringExtra("SIGN_GROUP"));
                break;
            case 6:
                url = viewModel.getTomatoGuidUrl();
                break;
            case 7:
                url = getIntent().getStringExtra("jumpUrl");
                break;
            default:
                url = viewModel.getUrl(this);
                break;
        }
        webView.loadUrl(url);
    }
}
