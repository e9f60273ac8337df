/*
 * Holds the Activity given at construction and passes it with each PayParams to the
 * U8ImplTaiwanSDK singleton's pay.
 */
package com.u8.sdk.taiwanimpl;

import android.app.Activity;

import com.u8.sdk.IPay;
import com.u8.sdk.PayParams;

public class U8ImplTaiwanPay implements IPay {
    private Activity context;

    public U8ImplTaiwanPay(Activity context) {
        this.context = context;
    }

    @Override
    public void pay(PayParams data) {
        U8ImplTaiwanSDK.getInstance().pay(context, data);
    }

    @Override
    public boolean isSupportMethod(String methodName) {

        // Every method name is reported as supported.
        return true;
    }


}
