/*
 * Builds a SwipeMenuCreator that the swipe list calls for each row, adding one delete item to that
 * row's right-hand menu.
 */
package com.torletia.video.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;

/**
 * Swipe menu of the swipe-to-delete lists: one red "删除" item on the right of every row.
 */
public class MenuCreator {

    public static SwipeMenuCreator create(final Context context) {
        // The left menu and viewType are ignored, so every row type gets the same single item.
        return (swipeLeftMenu, swipeRightMenu, viewType) -> {
            // The width is 70 dp converted to pixels through DensityUtil, and the height fills the
            // row.
            SwipeMenuItem deleteItem = new SwipeMenuItem(context)
                    .setBackgroundColor(Color.parseColor("#F15651"))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(16)
                    .setWidth(DensityUtil.dip2px(context, 70))
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem);
        };
    }
}
