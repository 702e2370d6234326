/*
 * Carries two lists returned together: GItem entries pair a group id with a group name, and AItem
 * entries pair an award id with an award name. Both lists start null until their setters are
 * called.
 */
package com.torletia.video.entity;

import java.util.List;

public class GroupAndawards {
	private List<GItem> gItem;
	private List<AItem> aItem;
	public void setgItem(List<GItem> gItem){
		this.gItem = gItem;
	}
	public void setaItem(List<AItem> aItem){
		this.aItem = aItem;
	}
	public List<GItem> getgItem(){
		return gItem;
	}
	public List<AItem> getaItem(){
		return aItem;
	}
	
	/**
	 * GItem and AItem are non-static inner classes, so each instance is tied to an enclosing
	 * GroupAndawards and is created through one.
	 */
	public class GItem {
		private String cgid;
		private String cgname;
		public void setCgid(String cgid){
			this.cgid = cgid;
		}
		public void setCgname(String cgname){
			this.cgname = cgname;
		}
		public String getCgid(){
			return cgid;
		}
		public String getCgname(){
			return cgname;
		}
	}
	
	public class AItem {
		private String awid;
		private String awname;
		public void setAwid(String awid){
			this.awid = awid;
		}
		public void setAwname(String awname){
			this.awname = awname;
		}
		public String getAwid(){
			return awid;
		}
		public String getAwname(){
			return awname;
		}
	}
}
