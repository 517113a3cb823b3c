/*
 * An activity whose creation only calls the superclass constructor chain; it sets no layout and
 * assigns none of its fields.
 */
package com.belrevia.qmcrecruit.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.IWXAPI;

public class GetFromWXActivity extends Activity {

    private IWXAPI api;
    private final static int THUMB_SIZE = 150;
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

}
