package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the UnionPay pay plug-in (billing): it shows the order and amount it was given and
 * takes no money. Its result's pay_result is "cancel" when the user backs out and "fail" when they
 * press pay; never "success".
 */
public class PayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        answer("cancel");
        TextView order = new TextView(this);
        order.setText("银联支付\n" + getIntent().getStringExtra("pay_url") + "\n"
                + getIntent().getStringExtra("amount") + "元");
        Button pay = new Button(this);
        pay.setId(android.R.id.button1);
        pay.setText("支付");
        pay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                answer("fail");
                finish();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(order);
        layout.addView(pay);
        setContentView(layout);
    }

    private void answer(String payResult) {
        setResult(RESULT_OK, new Intent().putExtra("pay_result", payResult));
    }
}
