/*
 * Shows history entries as an HTML page in a WebView and lets the user print it. onCreate takes
 * the entry list from a map kept across configuration changes or, on first start, from a sticky
 * EventBus HashMap. It renders the list through PDFUtil.renderInvoice and loads the markup with
 * the bundled HTML asset folder as the base URL. The print button hands the WebView's print
 * adapter to the system print service.
 */
package com.fendevo.smartplus.android.activity.doorlock.setting.history.export;

import android.os.Bundle;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fendevo.smartplus.android.R;
import com.fendevo.smartplus.android.config.Const;
import com.fendevo.smartplus.android.model.History;
import com.fendevo.smartplus.android.util.PDFUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class HistoryWebviewActivity extends AppCompatActivity {

    @BindView(R.id.wv_history_web)
    WebView webView;

    private ArrayList<History> histories;
    /**
     * Kept in a field so onRetainCustomNonConfigurationInstance can hand the same map to the next
     * instance.
     */
    private Map<String, Object> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_webview);
        ButterKnife.bind(this);

        // Removing the sticky event consumes it, so a recreated screen takes the map it kept. A
        // HashMap holding the list under Const.HISTORY_LIST must be posted before this activity
        // starts.
        data = (Map<String, Object>) getLastCustomNonConfigurationInstance();
        if (data == null) data = EventBus.getDefault().removeStickyEvent(HashMap.class);
        histories = (ArrayList<History>) data.get(Const.HISTORY_LIST);

        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // With the asset base URL, any relative links in the rendered HTML resolve to files under
        // assets/HTML.
        webView.loadDataWithBaseURL("file:///android_asset/HTML/", PDFUtil.renderInvoice(histories, getApplicationContext()), "text/html; charset=UTF-8", "utf-8", null);
    }

    @Override
    public Object onRetainCustomNonConfigurationInstance() {
        return data;
    }

    @OnClick(R.id.btn_history_web_print)
    public void onClickPrint(View view) {
        createWebPrintJob(webView);
    }


    // print method

    private void createWebPrintJob(WebView webView) {
        PrintManager printManager = (PrintManager) this.getSystemService(PRINT_SERVICE);

        // The adapter is built from whatever the WebView holds at the moment of the click.
        PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

        // Job name shown in the print queue: the app name followed by " Document".
        String jobName = getString(R.string.app_name) + " Document";
        // An empty PrintAttributes builder leaves paper size and margins to the system print
        // dialog.
        printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());
    }
}
