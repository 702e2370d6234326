package com.torletia.video.adapter;

//评论列表适配器，暂未实现
public class MenuCommentAdapter {
}
