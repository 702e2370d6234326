/*
 * Submits a painting to a competition: the user shoots or picks a photo, it is compressed, named,
 * uploaded to Qiniu storage, and then registered with the server. Extras supply the competition
 * id, an optional existing work id, an image URL, the game type and whether the user started the
 * entry. doOtherEvents loads an existing work's title and image and looks up the painting category
 * id. When mPathPaint holds a local path, submit() calls upLoadImg; that method gets a token,
 * uploads the file, swaps mPathPaint for the returned URL and calls submit() again, which then
 * posts to the team or platform endpoint. mPathPaint, mImgUrl and file are state shared by the
 * picker, the compressor and the upload.
 */
package com.torletia.video.activity.paint_extend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.entity.GetTokenBean;
import com.torletia.video.entity.WorkCategory;
import com.torletia.video.entity.WorkDetail;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.FileHelper;
import com.torletia.video.utils.FileUtils;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.MyLog;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.UriUtils;
import com.qiniu.android.storage.UploadManager;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * @Des:作品提交
 */
public class SubmitPaintingActivity extends BaseActivity {
    private EditText mEtWorkName;
    private Button mBtnGo;
    /**
     * Competition id from the "crid" extra, passed to both submit endpoints.
     */
    private String mCrid;
    private ImageView mImgPaint;
    private RelativeLayout mRlPaint;
    @BindView(R.id.activity_submit_painting_img_placeholder)
    ImageView mImgPlaceholder;
    @BindView(R.id.ivShowBigImg)
    ImageView mIvShowBigImg;
    private Bitmap mBmp;

    private Context context = this;

