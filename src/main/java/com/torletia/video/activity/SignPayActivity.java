/*
 * Shows the fee summary for an event registration and takes the user through an Alipay or WeChat
 * payment for it. Intent extras read in findViews drive the price display in setViews. The submit
 * listener picks a channel through submitPay, and getPayInfo then asks the server for a signed
 * order. Alipay runs on a worker thread and returns through MyHandler to checkAliPayResult, while
 * WeChat saves the order id and is completed later through checkTenPayResult. Confirmed results
 * open SignPaySuccessActivity, and the static mMaterialDialog together with the canShow flag gates
 * repeated submits until a failure handler resets them.
 */
package com.torletia.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseApplication;
import com.torletia.video.customview.MaterialDialog;
import com.torletia.video.entity.AliPayResult;
import com.torletia.video.entity.GameDetail;
import com.torletia.video.entity.OrderInfoAlipay;
import com.torletia.video.entity.PayItem;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.manager.MyActivityManager;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MoneyDecimalUtil;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignPayActivity extends BaseActivity {

    /**
     * Intent extra keys. IMG and PRICE are also the keys paySuccess uses to hand the image and
     * amount to SignPaySuccessActivity, which reads them as "IMG" and "price".
     */
    public static final String PRICE = "price";
    public static final String IMG = "IMG";
    public static final String CRID = "crid";
    public static final String OID = "oid";
    public static final String GROUP_NAME = "group_name";
    public static final String BPRICE = "bprice";
    public static final String UNUM = "unum";
    public static final String CUNUM = "cunum";

    /**
     * These are internal selectors passed from submitPay to getPayInfo, and any value other than
     * PAY_ALIPAY takes the WeChat branch.
     */
    private static final int PAY_ALIPAY = 100; //  支付宝
    private static final int PAY_WECHAT = 101; //  微信

    /**
     * The Alipay worker thread uses this Message.what value to post its raw result to MyHandler.
     */
    private static final int MSG_ALI_PAY_RESULT = 5001;
    /**
     * mAccountUid is filled by CountFirstPay, and mBPrice must hold an integer string wherever it
     * is read, since it goes through Integer.parseInt.
     */
    private String mTitle, mCrid, mPrice, mImg, mAccountUid, mGroupName, mBPrice;
    /**
     * SharedPreferences key that the WeChat order id is stored under, because the payment result
     * arrives later through checkTenPayResult.
     */
    private static final String PREF_KEY_TENPAY_OID = "OidTen";
    private CheckBox mCbAliPay, mCbWeChat;
    private TextView mTvName, mTvNewPrice, mTvOldPrice;
    private GameDetail mGameDetail;
    /**
     * Created with a null app id here; the real id is registered for each order in doWxPay.
     */
    private IWXAPI mIwxApi;
    private int mGameType;
    /**
     * fee, unum and cunum are read only when mGameType is 2. They hold the per-person fee, the
     * number of people being paid for and the number actually entered.
     */
    private double fee;
    private int cunum;
    private int unum;

    @Override
    public int getChildView() {
        return R.layout.activity_sign_pay;
    }

    @Override
    protected void findViews() {
        mTitle = intent.getStringExtra("title");
        mImg = intent.getStringExtra(IMG);
        mCrid = intent.getStringExtra(CRID);
        mPrice = intent.getStringExtra(PRICE);
        // Game type defaults to 1. Only 2 switches to per-person billing, and every other value
        // uses the flat mPrice.
        mGameType = intent.getIntExtra("gameType", 1);
        mGroupName = intent.getStringExtra(GROUP_NAME);
        mGameDetail = (GameDetail) intent.getSerializableExtra("GAME_DETAIL");
        if (mGameType == 2) {
            fee = intent.getDoubleExtra(BPRICE, 0);
            unum = intent.getIntExtra(UNUM, 0);
            cunum = intent.getIntExtra(CUNUM, 0);
        }
        // A Handler binds to the looper of the thread that creates it, so Alipay results posted to
        // it are handled on this thread.
        mMyHandler = new MyHandler();
        mCbAliPay = findAndCastView(R.id.activity_signPay_cb_aliPay);
        mCbWeChat = findAndCastView(R.id.activity_signPay_cb_weChat);
        mTvName = findAndCastView(R.id.activity_signPay_tv_name);
        mTvNewPrice = findAndCastView(R.id.activity_signPay_tv_newPrice);
        mTvOldPrice = findAndCastView(R.id.activity_signPay_tv_oldPrice);
        mIwxApi = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), null);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("支付费用");
        mTvName.setText(mTitle);
        // Only the exact value "1" relabels the name row; otherwise the layout's default label is
        // kept.
        if (null != mGameDetail && StringUtil.isNotBlank(mGameDetail.getIsgratest()) && "1".equals(mGameDetail.getIsgratest())) {
            TextView textView = findAndCastView(R.id.activity_signPay_tv);
            textView.setText("考级名称");
        }
        TextView mTvGroup = findAndCastView(R.id.activity_signPay_tv_group);
        mTvGroup.setText(mGroupName);
        if (mGameType == 2) {
            findAndCastView(R.id.activity_signPay_ll_pay_number).setVisibility(View.VISIBLE);
            findAndCastView(R.id.activity_signPay_ll_pay_total).setVisibility(View.VISIBLE);
            TextView mTvPayFee = findAndCastView(R.id.activity_signPay_tv_payFee);
            mTvPayFee.setText("收费标准");
            mTvOldPrice.setVisibility(View.GONE);
            // String concatenation prints the raw double, so a fee of 50 shows as ￥50.0/人.
            mTvNewPrice.setText("￥" + fee + "/人");
            TextView mTvPayNumber = findAndCastView(R.id.activity_signPay_tv_pay_number);
            mTvPayNumber.setText(MessageFormat.format("{0}人", unum));
            TextView mTvPayTotal = findAndCastView(R.id.activity_signPay_tv_pay_total);
            // MessageFormat formats the product with the locale's number format, so 50.0 times 3
            // shows as ￥150 here, while paySuccess later passes ￥150.0 built by concatenation.
            mTvPayTotal.setText(MessageFormat.format("￥{0}", fee * unum));
        } else {
            // Students see only the rounded price. Other users keep the old-price view visible,
            // but its text is not set here. Double.valueOf throws if mPrice is null or not
            // numeric.
            if (isStudent()) {
                mTvNewPrice.setText(MessageFormat.format("￥{0}", MoneyDecimalUtil.round(mPrice)));
                mTvOldPrice.setVisibility(View.GONE);
            } else {
                mTvNewPrice.setText(MessageFormat.format("￥{0}", MoneyDecimalUtil.round2(Double.valueOf(mPrice))));
            }
        }
    }

    @Override
    public void registerListeners() {
        View.OnClickListener onClickListener = v -> {
            switch (v.getId()) {
                case R.id.activity_signPay_btn_submit:
                    if (!mCbAliPay.isChecked() && !mCbWeChat.isChecked()) {
                        showToast(getResources().getString(R.string.txt_signPay_type));
                        return;
                    }
                    // The row handlers below clear the other box, so both boxes being checked
                    // returns silently without paying.
                    if (mCbAliPay.isChecked() && mCbWeChat.isChecked()) {
                        return;
                    }
                    // For per-person billing, a mismatch between the paid and entered counts needs
                    // confirmation first. The dialog is built only when no dialog is held and
                    // canShow is true, so further taps after confirming do nothing until a failure
                    // path clears mMaterialDialog and sets canShow back to true.
                    if (mGameType == 2) {
                        if (cunum != unum) {
                            if (null == mMaterialDialog && canShow) {
                                mMaterialDialog = new MaterialDialog(this).setCanceledOnTouchOutside(false)
                                        .setMessage("您将支付" + unum + "人的费用，实际参赛" + cunum + "人，您支付后可以继续添加参赛人员。")
                                        .setPositiveButton("是", view -> {
                                            // The positive button keeps the dismissed dialog
                                            // referenced, and that reference is what blocks a
                                            // second submit while the payment is running.
                                            canShow = false;
                                            submitPay();
                                            mMaterialDialog.dismiss();
                                        }).setNegativeButton("否", view -> {
                                            // Cancelling clears the reference so that the next
                                            // submit can show the dialog again.
                                            mMaterialDialog.dismiss();
                                            mMaterialDialog = null;
                                            canShow = true;
                                        });
                                mMaterialDialog.show();
                            }
                        } else {
                            submitPay();
                        }
                    } else {
                        submitPay();
                    }
                    break;
                case R.id.activity_signPay_layout_aliPay:// 支付宝
                    // Tapping a row toggles its own box and always clears the other one, so at
                    // most one channel is selected.
                    if (mCbAliPay.isChecked()) {
                        mCbAliPay.setChecked(false);
                    } else {
                        mCbAliPay.setChecked(true);
                    }
                    mCbWeChat.setChecked(false);
                    break;
                case R.id.activity_signPay_layout_weChat:// 微信
                    if (mCbWeChat.isChecked()) {
                        mCbWeChat.setChecked(false);
                    } else {
                        mCbWeChat.setChecked(true);
                    }
                    mCbAliPay.setChecked(false);
                    break;
            }
        };
        findAndCastView(R.id.activity_signPay_btn_submit).setOnClickListener(onClickListener);
        findAndCastView(R.id.activity_signPay_layout_aliPay).setOnClickListener(onClickListener);
        findAndCastView(R.id.activity_signPay_layout_weChat).setOnClickListener(onClickListener);

    }

    @Override
    public void doOtherEvents() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Boolean.parseBoolean(null) returns false. Because mMaterialDialog is static, clearing it
        // here also lets a later instance of this screen show the dialog.
        canShow = Boolean.parseBoolean(null);
        mMaterialDialog = null;
        MyActivityManager.getInstance().finishActivity(this);
    }

    /**
     * Static, so the reference outlives this activity instance and is shared by every instance,
     * while canShow belongs to each instance.
     */
    private static MaterialDialog mMaterialDialog;
    boolean canShow = true;

    /**
     * The submit handler has already ensured that exactly one box is checked, so the else branch
     * means WeChat.
     */
    private void submitPay() {
        if (mCbAliPay.isChecked()) {
            getPayInfo(PAY_ALIPAY);
        } else {
            getPayInfo(PAY_WECHAT);
        }
    }

    /**
     * 支付成功跳转
     */
    private void paySuccess() {
        Intent intent = new Intent(this, SignPaySuccessActivity.class);
        intent.putExtra(IMG, mImg); //  赛事头像
        intent.putExtra("title", mTitle);  //  赛事名称
        // For type 2 the amount is fee times unum as a raw double string, so 50.0 and 3 give
        // ￥150.0. Otherwise it is the unformatted mPrice.
        if (mGameType == 2) {
            intent.putExtra(PRICE, "￥" + String.valueOf(fee * unum));  //  赛事费用
            intent.putExtra("gameType", mGameType);
            intent.putExtra(GROUP_NAME, mGroupName);
        } else {
            intent.putExtra(PRICE, "￥" + mPrice);  //  赛事费用
        }
        startActivity(intent);
        // Closes any SignPayActivity the manager tracks and then this one, so pressing back on the
        // success screen skips the payment page.
        MyActivityManager.getInstance().finishActivity(SignPayActivity.class);
        finish();
    }

    /**
     * 购买时判断是否第一次支付
     */
    private void CountFirstPay() {
        mAccountUid = getAccountUid();
        MyHttpRequest.getInstance().payRecordListRequest(this, "Umeng",
                new QGHttpHandler<List<PayItem>>(this) {
                    @Override
                    public void onGetDataSuccess(List<PayItem> data) {
                        boolean hasPayedBefore = false;
                        // Any record whose uid equals the current account counts as a previous
                        // payment.
                        for (PayItem payItem : data) {
                            if (payItem.getUid().equals(mAccountUid)) {
                                hasPayedBefore = true;
                            }
                        }
                        //统计用户第一次支付信息
                        if (!hasPayedBefore) {
                            Map<String, String> firstPayMap = new HashMap<>();
                            firstPayMap.put("first_pay", mAccountUid);
                            // The event value is mBPrice parsed as an int, so a non-integer or
                            // null mBPrice throws NumberFormatException.
                            MobclickAgent.onEventValue(SignPayActivity.this, "pay_price", firstPayMap, Integer.parseInt(mBPrice));
                        }
                    }
                });
    }

    /**
     * 添加第一次支付用户
     *
     */
    public void addFirstPay() {
        String payAmount = "";
        // A zero mBPrice falls back to mPrice. For example, mBPrice "0" with mPrice "30" records
        // 30, and mBPrice "25" records 25.
        if (Integer.parseInt(mBPrice) == 0) {
            payAmount = mPrice;
        } else {
            payAmount = mBPrice;
        }
        MyHttpRequest.getInstance().payRecordAddRequest(this, "Umeng",
                mAccountUid, mCrid, payAmount, new QGHttpHandler<Object>(this) {
                    @Override
                    public void onGetDataSuccess(Object data) {

                    }
                });
    }

    /**
     * 请求签名
     * 调用支付回调
     *
     * @param from 启用哪个支付方式
     */
    private void getPayInfo(final int from) {
        // The progress dialog opened here is closed by disMissDialog in the failure handlers and
        // in the confirmation callbacks.
        showProgressDialog(false);
        if (PAY_ALIPAY == from) {// 支付宝支付
            MyHttpRequest.getInstance().payAlipayRequest(this, mCrid,
                    new QGHttpHandler<OrderInfoAlipay>(this) {
                        @Override
                        public void onGetDataSuccess(OrderInfoAlipay data) {

                            // The pay_success event is counted as soon as the order is obtained,
                            // before the user completes the payment.
                            umengEventCountPay("ALIPAY");
                            doAliPay(data.getOrderInfo(), data.getOid());

                        }

                        @Override
                        public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                            super.onFailure(statusCode, message, responseString, throwable);
                            // On failure the submit gate is reset so the user can try again.
                            canShow = true;
                            mMaterialDialog = null;
                            Log.d("print", "onFailure: " + "支付宝");
                            disMissDialog();
                        }
                    });
        } else {
            // 微信支付
            MyHttpRequest.getInstance().payTencentRequest(this, mCrid,
                    responseString -> {

                        umengEventCountPay("WECHAT");

                        // The body may arrive wrapped in a callback call. For example,
                        // cb({"code":"1"}) is cut to the text between the first ( and the last ),
                        // which is {"code":"1"}.
                        if (!responseString.startsWith("{")) {
                            responseString = responseString.substring(responseString.indexOf("(") + 1, responseString.lastIndexOf(")"));
                        }
                        LogUtils.e(responseString);
                        JSONObject jObject;
                        try {
                            jObject = new JSONObject(responseString);
                            // Only code "1" together with a data.tenpay object launches WeChat;
                            // any other reply resets the submit gate and closes the progress
                            // dialog.
                            if (jObject.has("code") && "1".equals(jObject.getString("code")) && jObject.has("data") && jObject.getJSONObject("data").has("tenpay")) {
                                SharedPreferUtil.getInstance().setString(PREF_KEY_TENPAY_OID, jObject.getJSONObject("data").getString("oid"));
                                doWxPay(jObject.getJSONObject("data").getJSONObject("tenpay"));
                            } else {
                                canShow = true;
                                mMaterialDialog = null;
                                disMissDialog();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            canShow = true;
                            mMaterialDialog = null;
                            disMissDialog();
                        }
                    }, volleyError -> {
                        canShow = true;
                        mMaterialDialog = null;
                        Log.d("print", "onFailure: " + "微信");
                        disMissDialog();
                    });
        }

    }

    private void umengEventCountPay(String pay_type) {
        //统计支付方式
        HashMap<String, String> map = new HashMap<>();
        map.put("PAY_TYPE", pay_type);
        MobclickAgent.onEvent(this, "pay_success", map);
        // Also reports the fixed submit_info string array, with the value 5, against the same
        // pay_success event.
        MobclickAgent.onEvent(this, Arrays.asList(getResources().getStringArray(R.array.submit_info)), 5, "pay_success");
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //支付宝支付结果
                case MSG_ALI_PAY_RESULT:
                    // AliPayResult parses the raw string that PayTask.pay returned.
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    String oid = msg.getData().getString("oid");
                    String outTradeNo = null;
                    // The result is a list separated by &. The whole matching segment, key
                    // included, is kept and the last match wins, so "a=1&out_trade_no=X&b=2"
                    // yields "out_trade_no=X". The value stays null if nothing matches.
                    String[] split = payResult.getResult().split("&");
                    for (String aSplit : split) {
                        if (aSplit.startsWith("out_trade_no")) {
                            outTradeNo = aSplit;
                        }
                    }
// 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Success keeps the submit gate locked. The 8000 branch leaves canShow
                        // unchanged but still asks the server to confirm.
                        canShow = false;
                        checkAliPayResult(oid, "9000", outTradeNo);
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 判断resultStatus 为“8000”则代表支付结果可能正在处理中
                        checkAliPayResult(oid, "8000", outTradeNo);
                    } else {
                        // Any other status is a failure, so the gate is reset and the progress
                        // dialog closed.
                        canShow = true;
                        mMaterialDialog = null;
                        disMissDialog();
                        // 支付宝支付失败
                        showToast("支付失败");
                    }
                    break;
            }
        }
    }
    /**
     * Set in findViews. The Alipay worker checks it for null before posting.
     */
    private MyHandler mMyHandler;

    /**
     * 支付宝支付
     */
    private void doAliPay(final String orderInfo, final String oid) {

        /**
         * 异步处理,起线程支付
         */
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(SignPayActivity.this);
            // 调用支付接口，获取支付结果
            String result = alipay.pay(orderInfo, true);
            // PayTask.pay blocks until the Alipay flow ends, so it runs off the main thread. The
            // result comes back as a Message carrying the raw string, with the server order id in
            // its Bundle.
            Message msg = new Message();
            msg.what = MSG_ALI_PAY_RESULT;
            msg.obj = result;
            Bundle bundle = new Bundle();
            bundle.putString("oid", oid);
            msg.setData(bundle);
            if (null != mMyHandler) {
                mMyHandler.sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
    }

    /**
     * 微信支付
     */
    private void doWxPay(JSONObject jObject) {
        try {
            PayReq pReq = new PayReq();
            pReq.appId = jObject.getString("appid");
            pReq.partnerId = jObject.getString("partnerid");
            pReq.prepayId = jObject.getString("prepayid");
            pReq.packageValue = jObject.getString("package");
            pReq.nonceStr = jObject.getString("noncestr");
            pReq.timeStamp = jObject.getString("timestamp");
            pReq.sign = jObject.getString("sign");
            // The app id received with this order is registered before the request is sent.
            mIwxApi.registerApp(jObject.getString("appid"));
            // Without the WeChat app the request goes nowhere and no result ever comes back.
            if (!mIwxApi.sendReq(pReq)) {
                canShow = true;
                mMaterialDialog = null;
                disMissDialog();
                showToast("支付失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void checkAliPayResult(String oid, String resultCode, String resultStr) {
        // Sends the server order id, the status code and the out_trade_no segment for server-side
        // confirmation.
        MyHttpRequest.getInstance().payAlipayCallBackRequest(this, oid, resultCode, resultStr,
                new QGHttpHandler<Object>(this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        paySuccess();
                    }

                    @Override
                    public void onFinish() {
                        // onFinish closes the progress dialog and this screen.
                        super.onFinish();
                        disMissDialog();
                        finish();
                    }
                });
    }

    /**
     * 微信支付回调
     */
    public void checkTenPayResult(String resultCode) {
        LogUtils.e("PREF_KEY_TENPAY_OID:" + SharedPreferUtil.getInstance().getString(PREF_KEY_TENPAY_OID));
        // The progress dialog is closed whenever a confirmation dialog is still held.
        if (null != mMaterialDialog) {
            disMissDialog();
        }
        // Result codes "-1" and "-2" only reset the submit gate and leave the screen open. Every
        // other code is sent to the server together with the order id stored in getPayInfo.
        if ("-1".equals(resultCode) || "-2".equals(resultCode)) {
            disMissDialog();
            mMaterialDialog = null;
            canShow = true;
        }
        if (!"-1".equals(resultCode) && !"-2".equals(resultCode)) {
            MyHttpRequest.getInstance().payTencntCallBackRequest(this, SharedPreferUtil.getInstance().getString(PREF_KEY_TENPAY_OID), resultCode,
                    new QGHttpHandler<Object>(this) {
                        @Override
                        public void onGetDataSuccess(Object data) {
                            paySuccess();
                        }

                        @Override
                        public void onFinish() {
                            super.onFinish();
                            disMissDialog();
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking here is paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
