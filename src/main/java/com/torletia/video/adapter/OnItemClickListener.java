/*
 * Callback that receives the position of a tapped list item.
 */
package com.torletia.video.adapter;

public interface OnItemClickListener {
    void onItemClick(int position);
}
