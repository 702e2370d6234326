/*
 * Shows a comment list in which the special entries come first, in reverse order, followed by the
 * general entries whose commentator_type is "1". The constructor merges both lists into list, and
 * every adapter method reads that list. The row layout depends only on the position relative to
 * the special list's size. Each row loads its avatar through Universal Image Loader with a fade-in
 * on its first load. Tapping the avatar opens one of two profile activities, chosen by
 * commentator_type. A static helper crops a bitmap to a centred circle.
 */
package com.torletia.video.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torletia.video.R;
import com.torletia.video.activity.GeneralPersonalInfoActivity;
import com.torletia.video.activity.GuidanceTeacherInfoActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class UserCommentsAdapter extends BaseAdapter {

	Context context;
	/**
	 * Rows actually displayed; after the constructor this is the same object as
	 * generalCommentList, so the filtering and insertions there also change the caller's general
	 * list.
	 */
	List<Map<String, String>> list = new ArrayList<Map<String, String>>(); // 当前列表
	/**
	 * Its size is the boundary used by getItemViewType and getView: positions below it are special
	 * rows.
	 */
	List<Map<String, String>> specialCommentList; // 导师评价列表
	List<Map<String, String>> generalCommentList; // 普通评论列表

	LayoutInflater inflater;
	DisplayImageOptions options;
	AvaratImageDisplayListener avaratImageDisplayListener = new AvaratImageDisplayListener();
	/**
	 * Type of the row being bound, set and read within the same getView call.
	 */
	int currentType;

	public UserCommentsAdapter(Context context,
			List<Map<String, String>> specialCommentList,
			List<Map<String, String>> generalCommentList) {
		super();
		this.context = context;
		this.specialCommentList = specialCommentList;
		this.generalCommentList = generalCommentList;

		inflater = LayoutInflater.from(context);

		// No copy is made: list and generalCommentList now refer to the same list object.
		list = generalCommentList;

		// Drops every general entry whose commentator_type is not "1"; i advances only when the
		// entry is kept, because remove shifts the next entry into index i. For types [1,2,2,1]:
		// keep at 0, remove at 1 giving [1,2,1], remove at 1 giving [1,1], keep at 1. Every entry
		// needs a commentator_type, since equals on null throws NullPointerException.
		for (int i = 0; i < list.size();) {
			if (!list.get(i).get("commentator_type").equals("1")) {
				list.remove(i);
			} else {
				i++;
			}
		}

		for (int i = 0; i < list.size();) {
			if (!list.get(i).get("commentator_type").equals("1")) {
				list.remove(i);
			} else {
				i++;
			}
		}
		System.out.println("list -1- " + list.toString());

		// Each special entry is inserted at index 0, so they end up at the front in reverse order:
		// specials [A, B, C] before general [G] give [C, B, A, G].
		if (specialCommentList.size() != 0) {
			for (int i = 0; i < specialCommentList.size(); i++) {
				list.add(0, specialCommentList.get(i));
			}
		}
		System.out.println("list -2- " + list.toString());

		// 设置头像
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.user_avatar_tx)
				.showImageOnFail(R.drawable.user_avatar_tx).cacheInMemory(true)
				.cacheOnDisk(true).displayer(new RoundedBitmapDisplayer(1080))
				.build();

	}

	/**
	 * Returns 0 for positions below the special count, 1 for exactly that position (the first
	 * general row), and 0 again after it. With 2 specials, positions 0 and 1 give 0, position 2
	 * gives 1, and position 3 onward gives 0; with no specials, position 0 gives 1.
	 */
	@Override
	public int getItemViewType(int position) {
		int type = 0;
		if (position < specialCommentList.size()) {
			type = 0;
		} else if (position == specialCommentList.size()) {
			type = 1;
		}
		return type;
	}

	/**
	 * Reports as many view types as there are rows, but never fewer than 1, because the framework
	 * needs at least one type even for an empty list.
	 */
	@Override
	public int getViewTypeCount() {
		return list.size() == 0 ? 1 : list.size();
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
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView = null;
        // With no special entries, every row uses the first layout and shows the username;
        // getItemViewType is not consulted in this branch.
        if(specialCommentList.size() == 0) {
            if(convertView == null) {
                convertView = inflater.inflate(R.layout.user_comments_item_first, null);
                holderView = new HolderView();
                holderView.userAvatarImageView = (ImageView) convertView.findViewById(R.id.user_comments_item_user_avatar);
                holderView.identityTextView = (TextView) convertView.findViewById(R.id.user_comments_item_identity);
                holderView.commentContextTextView = (TextView) convertView.findViewById(R.id.user_comments_item_context);
                holderView.updateTimeTextView = (TextView) convertView.findViewById(R.id.user_comments_item_update_time);
                convertView.setTag(holderView);
            } else {
            	holderView = (HolderView) convertView.getTag();
            }

			// A null "avatar" becomes a null tag and is passed to the loader, which shows the
			// empty-URI image.
			holderView.userAvatarImageView.setTag(list.get(position).get(
					"avatar"));
			// The tag was set to this same string just above, so the condition holds for every row
			// and the avatar of the current entry is always requested.
			if (list.get(position).get("avatar") == null
					|| list.get(position).get("avatar")
					.equals(holderView.userAvatarImageView.getTag())) {
				ImageLoader.getInstance().displayImage(
						list.get(position).get("avatar"),
						holderView.userAvatarImageView, options,
						avaratImageDisplayListener);
			}

			holderView.userAvatarImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type "1" opens the general profile with the id under "uid"; any other type,
                    // including null, opens the teacher page with the same id under "aid".
                    if("1".equals(list.get(position).get("commentator_type"))){
                        Intent intent = new Intent(context, GeneralPersonalInfoActivity.class);
                        intent.putExtra("uid", list.get(position).get("uid"));
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, GuidanceTeacherInfoActivity.class);
                        intent.putExtra("aid", list.get(position).get("uid"));
                        context.startActivity(intent);
                    }
                }
            });

			holderView.identityTextView.setText(list.get(position).get(
					"username"));
			holderView.commentContextTextView.setText(list.get(position).get(
					"content"));
			holderView.updateTimeTextView.setText(list.get(position).get(
					"update_time"));

		} else {

			// Type 0 (special rows, and general rows after the first) uses the first layout; type
			// 1 (the first general row) uses the second. The framework only passes back a
			// convertView of the same type, so the holder in its tag matches the layout.
			currentType = getItemViewType(position);

			if (currentType == 0) {
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.user_comments_item_first, null);
					holderView = new HolderView();
                    holderView.userAvatarImageView = (ImageView) convertView.findViewById(R.id.user_comments_item_user_avatar);
                    holderView.identityTextView = (TextView) convertView.findViewById(R.id.user_comments_item_identity);
                    holderView.commentContextTextView = (TextView) convertView.findViewById(R.id.user_comments_item_context);
                    holderView.updateTimeTextView = (TextView) convertView.findViewById(R.id.user_comments_item_update_time);
                    convertView.setTag(holderView);
				} else {
					holderView = (HolderView) convertView.getTag();
				}

				holderView.userAvatarImageView.setTag(list.get(position).get("avatar"));
				if (list.get(position).get("avatar") == null || list.get(position).get("avatar").equals(holderView.userAvatarImageView.getTag())) {
					ImageLoader.getInstance().displayImage(
                            list.get(position).get("avatar"),
                            holderView.userAvatarImageView, options,
                            avaratImageDisplayListener);
				}
				// Maps commentator_type to a fixed identity label: "2" judge, "3" guidance
				// teacher, "4" judge and teacher. Any other value, such as "1" on a general row,
				// shows the username instead.
				String commentator_type = list.get(position).get("commentator_type");
				if("2".equals(commentator_type)){
					holderView.identityTextView.setText("评委");
				} else if("3".equals(commentator_type)) {
					holderView.identityTextView.setText("指导老师");
				} else if("4".equals(commentator_type)) {
					holderView.identityTextView.setText("评委&老师");
				} else {
					holderView.identityTextView.setText(list.get(position).get("username"));
				}

				holderView.userAvatarImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(list.get(position).get("commentator_type"))) {
                            Intent intent = new Intent(context, GeneralPersonalInfoActivity.class);
                            intent.putExtra("uid", list.get(position).get("uid"));
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, GuidanceTeacherInfoActivity.class);
                            intent.putExtra("aid", list.get(position).get("uid"));
                            context.startActivity(intent);
                        }
                    }
                });

				holderView.commentContextTextView.setText(list.get(position).get("content"));
				holderView.updateTimeTextView.setText(list.get(position).get("update_time"));
			} else if (currentType == 1) {
				if (convertView == null) {
					// Reached only for the row whose index equals the special count, the first
					// general comment; its identity always shows the username.
					convertView = inflater.inflate(R.layout.user_comments_item_second, null);
					holderView = new HolderView();
                    holderView.userAvatarImageView = (ImageView) convertView.findViewById(R.id.user_comments_item_user_avatar);
                    holderView.identityTextView = (TextView) convertView.findViewById(R.id.user_comments_item_identity);
                    holderView.commentContextTextView = (TextView) convertView.findViewById(R.id.user_comments_item_context);
                    holderView.updateTimeTextView = (TextView) convertView.findViewById(R.id.user_comments_item_update_time);
                    convertView.setTag(holderView);
				} else {
					holderView = (HolderView) convertView.getTag();
				}

				holderView.userAvatarImageView.setTag(list.get(position).get("avatar"));
				if (list.get(position).get("avatar") == null || list.get(position).get("avatar").equals(holderView.userAvatarImageView.getTag())) {
					ImageLoader.getInstance().displayImage(
                            list.get(position).get("avatar"),
                            holderView.userAvatarImageView, options,
                            avaratImageDisplayListener);
				}
				holderView.userAvatarImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("1".equals(list.get(position).get("commentator_type"))) {
                            Intent intent = new Intent(context, GeneralPersonalInfoActivity.class);
                            intent.putExtra("uid", list.get(position).get("uid"));
                            context.startActivity(intent);
                        } else {
                            Intent intent = new Intent(context, GuidanceTeacherInfoActivity.class);
                            intent.putExtra("aid", list.get(position).get("uid"));
                            context.startActivity(intent);
                        }
                    }
                });
				holderView.identityTextView.setText(list.get(position).get("username"));
				holderView.commentContextTextView.setText(list.get(position).get("content"));
				holderView.updateTimeTextView.setText(list.get(position).get("update_time"));
			}

		}
		return convertView;
	}

	/**
	 * Returns a bitmap the same size as the input, in which only a circle inside the centred
	 * square of the shorter side keeps its pixels and everything else is transparent.
	 */
	public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float roundPx) {
		int left_x = 0;
		int top_y = 0;
		int right_x = bitmap.getWidth();
		int bottom_y = bitmap.getHeight();
		// Half the shorter side, by integer division, becomes the circle radius; it starts from
		// the height and is replaced by half the width when the width is smaller or equal.
		float radius = bitmap.getHeight() / 2;

		Bitmap output = null;
		// Centres a square whose side is the shorter dimension. For a 200x100 bitmap: left_x =
		// (200-100)/2 = 50, right_x = 150, top_y = 0, bottom_y = 100, radius 50.
		if (bitmap.getWidth() > bitmap.getHeight()) {
			left_x = (bitmap.getWidth() - bitmap.getHeight()) / 2;
			top_y = 0;
			right_x = left_x + bitmap.getHeight();
			bottom_y = bitmap.getHeight();
		} else if (bitmap.getWidth() < bitmap.getHeight()) {
			left_x = 0;
			top_y = (bitmap.getHeight() - bitmap.getWidth()) / 2;
			right_x = bitmap.getWidth();
			bottom_y = top_y + bitmap.getWidth();
			radius = bitmap.getWidth() / 2;
		} else {
			left_x = 0;
			top_y = 0;
			right_x = bitmap.getWidth();
			bottom_y = bitmap.getHeight();
			radius = bitmap.getWidth() / 2;
		}

		Log.i("ImageView", "ps:" + left_x + ", " + top_y + ", " + right_x
				+ ", " + bottom_y);
		output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect rect = new Rect(left_x, top_y, right_x, bottom_y);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		// Clears the new bitmap to fully transparent, so everything outside the circle stays
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		// A round rect whose corner radius is half its side is a circle. Its opaque colour only
		// serves as a mask, because SRC_IN below keeps source pixels only where this drawing is
		// opaque.
		canvas.drawRoundRect(rectF, radius, radius, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Source and destination rects are the same, so the cropped square keeps its place and
		// scale; pixels outside the circle are dropped by SRC_IN.
		canvas.drawBitmap(bitmap, rect, rect, paint);

		return output;
	}

	/**
	 * Caches one row's child views in the row's tag; both item layouts must provide all four ids.
	 */
	class HolderView {
		ImageView userAvatarImageView;
		TextView identityTextView;
		TextView updateTimeTextView;
		TextView commentContextTextView;
	}

	/**
	 * 很多相同的图片， 通过增加动画效果使图片的效果更好看一点。
	 */
	private static class AvaratImageDisplayListener extends
			SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every UserCommentsAdapter for the life of the process: a URI
		 * fades in once, and later loads of it, even in another list, appear without animation.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A failed load passes no bitmap and gets no animation; the 500 ms fade runs only on
			// the first successful load of a URI.
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}
			}
		}
	}

}
