/*
 * Holds one competition's details as a mutable serializable bean. Almost every value is a String
 * that is stored and returned exactly as given, so flag, price and date fields are never checked
 * or converted here. Three nested types fill the list and object fields: JItem entries go in
 * jItem, ExtendItemBean key/value pairs go in extendItem, and a FinalItemBean goes in finalItem.
 * FinalItemBean extends GameDetail itself, so a final's record has all the same fields, and
 * setSignInfoNeeded copies registration-form flags from another record into it. toString prints
 * all of the class's own fields, nesting the toString output of the lists and of the final item.
 */
package com.torletia.video.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No constructor is declared, so a new instance starts with every field null and is filled through
 * the setters.
 */
public class GameDetail implements Serializable{
	private String code;
	private String cpid;
	private String iid;
	private String uid;
	private String name;
	private String renum;
	private String restart;
	private String reend;
	private String rule;
	private String detailimg;
	private String reproimg;
	private String grst;
	private String type;
	private String wtype;
	private String mtype;
	private String flprice;
	private String hiprice;
	private String intr;
	private String sccr;
	private String comtype;	
	private String paytype;
	private String process;
	private String price;
	private String bprice;
	private String isre;
	private String isfa;
	private String img;
	private String inslogo;
	/**
	 * Its accessors are spelled getiName/setiName, keeping the lower-case i of the field name.
	 */
	private String iName;
	private String preaward;
	private String finaward;
	private String canfinal;
	/**
	 * Kept as plain text; nothing in this class reads the value or checks its range.
	 */
	private String isfinal;// 1-5 用于判断报名栏目报名、报名已完成、已获得总决赛权限、待审核、我的作品、本场投票结果、往期投票结果
	private String isgratest;
	/**
	 * Two accessor pairs, setjItem/getjItem and setJItem/getJItem, read and write this same list,
	 * so a value set through one spelling is returned by the other.
	 */
	private List<JItem> jItem;
	private String nafg;//真实姓名
	private String sexfg;//性别
	private String idfg;//证件号码
	private String birfg;//出生日期
	private String teanafg;//教练真实姓名
	private String teaphfg;//教练手机号码
	private String schfg;//学校名称
	private String registerPointFlag;//报名时地点为固定地点或实时获取地点标识，1代表固定获取标识0代表实时获取标志
	private String regfg;//注册号码
	private String grfg;//备注
	private String perphfg;//家长手机号码
	private String idphfg;//证件手机号码
	private String peridphfg;//家长证件号码
	private String phonefg;//本人手机号码
	private String notefg;//短信验证码
	private String livefg;//直播权限(1 v视频权限；2 v直播权限；3 v上墙权限；4 v视频直播一体化权限)
	private String preworkfg;//赛前作品权限(1 赛前作品权限； 0没有赛前作品权限)
	private String finworkfg;//决赛作品权限(1 决赛作品权限； 0没有决赛作品权限)
	private String votecp;//赛事是否有组合(0 不可能有组合投票，1可能有组合投票)
	private String prevoterankstatus;  //0显示上次投票结果，1不显示
	/**
	 * Each entry is an ExtendItemBean key/value pair; the list is stored by reference, not copied.
	 */
	private List<ExtendItemBean> extendItem;  //扩展
	private String hasfinal;  //是否已存在决赛（0-否，1-是）
    /**
     * Because FinalItemBean is itself a GameDetail, the final item also has its own finalItem,
     * extendItem and jItem fields.
     */
    private FinalItemBean finalItem;  //如果执行的是【查看决赛】功能，且存在决赛，则将决赛赛事信息填入本item
	private String votimebegin;
	private String votimeend;
	/**
	 * Each String field is wrapped in single quotes, so a null String prints as 'null' while a
	 * null list or finalItem prints as null without quotes, e.g. code=null gives code='null'.
	 * FinalItemBean inherits this method unchanged, so printing a final item shows its GameDetail
	 * fields but not its fcsimg.
	 */
	@Override
	public String toString() {
		return "GameDetail{" +
				"hasfinal='" + hasfinal + '\'' +
				", finalItem=" + finalItem +
				", code='" + code + '\'' +
				", cpid='" + cpid + '\'' +
				", iid='" + iid + '\'' +
				", uid='" + uid + '\'' +
				", name='" + name + '\'' +
				", renum='" + renum + '\'' +
				", restart='" + restart + '\'' +
				", reend='" + reend + '\'' +
				", votimebegin='" + votimebegin + '\'' +
				", votimeend='" + votimeend + '\'' +
				", rule='" + rule + '\'' +
				", detailimg='" + detailimg + '\'' +
				", reproimg='" + reproimg + '\'' +
				", grst='" + grst + '\'' +
				", type='" + type + '\'' +
				", wtype='" + wtype + '\'' +
				", mtype='" + mtype + '\'' +
				", flprice='" + flprice + '\'' +
				", hiprice='" + hiprice + '\'' +
				", intr='" + intr + '\'' +
				", sccr='" + sccr + '\'' +
				", comtype='" + comtype + '\'' +
				", paytype='" + paytype + '\'' +
				", process='" + process + '\'' +
				", price='" + price + '\'' +
				", bprice='" + bprice + '\'' +
				", isre='" + isre + '\'' +
				", isfa='" + isfa + '\'' +
				", img='" + img + '\'' +
				", inslogo='" + inslogo + '\'' +
				", iName='" + iName + '\'' +
				", livefg='" + livefg + '\'' +
				", preaward='" + preaward + '\'' +
				", finaward='" + finaward + '\'' +
				", canfinal='" + canfinal + '\'' +
				", jItem=" + jItem +
				", isfinal='" + isfinal + '\'' +
				", isgratest='" + isgratest + '\'' +
				", nafg='" + nafg + '\'' +
				", sexfg='" + sexfg + '\'' +
				", idfg='" + idfg + '\'' +
				", birfg='" + birfg + '\'' +
				", teanafg='" + teanafg + '\'' +
				", teaphfg='" + teaphfg + '\'' +
				", schfg='" + schfg + '\'' +
				", registerPointFlag='" + registerPointFlag + '\'' +
				", regfg='" + regfg + '\'' +
				", grfg='" + grfg + '\'' +
				", perphfg='" + perphfg + '\'' +
				", idphfg='" + idphfg + '\'' +
				", peridphfg='" + peridphfg + '\'' +
				", phonefg='" + phonefg + '\'' +
				", notefg='" + notefg + '\'' +
				", preworkfg='" + preworkfg + '\'' +
				", finworkfg='" + finworkfg + '\'' +
				", votecp='" + votecp + '\'' +
				", prevoterankstatus='" + prevoterankstatus + '\'' +
				", extendItem=" + extendItem +
				'}';
	}

