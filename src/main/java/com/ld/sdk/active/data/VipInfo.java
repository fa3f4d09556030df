/*
 * Plain string holder for one VIP level's id, minimum charge, description and rebate.
 */
package com.ld.sdk.active.data;

public class VipInfo {
	public String vipId;
	public String vipLevel;
	public String vipMinCharge;
	public String vipDesc;
	public String vipRebate;
}
