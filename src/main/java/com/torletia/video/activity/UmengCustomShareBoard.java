/*
 * Builds a full-screen popup share panel whose buttons either hand a platform to the Umeng social
 * service, open the SMS composer, or close the panel. The constructor stores the activity, title
 * and SMS flag, then inflates the layout, so the flag is already set when inflation decides
 * whether the SMS row is visible. All buttons route to the single onClick switch. The five
 * platform buttons go through performShare, whose completion callback shows a success or failure
 * toast and dismisses the popup.
 */
package com.torletia.video.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.torletia.video.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 自定义分享面板
 * 
 */
public class UmengCustomShareBoard extends PopupWindow implements
		View.OnClickListener {

	private Activity mActivity;
	/**
	 * Umeng service obtained from the factory under the "com.umeng.share" descriptor; performShare
	 * posts every platform share through it.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private String videoTitle;
	/**
	 * When false, the SMS button and its label are set GONE, so they take no space in the layout.
	 */
	private boolean isSMSIconShow;

	/**
	 * @param activity
	 *            传入要分享的Activity组件，传入this
	 */
	public UmengCustomShareBoard(Activity activity, String videoTitle,
			boolean isSMSIconShow) {
		super(activity);
		this.mActivity = activity;
		this.videoTitle = videoTitle;
		this.isSMSIconShow = isSMSIconShow;
		// Must come after the field assignments above because initView reads isSMSIconShow.
		initView(activity);
	}

	@SuppressLint("InflateParams")
	private void initView(Context context) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.custom_share_board, null);

		view.findViewById(R.id.share_board_wechat_ImageButton)
				.setOnClickListener(this);
		view.findViewById(R.id.share_board_wechat_circle_ImageButton)
				.setOnClickListener(this);
		view.findViewById(R.id.share_board_qzone_ImageButton)
				.setOnClickListener(this);
		view.findViewById(R.id.share_board_sina_ImageButton)
				.setOnClickListener(this);
		view.findViewById(R.id.share_board_qq_ImageButton).setOnClickListener(
				this);
		view.findViewById(R.id.share_board_cancel_TextView).setOnClickListener(
				this);
		view.findViewById(R.id.share_board_bg_RelativeLayout)
				.setOnClickListener(this);
		// This id has no case in onClick, so a click on it does nothing.
		view.findViewById(R.id.share_board_RelativeLayout).setOnClickListener(
				this);

		// 短信 start
		TextView smsTextView = (TextView) view
				.findViewById(R.id.share_board_sms_TextView);
		ImageButton smsImageButton = (ImageButton) view
				.findViewById(R.id.share_board_sms_ImageButton);
		smsImageButton.setOnClickListener(this);
		if (isSMSIconShow) {
			smsImageButton.setVisibility(View.VISIBLE);
			smsTextView.setVisibility(View.VISIBLE);
		} else {
			smsImageButton.setVisibility(View.GONE);
			smsTextView.setVisibility(View.GONE);
		}
		// 短信 end

		this.setContentView(view);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// Together with setFocusable(true), a non-null background lets a PopupWindow close on the
		// Back key or an outside touch; the empty BitmapDrawable supplies one without drawing
		// anything.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setFocusable(true);
	}

	/**
	 * 重写View.OnClick 方法，在该方法里判断view的id已设置不同的动作
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_board_wechat_ImageButton:
			performShare(SHARE_MEDIA.WEIXIN);
			break;
		case R.id.share_board_wechat_circle_ImageButton:
			performShare(SHARE_MEDIA.WEIXIN_CIRCLE);
			break;
		case R.id.share_board_qzone_ImageButton:
			performShare(SHARE_MEDIA.QZONE);
			break;
		case R.id.share_board_sina_ImageButton:
			performShare(SHARE_MEDIA.SINA);
			break;
		case R.id.share_board_qq_ImageButton:
			performShare(SHARE_MEDIA.QQ);
			break;
		case R.id.share_board_sms_ImageButton:// 发送短信
			// "smsto:" with no address opens the messaging app with the recipient left blank, and
			// the "sms_body" extra pre-fills the text with the video title between a fixed prefix
			// and suffix.
			Uri uri = Uri.parse("smsto:");
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
			intent.putExtra("sms_body", "易赛天下-" + videoTitle + "-快报名参加");
			mActivity.startActivity(intent);
			dismiss();
			break;
		// Tapping the background and tapping the cancel label both just close the panel.
		case R.id.share_board_bg_RelativeLayout:
		case R.id.share_board_cancel_TextView:
			dismiss();
			break;
		}
	}

	/**
	 * 执行分享的方法
	 */
	private void performShare(SHARE_MEDIA platform) {
		// Turns off the library's own toast, so only the toast built in onComplete is shown.
		mController.getConfig().closeToast();// 关闭友盟的toast提示框
		mController.postShare(mActivity, platform, new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {

			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode,
					SocializeEntity entity) {
				String showText;
				// 200 is the only code treated as success; any other value shows the failure
				// string, and the popup is dismissed in both cases.
				if (eCode == 200) {
					showText = mActivity.getResources().getString(
							R.string.custom_share_board_share_success);
				} else {
					showText = mActivity.getResources().getString(
							R.string.custom_share_board_share_failed);
				}
				Toast.makeText(mActivity, showText, Toast.LENGTH_SHORT).show();
				dismiss();
			}
		});
	}

}
