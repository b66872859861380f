/*
 * Shows the help PDF that is bundled in the app's assets, with swipe paging turned on. When
 * loading finishes, it writes the page count to the error log.
 */
package com.example.cem.meterboxconnect.activity;

import android.os.Bundle;

import com.example.cem.meterboxconnect.Base.BaseActivity;
import com.example.cem.meterboxconnect.R;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.tjy.Tools.log;

public class PdfPreviewActivity extends BaseActivity {
    @Override
    protected int createLayout() {
        return R.layout.activity_pdf_preview;
    }

    @Override
    protected void setPresenter() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PDFView pdfView = (PDFView) findViewById(R.id.pdf_view);
        // The path is relative to the assets folder, so the file must be packaged at
        // assets/pdf/help.pdf.
        pdfView.fromAsset("pdf/help.pdf")
                .enableSwipe(true)
                .onLoad(new OnLoadCompleteListener() {
                    @Override
                    public void loadComplete(int totalPages) {
                        log.e("loadComplete:"+totalPages);
                    }
                })
                .load();

    }
}
