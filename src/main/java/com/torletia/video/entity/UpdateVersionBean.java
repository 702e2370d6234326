/*
 * Carries the result of a version check: an H5 version number, whether an update is needed and
 * whether it is forced, the newest version code, update text and a request path.
 */
package com.torletia.video.entity;

import java.io.Serializable;

public class UpdateVersionBean implements Serializable {
    /**
     * h5版本号
     */
    private String h5VersionNum;
    /**
     * 是否升级   true是需要升级  false 是不需要升级
     */
    private String isUpdate;
    /**
     * 是否是强制升级，如果是强制升级就不能跳过本次升级
     */
    private String isForceUpdate;
    /**
     * 最新版本的版本号   VersionCode
     */
    private String versionCode;
    /**
     * 升级信息
     */
    private String versionInfo;
    /**
     * 请求地址
     */
    private String path;

    public String getH5VersionNum() {
        return h5VersionNum;
    }

    public void setH5VersionNum(String h5VersionNum) {
        this.h5VersionNum = h5VersionNum;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public void setIsForceUpdate(String isForceUpdate) {
        this.isForceUpdate = isForceUpdate;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Both flags are strings, so callers test them by text, such as "true".equals(getIsUpdate());
     * Boolean.parseBoolean would treat null or any other text as false.
     */
    public String getIsUpdate() {
        return isUpdate;
    }

    public String getIsForceUpdate() {
        return isForceUpdate;
    }

    /**
     * Text too, so comparing codes needs parsing first; as strings, "9" sorts after "10".
     */
    public String getVersionCode() {
        return versionCode;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public String getPath() {
        return path;
    }
}
