// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): there is no Alipay here, so every
// payment answers "cancelled by the user" unless a test sets another answer.
package com.alipay.sdk.app;

import android.app.Activity;

/** Pays an order; answers in Alipay's resultStatus={..};result={..};memo={..} form. */
public class PayTask {
    /** The unpaid answer (6001: the user left the payment). */
    public static final String UNPAID = "resultStatus={6001};result={};memo={cancelled}";

    private static volatile String result = UNPAID;

    public PayTask(Activity activity) {
    }

    /** Sets the answer of later payments; null brings back the unpaid answer. */
    public static void setResult(String answer) {
        result = answer == null ? UNPAID : answer;
    }

    public String pay(String orderInfo, boolean showLoading) {
        return result;
    }
}