    private final String TAG = SubmitPaintingActivity.class.getSimpleName();
    /**
     * Work id from the "wid" extra; the ""+ prefix turns a missing extra into the text "null".
     * When not blank, doOtherEvents loads that work.
     */
    private String mWid = "";
    /**
     * Set by the category lookup; it stays null if no category matches or that request has not yet
     * returned.
     */
    private String mWcid;
    private String mWorkName;
    /**
     * Image to submit. It holds a local file path after picking or compressing, or an http URL
     * after upload or when loaded from an existing work. submit() tells the two apart by its
     * prefix.
     */
    private String mPathPaint;
    /**
     * When not blank, tapping the image area opens a preview instead of the picker.
     */
    private String mImgUrl = "";
    //游戏类型:1平台活动，2群组活动
    private int mGameType;
    /**
     * For game type 2, submitting is allowed only when this is true.
     */
    private boolean isApplicantSelf;
    private BaseDialog dialog;
    private String mAbsolutePathPaint;
    /**
     * Camera output location. It is saved in onSaveInstanceState and restored in onCreate, so the
     * camera result can still be found if the activity is recreated while the camera is open.
     */
    private Uri mUri;
    /**
     * The picker sheet view, inflated once and reused on later opens.
     */
    private View avatorView;
    /**
     * The most recently picked original file; the preview shows it in preference to mImgUrl.
     */
    File file = null;
    private static final int BLANK_REQUEST_FOR_CAMERA = 9000;
    private static final int BLANK_REQUEST_GALLERY = 9001;
    private static final int PHOTO_REQUEST_CUT = 9002;
    public int getChildView() {
        return R.layout.activity_submit_painting;
    }
    @Override
    protected void findViews() {
        // Keeps the screen on while this activity is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        intent = getIntent();
        mCrid = intent.getStringExtra("crid");
        MyLog.i(TAG,"mCrid="+mCrid);
        mWid = ""+intent.getStringExtra("wid");
        mImgUrl = intent.getStringExtra("IMG_URL");
        // Defaults to 1, a platform activity, when the extra is missing.
        mGameType = intent.getIntExtra("gameType",1);
        isApplicantSelf = intent.getBooleanExtra("isApplicantSelf",false);
        // One dialog instance, reused each time the picker sheet is shown.
        dialog = new BaseDialog(this);
        mBtnGo=findAndCastView(R.id.activity_submit_painting_btn_go);
        mImgPaint=findAndCastView(R.id.activity_submit_painting_img);
        mRlPaint=findAndCastView(R.id.activity_submit_painting_rl);
        mEtWorkName=findAndCastView(R.id.activity_submit_painting_et_workName);
    }
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("作品提交");
    }
    public void registerListeners(){
        View.OnClickListener onClickListener=new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.activity_submit_painting_rl:
                        // With an image already chosen, a tap shows the large preview, and the
                        // title bar's more button reopens the picker. Without one, the picker
                        // opens directly.
                        if (StringUtil.isNotBlank(mImgUrl)) {
                            transition();
                        }else {
                            showAvatarDialog();
                        }
                        break;
                    case R.id.activity_submit_painting_btn_go:
                        mWorkName=getEditTextContent(mEtWorkName);
                        // The name is checked before the image, so only the first missing item is
                        // reported.
                        if(StringUtil.isBlank(mWorkName)){
                            showToast("请填写作品名称");
                        }else if(StringUtil.isBlank(mPathPaint)){
                            showToast("请上传参赛作品");
                        }else{
                            /**
                             * 先上传图片到七牛云存储，获取图片地址成功后，再提交作品
                             */
                            submit();
                        }
                        break;
                    case R.id.ivShowBigImg:
                        // Tapping the large preview hides it again.
                        mIvShowBigImg.setVisibility(View.GONE);
                        break;
                }
            }
        };
        mBtnGo.setOnClickListener(onClickListener);
        mRlPaint.setOnClickListener(onClickListener);
        mIvShowBigImg.setOnClickListener(onClickListener);
    }
    private void transition() {
        mTitleBarView.setBtnRight(R.drawable.icon_title_more1);
        mTitleBarView.setBtnRightOnclickListener(view -> showAvatarDialog());
        mIvShowBigImg.setVisibility(View.VISIBLE);
        // A freshly picked local file takes priority over the remote URL, so the newer photo is
        // shown.
        if(file!=null) {
            ImageLoader.getInstance().loadImageByGlide(this, file, mIvShowBigImg);
        }else if(StringUtil.isNotBlank(mImgUrl))
            ImageLoader.getInstance().loadImageByGlide(this, mImgUrl, mIvShowBigImg);
    }
    public void doOtherEvents() {
        // When editing an existing work, mPathPaint is set to its URL, so submit() skips the
        // upload unless a new photo replaces it.
        if(StringUtil.isNotBlank(mWid)) {
            MyHttpRequest.getInstance().workDetailRequest(this, mWid, new QGHttpHandler<WorkDetail>(this) {
                @Override
                public void onGetDataSuccess(WorkDetail data) {
                    MyLog.i(TAG, "data=" + data.toString());
                    mEtWorkName.setText(data.getTitle());
                    mImgUrl = "" + data.getImgurl();
                    mPathPaint = mImgUrl;
                    mAbsolutePathPaint = mImgUrl;
                    if (StringUtil.isNotBlank(mImgUrl)) {
                        mImgPlaceholder.setVisibility(View.GONE);
                        mTitleBarView.setBtnRight(R.drawable.icon_title_more1);
                        mTitleBarView.setBtnRightOnclickListener(view -> showAvatarDialog());
                        ImageLoader.getInstance().loadImageByGlide(SubmitPaintingActivity.this, mImgUrl, mImgPaint);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Dismisses the loading dialog after the detail request ends.
                    disMissDialog();
                }
            });
        }
        // The category lookup runs whether or not a work id was given.
        MyHttpRequest.getInstance().workCategoryRequest(this, new QGHttpHandler<WorkCategory>(this) {
            @Override
            public void onGetDataSuccess(WorkCategory data) {
                List<WorkCategory.WorkGroup> work_category = data.getLst_work_category();
                // The loop does not stop at the first match, so if two category names contain 绘画,
                // the later one's wcid is kept.
                for (WorkCategory.WorkGroup workGroup : work_category) {
                    if (workGroup.getCategory_name().contains("绘画")) {
                        mWcid = workGroup.getWcid();
                    }
                }
            }
        });
    }
    private void showAvatarDialog() {
        // Hides the preview so the sheet is not shown on top of it.
        mIvShowBigImg.setVisibility(View.GONE);
        if(avatorView==null){
            View.OnClickListener popOnClickListener=view -> {
                switch (view.getId()) {
                    case R.id.photo_pop_tv_capture:
                        dialog.dismiss();
                        imageCapture();
                        break;
                    case R.id.photo_pop_tv_album:
                        dialog.dismiss();
                        imagePick();
                        break;
                    case R.id.photo_pop_tv_cancel:
                        dialog.dismiss();
                        break;
                }
            };
            // Inflating against a throwaway LinearLayout with attachToRoot false gives the layout
            // params without attaching the view.
            avatorView=getLayoutInflater().inflate(R.layout.dialog_modify_avator, new LinearLayout(this),false);
            avatorView.findViewById(R.id.photo_pop_tv_capture).setOnClickListener(popOnClickListener);
            avatorView.findViewById(R.id.photo_pop_tv_album).setOnClickListener(popOnClickListener);
            avatorView.findViewById(R.id.photo_pop_tv_cancel).setOnClickListener(popOnClickListener);
        }
        dialog.setGravity(Gravity.BOTTOM);
        dialog.show(avatorView);
    }
    /**
     * 选择了拍照
     */
    private void imageCapture() {
        // 存放至本地路径,拍照
        String path = FileHelper.getInstance().getCurrentPhotoPath();
        LogUtils.d("拍照图片暂存路径:" + path);
        // 记录当前图片存放路径,方便页面还原后的回调
        SharedPreferUtil.getInstance().setString("CurrentPhotoPath", path);
        // Passing this file Uri as EXTRA_OUTPUT makes the camera write the full photo there, so
        // the result reads the path from mUri rather than from the returned intent.
        mUri = Uri.fromFile(new File(path));
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(intentCamera, BLANK_REQUEST_FOR_CAMERA);
    }
    /**
     * 选择了照片库中选取照片
     */
    private void imagePick() {
        // ACTION_PICK on the external images collection returns the chosen item's Uri in the
        // result data.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, BLANK_REQUEST_GALLERY);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, and the previous image is kept.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case BLANK_REQUEST_FOR_CAMERA:// 相机
                    // Relies on mUri, which onCreate restores if the activity was recreated in the
                    // meantime.
                    mPathPaint = mUri.getPath();
                    file = new File(mPathPaint);
                    compressImage(file);
                    break;
                case BLANK_REQUEST_GALLERY:// 手机相册
                    if (data != null) {
                        Uri uri = data.getData();
                        // If the Uri cannot be turned into a file path, nothing changes.
                        mPathPaint = UriUtils.getPath(this, uri);
                        if (mPathPaint!=null) {
                            file = new File(mPathPaint);
                            compressImage(file);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    private void compressImage(File file){
        // Luban writes the compressed copy into the image save directory. The field file keeps the
        // uncompressed original, because onSuccess's parameter shadows it.
        Luban.with(this)
                .load(file)
                .setTargetDir(FileHelper.getInstance().getImageSaveDirectory())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                        //压缩开始前调用，可以在方法内启动 loading UI
                    }

                    @Override
                    public void onSuccess(File file) {
                        // All three path fields now point at the compressed copy, so that copy is
                        // the one uploaded.
                        mPathPaint=file.getPath();
                        mImgUrl = file.getPath();
                        mAbsolutePathPaint = file.getPath();
                        mImgPlaceholder.setVisibility(View.GONE);
                        ImageLoader.getInstance().loadImageByGlide(SubmitPaintingActivity.this, file, mImgPaint);
                    }

                    @Override
                    public void onError(Throwable e) {
                        //当压缩过程出现问题时调用
                        showToast("图片压缩失败");
                    }
                }).launch();    //启动压缩
    }
    private void upLoadImg(String path){
        File file=new File(path);
        // The progress dialog is dismissed in every branch: upload success, upload failure, null
        // response and token failure.
        showProgressDialog(false);
        MyHttpRequest.getInstance().qiNiuUpTokenBeanRequest(this, file.getName(), "0", "2", new QGHttpHandler<GetTokenBean>(this) {

            public void onGetDataSuccess(GetTokenBean data) {
                // Start time for the upload timing log below.
                long start = System.currentTimeMillis();
                UploadManager uploadManager = new UploadManager();
                // The file name is used as the storage key. A null response and a response whose
                // info is not OK both end in the 上传失败 toast.
                uploadManager.put(file, file.getName(), data.getToken(),(key, info, response) -> {
                    if(response!=null){
                        if (info.isOK()) {
                            // Swapping the local path for the full URL makes the nested submit()
                            // go straight to the server instead of uploading again.
                            mPathPaint=data.getFullurl();
                            /*************************************测试代码*****************************************/
                            String fileSize = FileUtils.getFileSize(file);
                            long end = System.currentTimeMillis();
                            // For example, a 2500 ms upload logs 2.5 seconds.
                            double spend = (end - start) / 1000.0;
                            Log.d("print", "complete: 上传大小为"+fileSize+"的图片花费了"+spend+"秒");
                            /*************************************测试代码*****************************************/
                            disMissDialog();
                            submit();
                        } else {
                            disMissDialog();
                            showToast("上传失败");
                        }
                    }else{
                        disMissDialog();
                        showToast("上传失败");
                    }
                }, null);
            }
            @Override
            public void onFailure(int statusCode, String message, String responseString, Throwable throwable) {
                super.onFailure(statusCode, message, responseString, throwable);
                disMissDialog();
            }
        });
    }
    private void submit(){
        // Group activities (type 2) can only be submitted by the person who started the entry.
        if(mGameType==2&&!isApplicantSelf){
            showToast("该操作仅可由报名发起者完成");
        }else{
            if(!mPathPaint.startsWith("http")&&mPathPaint.contains("/")){
                upLoadImg(mPathPaint);
                return;
            }
            // Type 2 goes to the team endpoint and type 1 to the platform endpoint; any other type
            // sends nothing.
            if(mGameType==2){
                MyHttpRequest.getInstance().teamWorkToCompetitionRequest(this, mWcid, mCrid, mWorkName, null, mPathPaint, new QGHttpHandler<Object>(this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        // A successful submission closes the screen; onFinish dismisses the
                        // progress dialog in either case.
                        SubmitPaintingActivity.this.finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
            }else if(mGameType==1){
                MyHttpRequest.getInstance().workCompeAddRequest(this, mWcid, mCrid, mWorkName, null, mPathPaint, new QGHttpHandler<Object>(this) {
                    @Override
                    public void onGetDataSuccess(Object data) {
                        SubmitPaintingActivity.this.finish();
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        disMissDialog();
                    }
                });
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mImgPlaceholder and mIvShowBigImg are set only by this bind.
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            // Restores the camera output Uri saved in onSaveInstanceState.
            mUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", mUri);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
