/*
 * Adds a competition's summary fields to DataType: an id, an image, a title, cp, final and vote
 * flags, a final ranking and a final-group status. Every value is a String with a plain getter and
 * setter, and none is checked or converted.
 */
package com.torletia.video.entity;

public class HomeCItem extends DataType{
	private String cpid;//赛事编号
	private String img;
	private String title;
	private String cp;
	/**
	 * Stored exactly as given; this class never reads the value, so the meanings in the comment
	 * depend on the code that fills it.
	 */
	private String isfinal;// 1-5 用于判断报名栏目报名、报名已完成、已获得总决赛权限、待审核、我的作品、本场投票结果、往期投票结果
	private String isgratest;
	private String mtype;//男女混合与分性别
	/**
	 * Kept as text, so any ordering by rank must parse it first.
	 */
	private String rank;//决赛排名
	/**
	 * Stored as the text 0 or 1, as the comment states; no check limits it to those values.
	 */
	private String hasfinal;  //是否已存在决赛（0-否，1-是）
	private String votecp;//赛事是否有组合(0 不可能有组合投票，1可能有组合投票)
	/**
	 * Status text that is stored and returned unchanged.
	 */
	private String fincp;//决赛组比赛状态
	public String getFincp() {
		return fincp;
	}
	public void setFincp(String fincp) {
		this.fincp = fincp;
	}
	public String getRank() {
		return rank;
	}
	public void setRank(String rank) {
		this.rank = rank;
	}
	public String getHasfinal() {
		return hasfinal;
	}
	public void setHasfinal(String hasfinal) {
		this.hasfinal = hasfinal;
	}
	public String getVotecp() {
		return votecp;
	}
	public void setVotecp(String votecp) {
		this.votecp = votecp;
	}
	public String getMtype() {
		return mtype;
	}
	public void setMtype(String mtype) {
		this.mtype = mtype;
	}
	public String getIsfinal() {
		return isfinal;
	}
	public void setIsfinal(String isfinal) {
		this.isfinal = isfinal;
	}
	public String getIsgratest() {
		return isgratest;
	}
	public void setIsgratest(String isgratest) {
		this.isgratest = isgratest;
	}
	public void setCpid(String cpid){
		this.cpid = cpid;
	}
	public void setCp(String cp){
		this.cp = cp;
	}
	public void setImg(String img){
		this.img = img;
	}
	public void setTitle(String title){
		this.title = title;
	}
	public String getCpid(){
		return cpid;
	}
	public String getCp(){
		return cp;
	}
	public String getImg(){
		return img;
	}
	public String getTitle(){
		return title;
	}
}
