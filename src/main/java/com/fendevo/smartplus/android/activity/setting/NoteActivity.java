/*
 * Shows a PDF guide bundled in the app's assets in a PDFView, with a back button that closes the
 * screen.
 */
package com.fendevo.smartplus.android.activity.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;
import com.fendevo.smartplus.android.R;

import java.io.InputStream;

public class NoteActivity extends AppCompatActivity {

    ImageView actionBarIcon;
    TextView actionBarTitle;
    @BindView(R.id.note_pdf_viewer)
    PDFView pdfView;

    Boolean bFirstPage = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because pdfView is null until then.
        initPdf();
    }

    @OnClick(R.id.btn_note_back)
    void onBackClicked() {
        finish();
    }

    private void initPdf() {
        // Load the bundled guide PDF from assets
        try {
            InputStream inputStream = getAssets().open("pdf/guide.pdf");
            pdfView.fromStream(inputStream)
                    .load();

        } catch (Exception ex) {
            // If the asset is missing or cannot be opened, the error is only logged and the viewer
            // stays empty.
            Log.d("test", "onCreate: " + ex.toString());
        }
    }
}
