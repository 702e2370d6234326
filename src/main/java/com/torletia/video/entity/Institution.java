/*
 * Describes one institution: an id, a name, a logo, an address, a city and an introduction. It
 * also holds two lists of id/name pairs: CItem holds a competition id with its name, and LItem
 * holds an lid with an lname. Everything is a String or a list, set and returned unchanged, and
 * every field starts null.
 */
package com.torletia.video.entity;

import java.util.List;

public class Institution {
	private String iid;
	private String name;
	private String logo;
	private String adr;
	/**
	 * Each entry pairs a competition id with its name. The list is stored by reference.
	 */
	private List<CItem> cItem;
	private String city;
	private String introduction;
	public void setcItem(List<CItem> cItem){
		this.cItem = cItem;
	}
	public List<CItem> getcItem(){
		return cItem;
	}
	/**
	 * Declared after the cItem accessors, but like every other field it starts null until setlItem
	 * is called.
	 */
	private List<LItem> lItem;
	public void setlItem(List<LItem> lItem){
		this.lItem = lItem;
	}
	public List<LItem> getlItem(){
		return lItem;
	}
	public void setIid(String iid){
		this.iid = iid;
	}
	public void setName(String name){
		this.name = name;
	}
	public void setLogo(String logo){
		this.logo = logo;
	}
	public void setAdr(String adr){
		this.adr = adr;
	}
	public String getIid(){
		return iid;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getName(){
		return name;
	}
	public String getLogo(){
		return logo;
	}

	/**
	 * The only setter for this field is setAdr above.
	 */
	public String getAdr() {
		return adr;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * CItem and LItem are non-static inner classes, so each instance keeps a reference to an
	 * enclosing Institution and must be created through one.
	 */
	public class CItem{
		private String cpid;
		private String cname;
		public void setCpid(String cpid){
			this.cpid = cpid;
		}
		public void setCname(String cname){
			this.cname = cname;
		}
		
		public String getCpid(){
			return cpid;
		}
		public String getCname(){
			return cname;
		}
	}

	public class LItem{
		private String lid;
		private String lname;
		public void setLid(String lid){
			this.lid = lid;
		}
		public void setLname(String lname){
			this.lname = lname;
		}
		
		public String getLid(){
			return lid;
		}
		public String getLname(){
			return lname;
		}
	}
}
