/*
 * Activity that registers as the network result callback but only runs the base class setup on
 * creation. Its success, failed and cancel handlers take no action for any result.
 */
package com.quavabex.kfzvnig.student;

import android.os.Bundle;

import com.quavabex.kfzvnig.base.BaseActivity;
import com.quavabex.kfzvnig.utils.XUtilsUtil;

import org.xutils.common.Callback;

public class StudentDetail extends BaseActivity implements XUtilsUtil.GetDataCallback {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void success(String result) {

    }

    @Override
    public void failed(String... msg) {

    }

    @Override
    public void cancel(Callback.CancelledException cex) {

    }
}
