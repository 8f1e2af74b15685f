package com.galbevo.commonbusiness.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.galbevo.commonbusiness.widget.CustomViewFinderView;
import com.google.zxing.Result;

import app.base.BaseActivity;
import me.dm7.barcodescanner.core.IViewFinder;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

/**
 * The scanner behind /business/scan: the camera's frames are decoded inside CustomViewFinderView's
 * frame, and the first code read goes back to the caller as the "result" extra.
 */
public class ScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    public ZXingScannerView scannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous subclass overrides createViewFinderView so the scanner draws
        // CustomViewFinderView instead of its own default frame.
        scannerView = new ZXingScannerView(this) {
            @Override
            protected IViewFinder createViewFinderView(Context context) {
                return new CustomViewFinderView(context);
            }
        };
        setContentView(scannerView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set again on every resume, before the camera starts, so a code read after
        // returning to the screen still reaches handleResult.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera is released whenever the screen is paused and is only reopened in onResume.
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        setResult(RESULT_OK, new Intent().putExtra("result", result.getText()));
        finish();
    }
}
