/*
 * Describes one registration group of a competition: its title, fee, time window, age bounds,
 * whether entry is open, and two group ids, one for individual entry and one for team entry.
 * getCridByType picks between those two ids using the int type. isTheFirst is a boolean marker
 * that starts false. toString prints every field.
 */
package com.torletia.video.entity;

public class GameGroup {
	private String cgid;//分组编号
	private String title;
	/**
	 * getCridByType reads only the values 1 and 2 of this field.
	 */
	private int type;//报名类型
	/**
	 * Kept as a float, so fee amounts are binary approximations; 0.1 is not stored exactly.
	 */
	private float fee;//报名费用(已有)
	private String note;//备注20
	private String st;//分组开始时间
	private String bt;//分组报名截止日期
	/**
	 * Age bounds are kept as text; no numeric comparison is made in this class.
	 */
	private String sun;//年龄下限
	private String bun;//年龄上限
	private String reuid;//赛事所属教育机构
	private String isen;//是否可报名
	private String tmcrid;//团队组编号
	private String crid;//个人组编号
	/**
	 * Its accessors isTheFirst/setTheFirst make this a bean property named theFirst.
	 */
	private boolean isTheFirst=false;

	public String getCgid() {
		return cgid;
	}
	public void setCgid(String cgid) {
		this.cgid = cgid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public float getFee() {
		return fee;
	}

	public void setFee(float fee) {
		this.fee = fee;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getIsen() {
		return isen;
	}
	public void setIsen(String isen) {
		this.isen = isen;
	}
	public String getSt() {
		return st;
	}
	public void setSt(String st) {
		this.st = st;
	}
	public String getBt() {
		return bt;
	}
	public void setBt(String bt) {
		this.bt = bt;
	}
	public String getTmcrid() {
		return tmcrid;
	}
	public void setTmcrid(String tmcrid) {
		this.tmcrid = tmcrid;
	}
	public String getCrid() {
		return crid;
	}
	public void setCrid(String crid) {
		this.crid = crid;
	}

	/**
	 * Type 1 returns crid and type 2 returns tmcrid; any other type, including the default 0,
	 * returns the empty string. A null crid or tmcrid is returned as null, not as "". For example,
	 * type=2 with tmcrid="T9" returns "T9".
	 */
	public String getCridByType(){
		String c = "";
		switch (type) {
			case 1:c=crid;break;
			case 2:c=tmcrid;break;
		}
		return c;
	}

	public boolean isTheFirst() {
		return isTheFirst;
	}

	public void setTheFirst(boolean theFirst) {
		isTheFirst = theFirst;
	}

	public String getSun() {
		return sun;
	}

	public void setSun(String sun) {
		this.sun = sun;
	}

	public String getBun() {
		return bun;
	}

	public void setBun(String bun) {
		this.bun = bun;
	}

	public String getReuid() {
		return reuid;
	}

	public void setReuid(String reuid) {
		this.reuid = reuid;
	}

	@Override
	public String toString() {
		return "GameGroup{" +
				"cgid='" + cgid + '\'' +
				", title='" + title + '\'' +
				", type=" + type +
				", fee=" + fee +
				", note='" + note + '\'' +
				", st='" + st + '\'' +
				", bt='" + bt + '\'' +
				", sun='" + sun + '\'' +
				", bun='" + bun + '\'' +
				", reuid='" + reuid + '\'' +
				", isen='" + isen + '\'' +
				", tmcrid='" + tmcrid + '\'' +
				", crid='" + crid + '\'' +
				", isTheFirst=" + isTheFirst +
				'}';
	}
}
