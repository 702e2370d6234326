/*
 * Holds static helpers that start screens, pick or capture media and show bottom-style dialogs,
 * all driven from a caller's Context, which most methods cast to Activity. The shoot and photo
 * dialogs each keep one static BaseDialog that a click or dismissal clears, so a later call builds
 * a fresh one. Camera, gallery and crop requests return through the caller's onActivityResult
 * under the public request codes, while the shoot dialog uses code 5 for both local video and
 * drafts. takePhoto saves the target path in preferences before launching the camera so the result
 * handler can find the file.
 */
package com.torletia.video.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.activity.DraftActivity;
import com.torletia.video.activity.LoginActivity;
import com.torletia.video.activity.MainActivity;
import com.torletia.video.activity.MyPersonCenterActivity;
import com.torletia.video.activity.OtherPersonCenterActivity;
import com.torletia.video.activity.ShootActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.customview.ShareView;

import java.io.File;
import java.util.List;

public class ActivityTool {
    private static String TAG = "ACTIVITYTOOL";
    /**
     * Last artist id parsed by WebtoAcitivityTool; it is 0 when parsing failed and is left set
     * between calls.
     */
    static int star_id = 0;
    /**
     * Dialog of the current showShootPop call, or null when none is open; shared by every caller.
     */
    private static BaseDialog mBaseDialog = null;
    private static BaseDialog mBasePictureDialog = null;

    /**
     * Request codes that the calling Activity's onActivityResult receives for the camera, gallery
     * and crop results.
     */
    public static final int BLANK_REQUEST_FOR_CAMERA = 9000;
    public static final int BLANK_REQUEST_GALLERY = 9001;
    public static final int PHOTO_REQUEST_CUT = 9002;

	/**
	 * 如果点击webview中的链接,看是否要跳转到自己的activity
	 */
	public static void WebtoAcitivityTool(Context context, WebView view, String url) {
		MyLog.i(TAG , "url="+url);
		Uri uri = Uri.parse(url);
		String scheme = Uri.parse(url).getScheme();
		// Only http and https URLs with "/web/artistBasicSel" in them are checked for an id; every
		// other URL, and an id of 0, is loaded in the WebView as is.
		if (TextUtils.equals("http", scheme) || TextUtils.equals("https", scheme)) {
			if (url.contains("/web/artistBasicSel")) {
				if (uri != null) {
					String starID_url = uri.getPath();
					// The last path segment must be an integer. For example,
					// ".../web/artistBasicSel/42" gives 42. A non-numeric or missing segment gives
					// 0. The value stays in the static field after the call.
					try {
						star_id = Integer.valueOf(uri.getLastPathSegment());
					} catch (NumberFormatException e) {
						star_id = 0;
					}
					if(star_id != 0) {
						Intent intent = new Intent();
						intent.putExtra("star_id", star_id);
						// A non-zero id leaves the page unchanged and passes the id as the
						// "star_id" extra.
						context.startActivity(intent);
					} else {
						view.loadUrl(url);
					}
				}
			} else {
				view.loadUrl(url);
			}
		} else {
			view.loadUrl(url);
		}
	}


    /***
     * 获取顶部界面
     */
    public static boolean getTopApp(Context mContext) {
        boolean mTopActivity = false;
        // Returns true only when the top task's top activity has exactly this class name; an empty
        // or null task list leaves the name empty, giving false.
        String lockAppName = "com.sjkj.soujiyule.acitivity.PhoneLoginIndexActivity";
        String topActivityName = "";
        ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = am.getRunningTasks(1);
        if (runningTasks != null && !runningTasks.isEmpty()) {
            ActivityManager.RunningTaskInfo taskInfo = runningTasks.get(0);
            topActivityName = taskInfo.topActivity.getClassName();
        }
        if (lockAppName.equals(topActivityName)) {
            mTopActivity = true;
        } else {
            mTopActivity = false;
        }
        return mTopActivity;
    }