	/**
	 * Returns the text stored by setRegisterPointFlag; the 1/0 meanings in the field comment are
	 * not enforced here.
	 */
	public String getRegisterPointFlag() {
		return registerPointFlag;
	}

	public void setRegisterPointFlag(String registerPointFlag) {
		this.registerPointFlag = registerPointFlag;
	}

	/**
	 * Returns the stored list reference itself, so changes the caller makes to it also show up in
	 * this object.
	 */
	public List<ExtendItemBean> getExtendItem() {
		return extendItem;
	}

	public void setExtendItem(List<ExtendItemBean> extendItem) {
		this.extendItem = extendItem;
	}

	public String getPrevoterankstatus() {
		return prevoterankstatus;
	}

	public String getPreaward() {
		return preaward;
	}
	public void setPreaward(String preaward) {
		this.preaward = preaward;
	}
	public String getFinaward() {
		return finaward;
	}
	public void setFinaward(String finaward) {
		this.finaward = finaward;
	}
	public String getCanfinal() {
		return canfinal;
	}
	public void setCanfinal(String canfinal) {
		this.canfinal = canfinal;
	}
	public String getPreworkfg() {
		return preworkfg;
	}
	public void setPreworkfg(String preworkfg) {
		this.preworkfg = preworkfg;
	}
	public String getFinworkfg() {
		return finworkfg;
	}
	public void setFinworkfg(String finworkfg) {
		this.finworkfg = finworkfg;
	}
	public String getVotecp() {
		return votecp;
	}
	public void setVotecp(String votecp) {
		this.votecp = votecp;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFlprice() {
		return flprice;
	}
	public void setFlprice(String flprice) {
		this.flprice = flprice;
	}
	public String getHiprice() {
		return hiprice;
	}
	public void setHiprice(String hiprice) {
		this.hiprice = hiprice;
	}
	public void setIsfa(String isfa) {
		this.isfa = isfa;
	}
	public String getIsfa() {
		return isfa;
	}
	public String getiName() {
		return iName;
	}
	public void setiName(String iName) {
		this.iName = iName;
	}
	public void setIid(String iid) {
		this.iid = iid;
	}
	public String getIid() {
		return iid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUid() {
		return uid;
	}
	public String getLivefg() {
		return livefg;
	}
	public void setLivefg(String livefg) {
		this.livefg = livefg;
	}

	public void setDetailimg(String detailimg) {
		this.detailimg = detailimg;
	}

	public void setReproimg(String reproimg) {
		this.reproimg = reproimg;
	}

	public void setIntr(String intr) {
		this.intr = intr;
	}

	public void setComtype(String comtype) {
		this.comtype = comtype;
	}

	public void setPaytype(String paytype) {
		this.paytype = paytype;
	}

	public String getDetailimg() {
		return detailimg;
	}

	public String getReproimg() {
		return reproimg;
	}

	public String getIntr() {
		return intr;
	}

	public String getComtype() {
		return comtype;
	}

	public String getPaytype() {
		return paytype;
	}

	public void setImg(String img) {
		this.img = img;
	}

	/**
	 * Writes the same jItem field as setJItem below.
	 */
	public void setjItem(List<JItem> jItem) {
		this.jItem = jItem;
	}

	public void setInslogo(String inslogo) {
		this.inslogo = inslogo;
	}

	public String getInslogo() {
		return inslogo;
	}

	/**
	 * Reads the same jItem field as getJItem below.
	 */
	public List<JItem> getjItem() {
		return jItem;
	}

	public String getImg() {
		return img;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getCode() {
		return code;
	}

	public void setCpid(String cpid) {
		this.cpid = cpid;
	}

	public String getCpid() {
		return cpid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setRenum(String renum) {
		this.renum = renum;
	}

	public String getRenum() {
		return renum;
	}

	public void setRestart(String restart) {
		this.restart = restart;
	}

	public String getRestart() {
		return restart;
	}

	public void setReend(String reend) {
		this.reend = reend;
	}

	public String getReend() {
		return reend;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public String getRule() {
		return rule;
	}

	public String getGrst() {
		return grst;
	}

	public void setGrst(String grst) {
		this.grst = grst;
	}

	public void setSccr(String sccr) {
		this.sccr = sccr;
	}

	public String getSccr() {
		return sccr;
	}

	public void setProcess(String process) {
		this.process = process;
	}

	public String getProcess() {
		return process;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPrice() {
		return price;
	}

	public void setBprice(String bprice) {
		this.bprice = bprice;
	}

	public String getBprice() {
		return bprice;
	}

	public void setIsre(String isre) {
		this.isre = isre;
	}

	public String getIsre() {
		return isre;
	}

	/**
	 * Same field as setjItem. Under JavaBeans naming, setJItem/getJItem give a property named
	 * JItem, while setjItem/getjItem give one named jItem.
	 */
	public void setJItem(List<JItem> jItem){
		this.jItem = jItem;
	}
	
	public List<JItem> getJItem(){
		return jItem;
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

	public String getNafg() {
		return nafg;
	}

	public void setNafg(String nafg) {
		this.nafg = nafg;
	}

	public String getSexfg() {
		return sexfg;
	}

	public void setSexfg(String sexfg) {
		this.sexfg = sexfg;
	}

	public String getIdfg() {
		return idfg;
	}

	public void setIdfg(String idfg) {
		this.idfg = idfg;
	}

	public String getBirfg() {
		return birfg;
	}

	public void setBirfg(String birfg) {
		this.birfg = birfg;
	}

	public String getTeanafg() {
		return teanafg;
	}

	public void setTeanafg(String teanafg) {
		this.teanafg = teanafg;
	}

	public String getTeaphfg() {
		return teaphfg;
	}

	public void setTeaphfg(String teaphfg) {
		this.teaphfg = teaphfg;
	}

	public String getSchfg() {
		return schfg;
	}

	public void setSchfg(String schfg) {
		this.schfg = schfg;
	}

	public String getRegfg() {
		return regfg;
	}

	public void setRegfg(String regfg) {
		this.regfg = regfg;
	}

	public String getGrfg() {
		return grfg;
	}

	public void setGrfg(String grfg) {
		this.grfg = grfg;
	}

	public String getPerphfg() {
		return perphfg;
	}

	public void setPerphfg(String perphfg) {
		this.perphfg = perphfg;
	}

	public String getIdphfg() {
		return idphfg;
	}

	public void setIdphfg(String idphfg) {
		this.idphfg = idphfg;
	}

	public String getPeridphfg() {
		return peridphfg;
	}

	public void setPeridphfg(String peridphfg) {
		this.peridphfg = peridphfg;
	}

	public String getPhonefg() {
		return phonefg;
	}

	public void setPhonefg(String phonefg) {
		this.phonefg = phonefg;
	}

	public String getNotefg() {
		return notefg;
	}

	public void setNotefg(String notefg) {
		this.notefg = notefg;
	}

	public String getWtype() {
		return wtype;
	}

	public void setWtype(String wtype) {
		this.wtype = wtype;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getHasfinal() {
		return hasfinal;
	}

	public void setHasfinal(String hasfinal) {
		this.hasfinal = hasfinal;
	}

	/**
	 * Holds a value only if setFinalItem has been called; otherwise it returns null.
	 */
	public FinalItemBean getFinalItem() {
		return finalItem;
	}

	public void setFinalItem(FinalItemBean finalItem) {
		this.finalItem = finalItem;
	}

	public String getVotimebegin() {
		return votimebegin;
	}

	public void setVotimebegin(String votimebegin) {
		this.votimebegin = votimebegin;
	}

	public String getVotimeend() {
		return votimeend;
	}

	public void setVotimeend(String votimeend) {
		this.votimeend = votimeend;
	}

	/**
	 * Because the class is static it can be created without an enclosing GameDetail. Because it
	 * extends GameDetail it gets every field and accessor above, and it adds one image field.
	 */
	public static class FinalItemBean extends GameDetail implements Serializable
	{
		/**
		 * Read and written only through getFincompscoreimg/setFincompscoreimg, so bean-style
		 * accessors expose this field as fincompscoreimg rather than fcsimg.
		 */
		private String fcsimg;

		public String getFincompscoreimg() {
			return fcsimg;
		}
		public void setFincompscoreimg(String fincompscoreimg) {
			this.fcsimg = fincompscoreimg;
		}

		// 设置父类中的报名信息字段
		public void setSignInfoNeeded(GameDetail gameDetail)
		{
			// Copies each listed value by reference from gameDetail onto this final item, one
			// setter at a time. If gameDetail is null, this first call throws NullPointerException
			// and nothing is copied. Fields that are not listed here, such as registerPointFlag,
			// code or name, keep whatever value this item already had.
			this.setNafg(gameDetail.getNafg());
			this.setIdfg(gameDetail.getIdfg());
			this.setBirfg(gameDetail.getBirfg());
			this.setTeanafg(gameDetail.getTeanafg());
			this.setTeaphfg(gameDetail.getTeaphfg());
			this.setSchfg(gameDetail.getSchfg());
			this.setRegfg(gameDetail.getRegfg());
			this.setGrfg(gameDetail.getGrfg());
			this.setPerphfg(gameDetail.getPerphfg());
			this.setIdphfg(gameDetail.getIdphfg());
			this.setPeridphfg(gameDetail.getPeridphfg());
			this.setPhonefg(gameDetail.getPhonefg());
			this.setNotefg(gameDetail.getNotefg());

			// These four flags are copied after the contact-form ones. The order makes no
			// difference, because each setter writes a different field.
			this.setLivefg(gameDetail.getLivefg());
			this.setSexfg(gameDetail.getSexfg());
			this.setFinworkfg(gameDetail.getFinworkfg());
			this.setPreworkfg(gameDetail.getPreworkfg());
		}
	}


	/**
	 * A non-static inner class, so each JItem holds a hidden reference to an enclosing GameDetail
	 * and must be created through one, as outer.new JItem(). Java serialization of a JItem
	 * therefore also writes that enclosing GameDetail.
	 */
	public class JItem implements Serializable {
		private String jid;
		private String jimg;
		private String jname;
		/**
		 * Stored as given; no format is checked here.
		 */
		private String jsex;

		public String getJsex() {
			return jsex;
		}

		public void setJsex(String jsex) {
			this.jsex = jsex;
		}

		public void setJid(String jid){
			this.jid = jid;
		}
		public void setJimg(String jimg){
			this.jimg = jimg;
		}
		public void setJname(String jname){
			this.jname = jname;
		}
		public String getJid(){
			return jid;
		}
		public String getJimg(){
			return jimg;
		}
		public String getJname(){
			return jname;
		}
	}

	/**
	 * A static nested class, so it needs no enclosing instance. Each bean carries one extension
	 * attribute as a key, a value and a flag, all as text.
	 */
	public static class ExtendItemBean implements Serializable {
		/**
		 * extNameKey : 年龄
		 * extNameValue : 4-6
		 * flag : 1
		 */

		private String extNameKey;
		private String extNameValue;
		private String flag;

		public String getExtNameKey() {
			return extNameKey;
		}

		public void setExtNameKey(String extNameKey) {
			this.extNameKey = extNameKey;
		}

		public String getExtNameValue() {
			return extNameValue;
		}

		public void setExtNameValue(String extNameValue) {
			this.extNameValue = extNameValue;
		}

		public String getFlag() {
			return flag;
		}

		public void setFlag(String flag) {
			this.flag = flag;
		}
	}

}
