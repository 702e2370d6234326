/*
 * Groups the six lists that make up the home content: featured people, institutions, competitions
 * with sign-up info, hot competitions, recommended works and hot works. Each list is set and
 * returned by reference, and every list starts null.
 */
package com.torletia.video.entity;

import java.util.List;

public class HomeInfo {
	/**
	 * The comments describe what each list shows; only the element types are enforced.
	 */
	private List<HomeUItem> jItem;//聚星明星+我已申请
	private List<HomeUItem> tItem;//教育机构+我已申请
	private List<HomeUItem> uItem;//赛事+报名信息
	private List<HomeCItem> cItem;//热门赛事
	private List<Work> uwItem;//推荐作品
	private List<Work> cwItem;//热门作品
	public void setjItem(List<HomeUItem> jItem){
		this.jItem = jItem;
	}
	public void settItem(List<HomeUItem> tItem){
		this.tItem = tItem;
	}
	public void setuItem(List<HomeUItem> uItem){
		this.uItem = uItem;
	}
	public void setcItem(List<HomeCItem> cItem){
		this.cItem = cItem;
	}
	
	public void setUwItem(List<Work> uwItem){
		this.uwItem = uwItem;
	}
	
	public void setCwItem(List<Work> cwItem){
		this.cwItem = cwItem;
	}
	
	public List<HomeUItem> getuItem(){
		return uItem;
	}
	/**
	 * getCItem and getcItem both return the same cItem list; setcItem is the only setter that
	 * writes it.
	 */
	public List<HomeCItem> getCItem(){
		return cItem;
	}
	public List<HomeCItem> getcItem(){
		return cItem;
	}
	public List<Work> getUwItem(){
		return uwItem;
	}
	public List<Work> getCwItem(){
		return cwItem;
	}
	public List<HomeUItem> getjItem(){
		return jItem;
	}
	public List<HomeUItem> gettItem(){
		return tItem;
	}
}
