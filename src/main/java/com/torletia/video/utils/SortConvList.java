/*
 * Orders chat conversations newest first, comparing their last message dates in descending order;
 * equal dates compare as 0.
 */
package com.torletia.video.utils;

import cn.jpush.im.android.api.model.Conversation;

import java.util.Comparator;

public class SortConvList implements Comparator<Conversation>{

	@Override
	public int compare(Conversation lhs, Conversation rhs) {
		
		if (lhs.getLastMsgDate() < rhs.getLastMsgDate()) {
			return 1;
		} else if (lhs.getLastMsgDate() > rhs.getLastMsgDate()) {
			return -1;
		} else {
			return 0;
		}
	}
}
