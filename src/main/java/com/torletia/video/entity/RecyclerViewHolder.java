/*
 * Wraps one RecyclerView item view and binds data into its children through setters that mostly
 * return the holder for chaining. getView finds each child id under mConvertView once, then serves
 * it from the mViews cache. Images go through Tools.setImageByUrlGlide or straight through Glide.
 * The background variants instead load into a SimpleTarget that sets the drawable as the view's
 * background, and they record that target per view id, so the next background load for that id
 * clears the earlier one first. The get factories either wrap an existing view or inflate a
 * layout, optionally setting a click listener on the root.
 */
package com.torletia.video.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.torletia.video.R;
import com.torletia.video.customview.GlideCircleTransform;
import com.torletia.video.utils.GlideTransformations.CropCircleTransformation;
import com.torletia.video.utils.Tools;

/**
 * recy viewholder
 *
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Cache of child views keyed by view id, filled lazily by getView. A failed lookup stores
     * null, and SparseArray.get reports that the same as a missing key, so that id is searched
     * again on the next call.
     */
    private SparseArray<View> mViews;
    /**
     * Root that getView searches; it starts as itemView. Replacing it through setConvertView
     * leaves mViews as it is, so ids already cached keep returning views from the earlier root.
     */
    private View mConvertView;
    /**
     * Holds one Glide target per view id for background loads, kept only so clearBackgroundTarget
     * can cancel the previous request for that id. The next load overwrites an entry rather than
     * removing it.
     */
    private SparseArray<SimpleTarget<GlideDrawable>> mBackgroundTargets = new SparseArray<>();

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        mConvertView = itemView;
        mViews = new SparseArray<>();
    }

    public static RecyclerViewHolder get(View itemView) {
        return new RecyclerViewHolder(itemView);
    }

    public static RecyclerViewHolder get(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false: the parent supplies layout params for the inflated root, but the
        // view is not added to it, since RecyclerView attaches item views itself.
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(view);
    }

    public static RecyclerViewHolder get(View itemView, View.OnClickListener onClickListener) {
        itemView.setOnClickListener(onClickListener);
        return new RecyclerViewHolder(itemView);
    }

    public static RecyclerViewHolder get(Context context, ViewGroup parent, int layoutId, View.OnClickListener onClickListener) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        view.setOnClickListener(onClickListener);
        return new RecyclerViewHolder(view);
    }

    public void setConvertView(View convertView){
        this.mConvertView = convertView;
    }

    /**
     * 通过viewId获取控件
     *
     * @param viewId
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast: the type is only checked where the caller assigns the result, so asking
        // for a TextView on an ImageView id throws ClassCastException there.
        return (T) view;
    }

    public RecyclerView.ViewHolder setText(int viewId, String text) {
        TextView view = getView(viewId);
        // Forced visible on every setText, so a view hidden while an earlier item was bound shows
        // again when the holder is reused.
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        return this;
    }

    public RecyclerView.ViewHolder setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setVisibility(View.VISIBLE);
        view.setText(text);
        return this;
    }

    public RecyclerView.ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public RecyclerView.ViewHolder setBackgroundResource(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public RecyclerView.ViewHolder setImageByUrl(Context context, int viewId, String url) {
        // Passes default_album as the fallback image; setImageByUrlByGlide(Context, int, String)
        // makes the identical call.
        Tools.setImageByUrlGlide(context, url, (ImageView) getView(viewId), R.drawable.default_album);
        return this;
    }

    public RecyclerView.ViewHolder setImageByUrlByGlide(Context context, int viewId, String url) {
        Tools.setImageByUrlGlide(context, url, (ImageView) getView(viewId), R.drawable.default_album);
        return this;
    }

    public RecyclerView.ViewHolder setImageByUrlByGlide(Context context, int viewId, int resId) {
        // Loads a drawable resource through Glide rather than setImageResource, so it uses Glide's
        // disk caching and shows default_album until ready.
        Glide.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_album)
                .into((ImageView) getView(viewId));
        return this;
    }

    public void setImageByUrlByGlideIntoView(Context context, final int viewId, String url) {
        // Must run before the new load, otherwise a slower earlier request for the same id could
        // finish later and overwrite the new background.
        clearBackgroundTarget(viewId);
        SimpleTarget<GlideDrawable> target = Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_album)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        // Sets the drawable as the view's background rather than as an image, so
                        // any View id works, not only an ImageView; getView is called only when
                        // the image arrives.
                        getView(viewId).setBackground(resource);
                    }
                });
        mBackgroundTargets.put(viewId, target);
    }

    private void clearBackgroundTarget(int viewId) {
        SimpleTarget<GlideDrawable> previous = mBackgroundTargets.get(viewId);
        if (previous != null) {
            Glide.clear(previous);
        }
    }

    public void setImageByUrlByGlideIntoView(Context context, final int viewId, int resId) {
        clearBackgroundTarget(viewId);
        SimpleTarget<GlideDrawable> target = Glide.with(context)
                .load(resId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_album)
                .into(new SimpleTarget<GlideDrawable>() {
                    @Override
                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                        getView(viewId).setBackground(resource);
                    }
                });
        mBackgroundTargets.put(viewId, target);
    }

    public void setRoundImgByGlide(Context context, int viewId, String url) {
        // Crops to a circle with CropCircleTransformation and shows icon_submit_head_bg meanwhile;
        // unlike most setters here it returns nothing, so it cannot be chained.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.icon_submit_head_bg)
                .bitmapTransform(new CropCircleTransformation(context))
                .into((ImageView) getView(viewId));
    }

    public RecyclerView.ViewHolder setImageByUrl(Context context, int viewId, String url, int defaultImgRes) {
        Tools.setImageByUrlGlide(context, url, (ImageView) getView(viewId), defaultImgRes);
        return this;
    }


    public RecyclerView.ViewHolder setRoundImageByUrl(Context context, int viewId, String url) {
        // Differs from setImageByUrl only in the placeholder, icon_submit_head_bg; no
        // transformation is applied in this method.
        Tools.setImageByUrlGlide(context, url, (ImageView) getView(viewId), R.drawable.icon_submit_head_bg);
        return this;
    }

    public RecyclerView.ViewHolder setRoundImageByUrl(Context context, int viewId, String url, int defaultImgRes) {
        Tools.setImageByUrlGlide(context, url, (ImageView) getView(viewId), defaultImgRes);
        return this;
    }


    public RecyclerView.ViewHolder setImageByUrl(int viewId, String url, int defaultImgRes) {
        // Takes the context from itemView, so callers without a Context can bind; the
        // setRoundImageByUrl overloads below do the same.
        return setImageByUrl(itemView.getContext(), viewId, url, defaultImgRes);
    }

    public RecyclerView.ViewHolder setRoundImageByUrl(int viewId, String url) {
        return setRoundImageByUrl(itemView.getContext(), viewId, url);
    }

    public RecyclerView.ViewHolder setRoundImageByUrl(int viewId, String url, int defaultImgRes) {
        return setRoundImageByUrl(itemView.getContext(), viewId, url, defaultImgRes);
    }

    public RecyclerView.ViewHolder setRoundImageByGlide(Context context, int viewId, String url) {
        // Compared with setRoundImgByGlide, this adds crossFade, uses GlideCircleTransform instead
        // of CropCircleTransformation, and returns the holder.
        Glide.with(context)
                .load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .bitmapTransform(new GlideCircleTransform(context))
                .placeholder(R.drawable.icon_submit_head_bg)
                .into((ImageView) getView(viewId));
        return this;
    }


    public RecyclerView.ViewHolder setImageBitmap(int viewId, Bitmap bm) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bm);
        return this;
    }

    public View getConvertView() {
        return mConvertView;
    }

    /**
     * 得到itemPosition
     *
     * @return
     */
    public int getItemPosition() {
        // Reads the position from itemView's tag, which must already hold an Integer; a null tag
        // throws NullPointerException when unboxed, and any other type throws ClassCastException.
        return (int) itemView.getTag();
    }

}
