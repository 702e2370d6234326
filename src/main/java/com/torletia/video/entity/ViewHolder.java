package com.torletia.video.entity;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.utils.Tools;

/**
 * ListView row holder of CommonAdapter, the counterpart of RecyclerViewHolder. It is kept in the
 * row's tag and caches the child views looked up by id.
 */
public class ViewHolder {
    private final SparseArray<View> mViews = new SparseArray<>();
    private final View mConvertView;
    private final Context mContext;
    private int mPosition;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * Reuses the holder of a recycled row, or inflates layoutId for a new one.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = convertView == null
                ? new ViewHolder(context, parent, layoutId) : (ViewHolder) convertView.getTag();
        holder.mPosition = position;
        return holder;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setRoundImageByUrl(int viewId, String url) {
        Tools.setImageByUrlGlide(mContext, url, (ImageView) getView(viewId), R.drawable.icon_submit_head_bg);
        return this;
    }
}