    public static void freshView(final Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK works only together with NEW_TASK; together they drop the existing back stack
        // so MainActivity becomes the only screen, and NEW_TASK also allows a non-Activity
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

	/***
     * 显示拍摄的弹出框
     * isHideClose 是否隐藏关闭按钮
     * isHideDrafts 是否隐藏草稿
     * isHideLoacal 是否隐藏本地视频
     *
     * ***/
    public static void showShootPop(final Context context, String title, boolean isHideClose, boolean isHideDrafts, boolean isHideLoacal) {
        // The layout is inflated against a throwaway parent with attach false so its root layout
        // params are kept without adding it anywhere.
        View shootView = LayoutInflater.from(context).inflate(R.layout.dialog_for_shoot, new LinearLayout(context), false);
        View.OnClickListener onClickListener = v -> {
            // When OnClickUtil.isTooFast() is true the click is ignored entirely and the dialog
            // stays open.
            if (!OnClickUtil.isTooFast()) {
                switch (v.getId()) {
                    // The close button has no case and reaches the dismiss below, so it only
                    // closes the dialog.
                    case R.id.layout_shoot_game:
                        Intent intent = new Intent(context, ShootActivity.class);
                        intent.putExtra("publicVideoType", 1);
                        intent.putExtra("from_type", 1);
                        ((Activity)context).startActivity(intent);
                        break;
                    case R.id.layout_shoot_loacal:
                        Intent intentvideo = new Intent();
                        // Below API 19 there is no ACTION_OPEN_DOCUMENT, so the older GET_CONTENT
                        // picker is used; both ask for any video type.
                        if (Build.VERSION.SDK_INT < 19) {
                            intentvideo.setAction(Intent.ACTION_GET_CONTENT);
                            intentvideo.setType("video/*");
                        } else {
                            intentvideo.setAction(Intent.ACTION_OPEN_DOCUMENT);
                            intentvideo.addCategory(Intent.CATEGORY_OPENABLE);
                            intentvideo.setType("video/*");
                        }
                        ((Activity)context).startActivityForResult(intentvideo,5);
                        break;
                    case R.id.layout_shoot_drafts:
                        Intent intent_drafts = new Intent(context, DraftActivity.class);
                        intent_drafts.putExtra("publicVideoType", 1);
                        ((Activity)context).startActivityForResult(intent_drafts,5);
                        break;
                    default:
                        break;
                }
                // Dismiss runs before clearing the field; the dismiss listener also clears it, but
                // only when the field still holds that same dialog.
                mBaseDialog.dismiss();
                mBaseDialog = null;
            }
        };
        // Hidden entries keep their click listeners below, which is harmless because a GONE view
        // cannot be clicked.
        if (isHideClose)
            shootView.findViewById(R.id.layout_shoot_img_close).setVisibility(View.GONE);
        if (isHideDrafts)
            shootView.findViewById(R.id.layout_shoot_drafts).setVisibility(View.GONE);
        if (isHideLoacal)
            shootView.findViewById(R.id.layout_shoot_loacal).setVisibility(View.GONE);
        shootView.findViewById(R.id.layout_shoot_img_close).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_game).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_drafts).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_loacal).setOnClickListener(onClickListener);
        TextView mlayoutShootGameTitle = (TextView) shootView.findViewById(R.id.layout_shoot_game_title);
        mlayoutShootGameTitle.setText("" + title);

        // A dialog from an earlier call that is still open is reused; closing it clears the field.
        if (mBaseDialog == null) {
            mBaseDialog = new BaseDialog((Activity) context);
            mBaseDialog.setOnDismissListener(dialog -> {
                if (mBaseDialog == dialog) {
                    mBaseDialog = null;
                }
            });
        }
        mBaseDialog.setCanceledOnTouchOutside(true);
        // The cast to Activity above assumes an Activity context; showing is skipped when the
        // Activity is finishing, leaving the new dialog stored but unshown.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            mBaseDialog.show(shootView);
        }
    }


    private static void takePhoto(Context context) {
        String path = FileHelper.getInstance().getCurrentPhotoPath();
        LogUtils.d("图片暂存路径:" + path);
        // The camera writes to this file and returns no path, so the path is stored under
        // "CurrentPhotoPath" for the BLANK_REQUEST_FOR_CAMERA handler to read back.
        SharedPreferUtil.getInstance().setString("CurrentPhotoPath", path);
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
        ((Activity)context).startActivityForResult(intentCamera, BLANK_REQUEST_FOR_CAMERA);
    }

    private static void pickImageFromGallery(Context context) {
        // ACTION_PICK on the external images table returns a content Uri of the chosen image under
        // BLANK_REQUEST_GALLERY.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ((Activity)context).startActivityForResult(intent, BLANK_REQUEST_GALLERY);
    }

    private void startPhotoZoom(Context context, Uri uri, int size, Uri mCropUri) {
        // Asks a crop activity for a square cut (aspect 1:1) scaled to size by size pixels, for
        // example 300 gives a 300x300 JPEG.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        // With return-data false the bitmap is not put in the result extras; the cropped image is
        // written to mCropUri instead and reported under PHOTO_REQUEST_CUT.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        ((Activity) context).startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /***
     * 选择照片的弹出框
     * isHideClose 是否隐藏关闭按钮
     * isHideLoacal 是否隐藏本地相册
     *
     * ***/
    public static void showSelectPhotoPop(final Context context, String title, boolean isHideClose, boolean isHideLoacal) {
        View shootView = LayoutInflater.from(context).inflate(R.layout.dialog_for_select_photo, new LinearLayout(context), false);
        View.OnClickListener onClickListener = v -> {
            if (!OnClickUtil.isTooFast()) {
                Intent intent = null;
                switch (v.getId()) {
                    // The camera and gallery entries start their own activities for result; the
                    // close button falls to default and only dismisses.
                    case R.id.layout_shoot_game:
                        takePhoto(context);
                        break;
                    case R.id.layout_shoot_loacal:
                        pickImageFromGallery(context);
                        break;
                    default:
                        break;
                }
                if (intent != null) {
                    if (!SharedPreferUtil.getInstance().isLogined()) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    } else {
                        context.startActivity(intent);
                    }
                }
                mBasePictureDialog.dismiss();
                mBasePictureDialog = null;
            }
        };

        if (isHideClose)
            shootView.findViewById(R.id.layout_shoot_img_close).setVisibility(View.GONE);
        if (isHideLoacal)
            shootView.findViewById(R.id.layout_shoot_loacal).setVisibility(View.GONE);
        shootView.findViewById(R.id.layout_shoot_img_close).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_game).setOnClickListener(onClickListener);
        shootView.findViewById(R.id.layout_shoot_loacal).setOnClickListener(onClickListener);
        TextView mlayoutShootGameTitle = (TextView) shootView.findViewById(R.id.layout_shoot_game_title);
        mlayoutShootGameTitle.setText("" + title);

        // A still-open dialog from an earlier call is reused and gets the new content view.
        if (mBasePictureDialog == null) {
            mBasePictureDialog = new BaseDialog((Activity) context);
        }
        mBasePictureDialog.setCanceledOnTouchOutside(true);
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            mBasePictureDialog.show(shootView);
        }
        // Set after show, so it takes effect for this dismissal; it hides, cancels and clears the
        // field only if the field is still non-null.
        mBasePictureDialog.setOnDismissListener(dialog -> {
            if(mBasePictureDialog!=null){
                mBasePictureDialog.hide();
                mBasePictureDialog.cancel();
                mBasePictureDialog=null;
            }
        });
    }

    public static void share(Context context,String title,String txt,String url,String imgUrl){
        // ShareView takes the Activity and shows the title, text, link and image URL passed in.
        ShareView shareView=new ShareView((Activity) context);
        shareView.show(title,txt,url,imgUrl);
    }

    public static void toCenterActivity(Context mContext, String searchUid){
        // A blank uid opens nothing; the signed-in account's own uid opens its own centre, any
        // other opens the other-user centre with "searchUid" set.
        if (StringUtil.isNotBlank(searchUid)) {
            if( searchUid.equals(SharedPreferUtil.getInstance().getAccountUid())){
               mContext.startActivity(new Intent(mContext, MyPersonCenterActivity.class));
           }else {
               mContext.startActivity(new Intent(mContext, OtherPersonCenterActivity.class).putExtra("searchUid", searchUid));
           }
        }
    }



}
