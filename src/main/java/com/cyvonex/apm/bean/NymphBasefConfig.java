/*
 * Serializable bean of twelve string fields mapped for Gson, with only getters and setters and no
 * logic. @Keep stops code shrinking from renaming or removing it, which would change the JSON keys
 * Gson takes from field names.
 */
package com.cyvonex.apm.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class NymphBasefConfig  implements Serializable {

	/**
	 * Gson uses the key VTrace-Only-Key here instead of the field name; the accessors keep the
	 * lowercase v, as in getvTraceOnlyKey.
	 */
	@SerializedName("VTrace-Only-Key")String vTraceOnlyKey;
	/**
	 * Without annotations, this and the following fields map to JSON keys equal to their names,
	 * upper-case GUID included; none has an initializer, so all start null.
	 */
	String GUID;
	String appVer;
	String hwId;
	String netType;
	String osCat;
	String osVer;
	String outsideIp;
	String pageName;
	String pageUrl;
	String serviceId;
	String userId;

	public String getAppVer() {
		return appVer;
	}

	public String getGUID() {
		return GUID;
	}

	public String getHwId() {
		return hwId;
	}

	public String getNetType() {
		return netType;
	}

	public String getOsCat() {
		return osCat;
	}

	public String getOsVer() {
		return osVer;
	}

	public String getOutsideIp() {
		return outsideIp;
	}

	public String getPageName() {
		return pageName;
	}

	public String getPageUrl() {
		return pageUrl;
	}

	public String getServiceId() {
		return serviceId;
	}

	public String getUserId() {
		return userId;
	}

	public String getvTraceOnlyKey() {
		return vTraceOnlyKey;
	}

	public void setAppVer(String appVer) {
		this.appVer = appVer;
	}

	public void setGUID(String GUID) {
		this.GUID = GUID;
	}

	public void setHwId(String hwId) {
		this.hwId = hwId;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public void setOsCat(String osCat) {
		this.osCat = osCat;
	}

	public void setOsVer(String osVer) {
		this.osVer = osVer;
	}

	public void setOutsideIp(String outsideIp) {
		this.outsideIp = outsideIp;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public void setPageUrl(String pageUrl) {
		this.pageUrl = pageUrl;
	}

	public void setServiceId(String serviceId) {
		this.serviceId = serviceId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setvTraceOnlyKey(String vTraceOnlyKey) {
		this.vTraceOnlyKey = vTraceOnlyKey;
	}
}
