package com.belvenix.applets.easydictate.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.belvenix.applets.easydictate.R;
import com.belvenix.applets.easydictate.helper.Config;

import billing.PaymentService;

/**
 * The credit top-up: asks the payment service for the amount typed and says whether the payment
 * was made. The credit itself is kept by the server.
 */
public class Paypal extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paypal);
        final EditText amount = findViewById(R.id.edt_amount);
        final TextView status = findViewById(R.id.txt_payment_status);
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = amount.getText().toString().trim();
                if (value.isEmpty()) {
                    amount.setError(getString(R.string.amount_empty));
                    return;
                }
                status.setText(PaymentService.pay(Config.PAYPAL_CLIENT_ID, value)
                        ? R.string.payment_made : R.string.payment_not_made);
            }
        });
    }
}
