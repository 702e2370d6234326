/*
 * Shows the confirmation screen after a sign-up or a paid sign-up. It reads the entrant's title,
 * avatar, group and price from the launching Intent, fills the bound views, and wires the title
 * bar's home and share buttons. setViews stores the entrant name, avatar URL and contest id in
 * fields. The share listener registered in registerListeners later reads those fields, together
 * with the text already shown in the price and group views, so the shared URL matches what the
 * screen displays. When no entrant name was passed, sharing falls back to the logged-in account's
 * nickname and avatar.
 */
package com.torletia.video.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.constants.GlobalValue;
import com.torletia.video.customview.RoundImageView;
import com.torletia.video.customview.ShareView;
import com.torletia.video.customview.TitleBarView;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 报名成功   ||   报名缴费成功
 */

public class SignSuccessActivity extends BaseActivity {

    /**
     * Intent extra keys read in setViews: IMG holds the avatar image URL, GROUP the group label
     * and PRICE the fee as text.
     */
    public static final String IMG = "IMG";
    public static final String GROUP = "group";
    public static final String PRICE = "price";
    @BindView(R.id.title_bar)
    TitleBarView mTitleBar;
    @BindView(R.id.activity_workUpload_tv_guide)
    TextView mActivityWorkUploadTvGuide;
    @BindView(R.id.activity_sign_btn_go)
    Button mActivitySignBtnGo;
    @BindView(R.id.activity_signSuccess_img_head)
    RoundImageView mActivitySignSuccessImgHead;
    @BindView(R.id.activity_signSuccess_tv_name)
    TextView mActivitySignSuccessTvName;
    @BindView(R.id.activity_signSuccess_tv_group)
    TextView mActivitySignSuccessTvGroup;
    @BindView(R.id.activity_signPaySuccess_tv_money_symbol)
    TextView mActivitySignPaySuccessTvMoneySymbol;
    @BindView(R.id.activity_signPaySuccess_tv_money)
    TextView mActivitySignPaySuccessTvMoney;
    private final String TAG = "SignSuccessActivity";
    /**
     * Entrant avatar URL and name from the extras, set to "" when absent so the share listener can
     * test the name with isNotBlank and encode both values.
     */
    private String game_join_user_head = "";
    private String game_join_username = "";
    /**
     * Contest id that String.format substitutes into the share URL template.
     */
    private String mCpid = "";

    @Override
    public int getChildView() {
        return R.layout.activity_sign_success;
    }

    @Override
    protected void findViews() {

    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        // The "title" extra is used twice: as the title bar text here and as the entrant name
        // shown further down.
        mTitleBarView.setTitleText("" + intent.getStringExtra("title"));
        game_join_user_head = intent.getStringExtra("game_join_user_head") == null ? "" : intent.getStringExtra("game_join_user_head");
        mCpid = intent.getStringExtra("mCpid") == null ? "" : intent.getStringExtra("mCpid");
        game_join_username = intent.getStringExtra("game_join_username") == null ? "" : intent.getStringExtra("game_join_username");
        MyLog.i(TAG, "TITLE=" + intent.getStringExtra("title"));
        MyLog.i(TAG, "game_join_username=" + game_join_username);
        MyLog.i(TAG, "game_join_user_head=" + game_join_user_head);
        ImageLoader.getInstance().loadRoundImageByGlide(this, intent.getStringExtra(IMG),
                mActivitySignSuccessImgHead, R.drawable.icon_submit_head_bg);
        MyLog.i(TAG, "IMG=" + intent.getStringExtra(IMG));
        // A blank title or group falls back to the R.string.none text, and that fallback text is
        // what the share URL later sends as cgname.
        mActivitySignSuccessTvName.setText(StringUtil.isBlank(intent.getStringExtra("title")) ?
                getString(R.string.none) : intent.getStringExtra("title"));
        mActivitySignSuccessTvGroup.setText(StringUtil.isBlank(intent.getStringExtra(GROUP)) ?
                getString(R.string.none) : intent.getStringExtra(GROUP));
        String price = intent.getStringExtra(PRICE);
        // Only the exact strings "0", "0.0" and "0.00" count as free: they show 免费 and hide the
        // currency symbol. "0.000" or "12.5" is shown as given, with the symbol. The displayed
        // text, including 免费, is later encoded as the share URL's price parameter.
        if ("0.0".equals(price) || "0".equals(price) || "0.00".equals(price)) {
            mActivitySignPaySuccessTvMoney.setText("免费");
            mActivitySignPaySuccessTvMoneySymbol.setVisibility(View.GONE);
        } else
            mActivitySignPaySuccessTvMoney.setText(price);
        mTitleBarView.setToIndex();
        mTitleBarView.setToIndexOnclickListener((View v) -> {
            MyLog.i(TAG, "跳到首页");
            Intent intent = new Intent(mContext, MainActivity.class);
            // NEW_TASK combined with CLEAR_TASK empties the current task before MainActivity
            // starts, so pressing back from the home screen does not return to this sign-up flow.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            mContext.startActivity(intent);
        });
    }

    @Override
    public void registerListeners() {
        mTitleBarView.setBtnRight(R.drawable.icon_pop_share_blod);
        mTitleBarView.setBtnRightOnclickListener((View v) -> {
            String shareUrl;
            if (StringUtil.isNotBlank(game_join_username)) {
                // SHARE_IP plus URL_SHARE_signup forms a format template that receives mCpid.
                // Every appended value goes through Uri.encode so Chinese names, 免费 or spaces stay
                // valid in the query. The share card's title is the passed name followed by
                // 的参赛成就！, and its image is the passed avatar.
                shareUrl = String.format(SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_signup, mCpid) + "&adatar=" + Uri.encode(game_join_user_head)
                        + "&username=" + Uri.encode(game_join_username) + "&price=" + Uri.encode(mActivitySignPaySuccessTvMoney.getText().toString()) +
                        "&cgname=" + Uri.encode(mActivitySignSuccessTvGroup.getText().toString());
                MyLog.i(TAG, "shareUrl=" + shareUrl);
                new ShareView((Activity) mContext).show(game_join_username + "的参赛成就！", "快来膜拜他吧！", shareUrl, game_join_user_head);
            } else {
                // Without an entrant name, the same URL is built from the logged-in account's
                // avatar and nickname read from SharedPreferUtil, and the share card shows that
                // account instead.
                shareUrl = String.format(SharedPreferUtil.SHARE_IP + GlobalValue.URL_SHARE_signup, mCpid) + "&adatar=" + Uri.encode(SharedPreferUtil.getInstance().getAccountHeadUrl())
                        + "&username=" + Uri.encode(SharedPreferUtil.getInstance().getAccountNick()) + "&price=" + Uri.encode(mActivitySignPaySuccessTvMoney.getText().toString()) +
                        "&cgname=" + Uri.encode(mActivitySignSuccessTvGroup.getText().toString());

                MyLog.i(TAG, "shareUrl=" + shareUrl);
                new ShareView((Activity) mContext).show(SharedPreferUtil.getInstance().getAccountNick() + "的参赛成就！", "快来膜拜他吧！", shareUrl, SharedPreferUtil.getInstance().getAccountHeadUrl());

            }
        });
        // The go button only closes this screen, returning to the activity beneath it.
        mActivitySignBtnGo.setOnClickListener((View view) -> finish());
    }

    @Override
    public void doOtherEvents() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind fills the @BindView fields from the inflated layout once the base
        // onCreate has run.
        ButterKnife.bind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking: this call and the onPause one below must stay paired for page
        // statistics to be counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
