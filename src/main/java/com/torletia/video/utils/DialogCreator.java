/*
 * Static factories build confirmation and option dialogs and return them without showing them, so
 * the caller decides when to show them. One builds a plain Dialog from an inflated layout whose
 * style, layout and view IDs are looked up by name through IdHelper. The rest configure a
 * MaterialDialog through chained setters: a title or message, the positive and negative button
 * labels, and usually the caller's PinnerProcess callback. createShootCloseDialog instead supplies
 * its own callback, which finishes the calling Activity.
 */
package com.torletia.video.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.customview.MaterialDialog;

public class DialogCreator {
    public static Dialog mLoadingDialog;

    public static Dialog createDelConversationDialog(Context context, View.OnClickListener listener, boolean isTop) {
        // Both rows get the same listener, so it has to tell them apart by the clicked view's ID;
        // isTop only chooses the label text, and the dialog closes on back or on an outside touch.
        Dialog dialog = new Dialog(context, IdHelper.getStyle(context, "jmui_default_dialog_style"));
        View v = LayoutInflater.from(context).inflate(IdHelper.getLayout(context, "jmui_dialog_delete_conv"), null);
        dialog.setContentView(v);
        LinearLayout deleteLl = (LinearLayout) v.findViewById(IdHelper.getViewID(context, "jmui_delete_conv_ll"));
        LinearLayout top = (LinearLayout) v.findViewById(IdHelper.getViewID(context, "jmui_top_conv_ll"));
        TextView tv_top = (TextView) v.findViewById(IdHelper.getViewID(context, "tv_conv_top"));
        if (isTop) {
            tv_top.setText("会话置顶");
        } else {
            tv_top.setText("取消置顶");
        }

        deleteLl.setOnClickListener(listener);
        top.setOnClickListener(listener);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    public static MaterialDialog createConversationByUsernameDialog(Context context, View contentView,
                                                                    MaterialDialog.PinnerProcess pInnerProcess) {
        // Places the caller's contentView under the title, with ok and cancel buttons.
        return new MaterialDialog(context).setTitle("添加会话").setContentView(contentView)
                .setNegativeButton("cancel").setPositiveButton("ok").setCanceledOnTouchOutside(true)
                .setPInnerProcess(pInnerProcess);
    }

    /**
     * This and the following delete confirmations differ only in their title and message text; the
     * action to run is carried by the caller's pInnerProcess.
     */
    public static MaterialDialog createDelConvDialog(Context context, MaterialDialog.PinnerProcess pInnerProcess) {
        return new MaterialDialog(context).setTitle("删除私信")
                .setMessage("确定删除此私信吗？").setCanceledOnTouchOutside(true)
                .setPositiveButton("确认").setNegativeButton("取消").setPInnerProcess(pInnerProcess);
    }

    public static MaterialDialog createDelCommentDialog(Context context, MaterialDialog.PinnerProcess pInnerProcess) {
        return new MaterialDialog(context).setTitle("删除评论")
                .setMessage("确定删除此评论吗？").setCanceledOnTouchOutside(true)
                .setPositiveButton("确认").setNegativeButton("取消").setPInnerProcess(pInnerProcess);
    }

    public static MaterialDialog createDelWorkDialog(Context context, MaterialDialog.PinnerProcess pInnerProcess) {
        return new MaterialDialog(context).setMessage("是否删除该作品")
                .setPositiveButton("是").setNegativeButton("否").setCanceledOnTouchOutside(true)
                .setPInnerProcess(pInnerProcess);

    }

    public static MaterialDialog createDeleteSignedGroupDialog(Context context,
                                                               MaterialDialog.PinnerProcess pInnerProcess) {
        return new MaterialDialog(context).setCanceledOnTouchOutside(true)
                .setMessage("确定取消报名该组别吗？")
                .setPositiveButton("确认").setNegativeButton("取消").setPInnerProcess(pInnerProcess);
    }

    public static MaterialDialog createShootImportDialog(Context context, MaterialDialog.PinnerProcess pInnerProcess) {
        // The message comes from a string resource through UIUtils, not through context.
        return new MaterialDialog(context)
                .setMessage(UIUtils.getResources().getString(R.string.txt_shoot_from_local_tip))
                .setNegativeButton("现场拍摄").setPositiveButton("相册导入")
                .setCanceledOnTouchOutside(true).setPInnerProcess(pInnerProcess);
    }

    public static MaterialDialog createShootCloseDialog(Context context) {
        MaterialDialog dialog = new MaterialDialog(context).setCanceledOnTouchOutside(true)
                .setMessage("确定要放弃您的视频吗？")
                .setPositiveButton("放弃").setNegativeButton("取消");
        // context must be an Activity, or this cast throws ClassCastException; the callback keeps
        // that Activity and finishes it from process().
        final Activity activity = (Activity) context;
        return dialog.setPInnerProcess(new MaterialDialog.PinnerProcess() {

            @Override
            public void process() {
                activity.finish();
            }
        });

    }

    /**
     * 删除报名学生
     */
    public static MaterialDialog createDelSignedStudentDialog(Context mContext, MaterialDialog.PinnerProcess process) {
        return new MaterialDialog(mContext).setCanceledOnTouchOutside(true)
                .setMessage("是否确认删除该学生？").setPositiveButton("是")
                .setNegativeButton("否").setPInnerProcess(process);
    }

    /**
     * 删除社团学生
     */
    public static MaterialDialog createDelStudentDialog(Context mContext, MaterialDialog.PinnerProcess process) {
        // Unlike the other MaterialDialog factories, this one and createDelTeacherDialog do not
        // call setCanceledOnTouchOutside(true), so they keep MaterialDialog's own default.
        return new MaterialDialog(mContext).setMessage("是否确认移除该学生？")
                .setPositiveButton("是").setNegativeButton("否").setPInnerProcess(process);
    }


    /**
     * 删除社团老师
     */
    public static MaterialDialog createDelTeacherDialog(Context mContext, MaterialDialog.PinnerProcess process) {
        return new MaterialDialog(mContext).setMessage("是否确认移除该老师？")
                .setPositiveButton("是").setNegativeButton("否").setPInnerProcess(process);
    }

}
