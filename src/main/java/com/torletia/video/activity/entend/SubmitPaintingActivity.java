/*
 * Lets the user photograph or pick a painting, compress it, upload it to Qiniu storage and submit
 * it with a title as a competition entry. When a work id arrives in the intent, the existing title
 * and image URL are loaded first, so the work can be sent again without a new upload. mPathPaint
 * carries the image through the flow. It starts as a local path from the camera or gallery,
 * becomes the compressed file's path, and after a successful upload becomes the bare file name,
 * which submit recognises as ready to send. The category id is fetched in the background and must
 * arrive before submission to be included.
 */
package com.torletia.video.activity.entend;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torletia.video.R;
import com.torletia.video.base.BaseActivity;
import com.torletia.video.base.BaseDialog;
import com.torletia.video.entity.QiNiu;
import com.torletia.video.entity.WorkCategory;
import com.torletia.video.entity.WorkDetail;
import com.torletia.video.http.MyHttpRequest;
import com.torletia.video.http.QGHttpHandler;
import com.torletia.video.utils.FileHelper;
import com.torletia.video.utils.FileUtils;
import com.torletia.video.utils.ImageLoader;
import com.torletia.video.utils.LogUtils;
import com.torletia.video.utils.SharedPreferUtil;
import com.torletia.video.utils.StringUtil;
import com.torletia.video.utils.UriUtils;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class SubmitPaintingActivity extends BaseActivity {
    private EditText mEtWorkName;//作品名称
    private ImageView mImgPaint;//画作
    private Button mBtnGo;//提交按钮

    /**
     * Path or URL shown by the full-size view; it is set only after compression succeeds or the
     * existing work loads, so transition refuses until then.
     */
    private String mAbsolutePathPaint;
    private String mWorkName;//作品名称
    /**
     * Filled by the category response in doOtherEvents and stays null until that response arrives.
     */
    private String mWcid;//作品种类ID
    private String mCrid;//赛事id
    /**
     * Defaults to 1 when the extra is absent; submit sends 2 to the team request and 1 to the
     * individual request, and for any other value it sends nothing.
     */
    private int mGameType;//赛事类型
    /**
     * Holds a local file path, a remote URL, or a bare uploaded file name; submit chooses upload
     * or send by which of these it is.
     */
    private String mPathPaint;
    private Bitmap mBmp;
    /**
     * Only checked for game type 2, where submission is limited to the applicant.
     */
    private boolean isApplicantSelf;
    /**
     * Camera output target; it is saved with the instance state because the activity can be
     * recreated while the camera app is in front.
     */
    private Uri mUri;
    /**
     * Request codes that let onActivityResult tell a camera result from a gallery result.
     */
    private static final int BLANK_REQUEST_FOR_CAMERA = 9000;
    private static final int BLANK_REQUEST_GALLERY = 9001;
    private static final int PHOTO_REQUEST_CUT = 9002;
    private BaseDialog dialog;
    private View avatorView;
    /**
     * When present, doOtherEvents prefills the form from the existing work with this id.
     */
    private String mWid;
    private String mImgUrl;

    @Override
    public int getChildView() {
        return R.layout.activity_submit_painting;
    }

    @Override
    protected void findViews() {
        // The right title button opens the current image full size through transition.
        mTitleBarView.setBtnRightText("查看大图");
        intent = getIntent();
        mCrid = intent.getStringExtra("crid");
        mWid = intent.getStringExtra("wid");
        mImgUrl = intent.getStringExtra("IMG_URL");
        mGameType = intent.getIntExtra("gameType", 1);
        isApplicantSelf = intent.getBooleanExtra("isApplicantSelf", false);
        dialog = new BaseDialog(this);
        mBtnGo = (Button) findAndCastView(R.id.activity_submit_painting_btn_go);
        mImgPaint = (ImageView) findAndCastView(R.id.activity_submit_painting_img);
        mEtWorkName = (EditText) findAndCastView(R.id.activity_submit_painting_et_workName);
    }

    @Override
    public void setViews(Bundle savedInstanceState) {
        mTitleBarView.setTitleText("作品提交");
        // Restores the camera target so a photo taken before recreation can still be found when
        // the result arrives.
        if (savedInstanceState != null) {
            mUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", mUri);
    }

    @Override
    public void registerListeners() {
        View.OnClickListener onClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.activity_submit_painting_img:
                        showAvatarDialog();
                        break;
                    case R.id.activity_submit_painting_btn_go:
                        // The name is checked before the image, so an empty form reports the
                        // missing name first; a non-blank mPathPaint means a file was picked or an
                        // existing URL was loaded.
                        mWorkName = getEditTextContent(mEtWorkName);
                        if (StringUtil.isBlank(mWorkName)) {
                            showToast("请填写作品名称");
                            return;
                        }
                        if (StringUtil.isBlank(mPathPaint)) {
                            showToast("请上传参赛作品");
                            return;
                        }
                        submit();
                        break;
                    default:
                        break;
                }
            }
        };
        mBtnGo.setOnClickListener(onClickListener);
        mImgPaint.setOnClickListener(onClickListener);
        mTitleBarView.setBtnRightOnclickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                transition();
            }
        });
    }

    /**
     * Passes the compressed local path or the remote URL as the "data" extra.
     */
    private void transition() {
        if (StringUtil.isNotBlank(mAbsolutePathPaint)) {
            intent = new Intent(this, PictureDetailActivity.class);
            intent.putExtra("data", mAbsolutePathPaint);
            startActivity(intent);
        } else {
            showToast("尚未上传参赛作品");
        }
    }

    @Override
    public void doOtherEvents() {
        // Setting both paths to the loaded URL lets submit strip it to a file name and send it
        // directly; for example, a URL ending in "/b.jpg" is sent as "b.jpg" with no upload.
        if (StringUtil.isNotBlank(mWid)) {
            MyHttpRequest.getInstance().workDetailRequest(this, mWid, new QGHttpHandler<WorkDetail>(this) {

                @Override
                public void onGetDataSuccess(WorkDetail data) {
                    mEtWorkName.setText(data.getTitle());
                    mImgUrl = data.getImgurl();
                    mPathPaint = mImgUrl;
                    mAbsolutePathPaint = mImgUrl;
                    ImageLoader.getInstance().loadImageByGlide(SubmitPaintingActivity.this, mImgUrl, mImgPaint);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    disMissDialog();
                }
            });
        }
        MyHttpRequest.getInstance().workCategoryRequest(this, new QGHttpHandler<WorkCategory>(this) {
            @Override
            public void onGetDataSuccess(WorkCategory data) {
                List<WorkCategory.WorkGroup> work_category = data.getLst_work_category();
                // If several category names contain "绘画", the last match wins; if none matches,
                // mWcid stays null.
                for (WorkCategory.WorkGroup workGroup : work_category) {
                    if (workGroup.getCategory_name().contains("绘画")) {
                        mWcid = workGroup.getWcid();
                    }
                }
            }
        });

    }

    private void showAvatarDialog() {
        // The popup view is inflated once and then reused by the same dialog on later taps.
        if (avatorView == null) {
            View.OnClickListener popOnClickListener = new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    switch (view.getId()) {
                        // 拍照
                        case R.id.photo_pop_tv_capture:
                            dialog.dismiss();
                            imageCapture();
                            break;
                        // 打开相册
                        case R.id.photo_pop_tv_album:
                            dialog.dismiss();
                            imagePick();
                            break;
                        // 取消
                        case R.id.photo_pop_tv_cancel:
                            dialog.dismiss();
                            break;
                    }
                }
            };
            // The throwaway LinearLayout parent with attachToRoot false lets the layout's root
            // params resolve without attaching the view anywhere.
            avatorView = getLayoutInflater().inflate(R.layout.dialog_modify_avator, new LinearLayout(this), false);
            avatorView.findViewById(R.id.photo_pop_tv_capture).setOnClickListener(popOnClickListener);
            avatorView.findViewById(R.id.photo_pop_tv_album).setOnClickListener(popOnClickListener);
            avatorView.findViewById(R.id.photo_pop_tv_cancel).setOnClickListener(popOnClickListener);
        }
        dialog.setGravity(Gravity.BOTTOM);
        dialog.show(avatorView);
    }

    // 打开相机
    private void imageCapture() {
        String path = FileHelper.getInstance().getCurrentPhotoPath();
        LogUtils.d("拍照图片暂存路径:" + path);
        // The path is also kept in shared preferences under "CurrentPhotoPath", alongside mUri.
        SharedPreferUtil.getInstance().setString("CurrentPhotoPath", path);
        // The file URI goes out as EXTRA_OUTPUT so the camera writes the full-size image to that
        // path; the result intent's data is therefore never read.
        mUri = Uri.fromFile(new File(path));
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
        startActivityForResult(intentCamera, BLANK_REQUEST_FOR_CAMERA);
    }

    // 打开相册
    private void imagePick() {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        startActivityForResult(intent, BLANK_REQUEST_GALLERY);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, leaving any previous image in place.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case BLANK_REQUEST_FOR_CAMERA: //拍照返回
                    // mUri was set by imageCapture before the camera was launched, or restored
                    // from the saved state after recreation.
                    mPathPaint = mUri.getPath();
                    File file = new File(mPathPaint);
                    compressImage(file);
                    break;
                case BLANK_REQUEST_GALLERY://从相册获取返回
                    if (data != null) {
                        Uri uri = data.getData();
                        // UriUtils turns the picked content URI into a file path; a null result
                        // skips compression and leaves mPathPaint null, so the submit check asks
                        // for an image again.
                        mPathPaint = UriUtils.getPath(this, uri);
                        if (mPathPaint != null) {
                            File filePick = new File(mPathPaint);
                            compressImage(filePick);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 压缩照片并显示到ImageView上
     */
    private void compressImage(File file) {
        // Luban compresses asynchronously into the image save directory. On success, both paths
        // point at the compressed file and it is shown. On error, mPathPaint keeps the original
        // source path, so a later submit uploads the uncompressed file.
        Luban.with(this)
                .load(file)
                .setTargetDir(FileHelper.getInstance().getImageSaveDirectory())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file) {
                        mPathPaint = file.getPath();
                        mAbsolutePathPaint = file.getPath();
                        ImageLoader.getInstance().loadImageByGlide(SubmitPaintingActivity.this, file, mImgPaint);
                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("图片压缩失败");
                    }
                }).launch();
    }


    /**
     * 图片上传到七牛服务器
     */
    private void upLoadImg(String path) {
        // Runs in two steps. It first requests an upload token for the file name, then uploads
        // under that name as the key. On success it replaces mPathPaint with the bare name and
        // calls submit again, which now takes the send branch because the name has no "/". The
        // progress dialog spans both steps.
        final File file = new File(path);
        showProgressDialog(false);
        MyHttpRequest.getInstance().qiNiuUpTokenRequest(this, file.getName(),
                "0", 2 + "", new QGHttpHandler<QiNiu>(this) {

                    @Override
                    public void onGetDataSuccess(QiNiu qiNiu) {
                        final long start = System.currentTimeMillis();
                        UploadManager uploadManager = new UploadManager();
                        uploadManager.put(file, file.getName(), qiNiu.getToken(), new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                // A null response and a non-OK status end the same way; mPathPaint
                                // keeps the local path, so the next tap uploads again.
                                if (response != null) {
                                    if (info.isOK()) {
                                        mPathPaint = file.getName();
                                        String fileSize = FileUtils.getFileSize(file);
                                        long end = System.currentTimeMillis();
                                        // Elapsed milliseconds become seconds for the log only;
                                        // for example, 2500 ms gives 2.5.
                                        double spend = (end - start) / 1000.0;
                                        Log.d("print", "complete: 上传大小为" + fileSize + "的图片花费了" + spend + "秒");
                                        disMissDialog();
                                        submit();
                                    } else {
                                        disMissDialog();
                                        showToast("上传失败");
                                    }
                                } else {
                                    disMissDialog();
                                    showToast("上传失败");
                                }

                            }
                        }, null);
                    }

                    @Override
                    public void onFailure(int statusCode, String msg, String responseBody, Throwable error) {
                        super.onFailure(statusCode, msg, responseBody, error);
                        disMissDialog();
                    }
                });

    }

    /**
     * 提交作品信息
     */
    private void submit() {
        // For type 2 (team) entries, only the applicant who started the registration may submit.
        if (mGameType == 2 && !isApplicantSelf) {
            showToast("该操作仅可由报名发起者完成");
        } else {
            // A remote URL or a name without "/" has already been uploaded and is sent directly; a
            // local path such as "/storage/x.jpg" is uploaded first, and that upload calls back
            // into submit.
            if (mPathPaint.startsWith("http") || !mPathPaint.contains("/")) {
                // Keeps only the text after the last "/", the name the server stored the file
                // under.
                if (mPathPaint.contains("http")) {
                    mPathPaint = mPathPaint.substring((mPathPaint.lastIndexOf("/") + 1));
                }
                if (mGameType == 2) {
                    MyHttpRequest.getInstance().teamWorkToCompetitionRequest(this, mWcid, mCrid,
                            mWorkName, null, mPathPaint, new QGHttpHandler<Object>(this) {
                                @Override
                                public void onGetDataSuccess(Object data) {
                                    // The activity closes only after the server accepts the entry;
                                    // on failure it stays open for another try.
                                    finish();
                                }
                            });
                } else if(mGameType == 1) {
                    MyHttpRequest.getInstance().workCompeAddRequest(this, mWcid, mCrid,
                            mWorkName, null, mPathPaint, new QGHttpHandler<Object>(this) {
                                @Override
                                public void onGetDataSuccess(Object data) {
                                    finish();
                                }
                            });
                }
            }else {
                upLoadImg(mPathPaint);
            }
        }
    }
}
