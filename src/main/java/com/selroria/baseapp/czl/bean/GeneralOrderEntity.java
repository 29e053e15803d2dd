/*
 * Plain public-field record of one order's dates, service, seller, buyer, status and image fields,
 * added to whatever it inherits from User.
 */
package com.selroria.baseapp.czl.bean;

public class GeneralOrderEntity extends User{
	public String orderDate;
	public int type;
	public String serviceName;
	public boolean validate;
	public String serviceId;
	public String sellerName;
	public String userName;
	public String userPhone;
	public String statusMark;
	public String createtime;
	public String status;
	public String qr;
	public String portrait;
	public String appid;
	public String appUser;
}
