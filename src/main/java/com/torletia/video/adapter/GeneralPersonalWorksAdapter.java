/*
 * Binds string-map rows to grid cells that show a cover, a rounded avatar, a title and a praise
 * count, and opens WorkDetailsActivity when a cover is tapped. getView reuses cells through a
 * HolderView kept as the cell's tag. It starts image loads on the shared ImageLoader with the
 * option sets built in the constructor, and each load reports to a listener that may animate the
 * image when its bitmap arrives. The cover ImageView's own tag holds the URL it was last asked to
 * show, so a recycled cell reloads its cover only when the row's URL differs.
 */
package com.torletia.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.activity.WorkDetailsActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.lanmenex.library.util.StringUtil;
import com.lanmenex.library.util.ViewUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 个人中心 ，gridview Adapters
 */
public class GeneralPersonalWorksAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; rows are read by the keys avatar, video_img_url, title,
	 * praise_count, video_url and wid.
	 */
	List<Map<String, String>> list;
	Context context;
	LayoutInflater inflater;
	DisplayImageOptions optionsCover; // 封面，显示选项

	DisplayImageOptions optionsAvatar; // 头像，显示选项

	private ImageLoadingListener animateImageListener = new AnimateImageDisplayListener(); // 封面动画监听对象

	/**
	 * Its displayedImages list is static, so the record of which avatars have already faded in is
	 * shared by all adapter instances and only grows.
	 */
	private ImageLoadingListener avatarImageListener = new AvaratImageDisplayListener(); // 头像动画监听对象

	/**
	 * 列表项控件持有者，用于复用view
	 */
	class HolderView {

		ImageView coverImageView; // 封面

		ImageView avatarImageView; // 头像

		TextView workNameTextView; // 作品名称

		TextView userPraiseTextView; // 点赞
	}
	
	/**
	 * 封面动画监听器
	 */
	private static class AnimateImageDisplayListener extends SimpleImageLoadingListener {
		
		/**
		 * 当封面加载结束时，增加透明度
		 */			
		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap is skipped; unlike avatars, each completed cover load animates,
			// including repeats served from cache.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				ViewUtil.animate(imageView, 300, 0.5f, 1.0f);
			}
		}
	}

	/**
	 * 头像动画监听器
	 */
	private static class AvaratImageDisplayListener extends SimpleImageLoadingListener {
		
		/**
		 * 已显示过的头像地址
		 */
		static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
		
		/**
		 * 当头像加载结束时，增加透明度
		 */		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Fades only on a URI's first completion; e.g. one avatar URL in two cells fades
				// in the first cell and appears instantly in the second.
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

	/**
	 * 构造函数
	 * @param context
	 * @param list
	 */
	public GeneralPersonalWorksAdapter(Context context, List<Map<String, String>> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
		// 封面，图片有关设置
		optionsCover = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.list_video_image_default) // 在加载时显示所设定的Drawable资源
				.showImageForEmptyUri(R.drawable.list_video_image_default) // 当image uri为空或有问题时显示所设定的Drawable资源
				.showImageOnFail(R.drawable.list_video_image_default)// 当加载失败时显示所设定的Drawable资源
				.delayBeforeLoading(100)//下载前的延迟时间
				.cacheInMemory(true)//启用内存缓存
				.cacheOnDisk(true)//启用外存缓存
				.build();
		// 头像，图片有关设置
		optionsAvatar = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ssxqy_tx) // 在加载时显示所设定的Drawable资源
				.showImageForEmptyUri(R.drawable.ssxqy_tx) // 当image uri为空或有问题时显示所设定的Drawable资源
				.showImageOnFail(R.drawable.ssxqy_tx)// 当加载失败时显示所设定的Drawable资源
				.cacheInMemory(true)//启用内存缓存
				.cacheOnDisk(true)//启用外存缓存
				.displayer(new RoundedBitmapDisplayer(1080)) // 设置圆角程度
				.build();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids do not stay with a row when rows are inserted or
		// removed.
		return position;
	}

	/**
	 * 更新显示的信息
	 */
	@SuppressLint("InflateParams") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		HolderView holderView = null;

		if (convertView == null) {// getview用于更新列表项，
			// 如果当前列表无内容，需要构造一个再进行填充
			holderView = new HolderView();
			// 绑定响应的布局。
			// 用inflater来实例化一个布局文件
			convertView = inflater.inflate(R.layout.general_personal_works_grid_item, null);

			// These lookups run only when a cell is inflated; afterwards the holder supplies the
			// views.
			holderView.avatarImageView = (ImageView) convertView.findViewById(R.id.general_personal_works_useravatar_imageview);
			holderView.coverImageView = (ImageView) convertView.findViewById(R.id.general_personal_works_coter_imageview);
			holderView.workNameTextView = (TextView) convertView.findViewById(R.id.general_personal_works_workname_textview);
			holderView.userPraiseTextView = (TextView) convertView.findViewById(R.id.general_personal_works_userpraise_textview);
			// 调整imageview大小
			holderView.coverImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			holderView.avatarImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// The cell's tag holds the holder while the cover ImageView's tag holds the last cover
			// URL; the avatar is requested only here, for the row that caused inflation, and the
			// else branch leaves whatever avatar the cell already shows.
			convertView.setTag(holderView);
			
			//只加载一次头像，不需要每次都加载
			ImageLoader.getInstance().displayImage(list.get(position).get("avatar"), holderView.avatarImageView, optionsAvatar,
					avatarImageListener); // 头像
		} else {
			// 如果当前have数组之中有内容，取出当前的view
			// 以此复用上次使用过的view
			holderView = (HolderView) convertView.getTag();
		}

		//由于view重复使用，会出现在滑动时，突然显示已显示过的图片，为了防止这种情况，在异步加载封面前，先进行判断
		String imageUrl = list.get(position).get("video_img_url");
		// On a newly inflated cell this tag has never been set and reads as null.
		String curUrl = (String) holderView.coverImageView.getTag();//获取当前view显示的Url
		if(!StringUtil.equals(imageUrl, curUrl)) {//两者是否为同一个资源
			System.out.println(String.format("no match Position = %d, Url = %s", position, imageUrl));
			// Cancelling first keeps an earlier request for another row from finishing later over
			// this cell's cover.
			ImageLoader.getInstance().cancelDisplayTask(holderView.coverImageView);//立即停止加载图片
			ImageLoader.getInstance().displayImage(imageUrl, holderView.coverImageView, optionsCover, animateImageListener); // 封面
			// Recorded after the request, so the next call for the same row on this cell skips the
			// reload.
			holderView.coverImageView.setTag(imageUrl);
		}

		// Text is rebound on every call so it follows the current row; a missing key gives null,
		// which TextView shows as empty.
		holderView.workNameTextView.setText(list.get(position).get("title"));

		holderView.userPraiseTextView.setText(list.get(position).get("praise_count"));

		// 跳转到作品详情
		holderView.coverImageView.setOnClickListener(new View.OnClickListener() {

			// A new listener replaces the previous row's listener on each call and reads the list
			// at click time, sending the extras of whatever row is at this position then.
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, WorkDetailsActivity.class);
				intent.putExtra("video_url", list.get(position).get("video_url"));
				intent.putExtra("title", list.get(position).get("title"));     
				intent.putExtra("wid", list.get(position).get("wid"));
				intent.putExtra("avatar", list.get(position).get("avatar"));
				context.startActivity(intent);
			}
		});

		return convertView;
	}
}
