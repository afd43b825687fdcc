/*
 * Holds a phone number, its country code and an email for an account login, and implements
 * Serializable so the object can be passed on in serialized form.
 */
package com.valmerel.android.models;

import java.io.Serializable;

public class AccountKitLoginData implements Serializable{
	
	private String accountPhone;
	private String accountCountryCode;
	private String accountEmail;
	
	
	/**
	 * Leaves all three fields null until the setters fill them.
	 */
	public AccountKitLoginData() {
		super();
	}
	public AccountKitLoginData(String accountPhone, String accountCountryCode,
			String accountEmail) {
		super();
		this.accountPhone = accountPhone;
		this.accountCountryCode = accountCountryCode;
		this.accountEmail = accountEmail;
	}
	public String getAccountCountryCode() {
		return accountCountryCode;
	}
	public String getAccountEmail() {
		return accountEmail;
	}
	public String getAccountPhone() {
		return accountPhone;
	}
	public void setAccountCountryCode(String accountCountryCode) {
		this.accountCountryCode = accountCountryCode;
	}
	public void setAccountEmail(String accountEmail) {
		this.accountEmail = accountEmail;
	}
	public void setAccountPhone(String accountPhone) {
		this.accountPhone = accountPhone;
	}
	

	
	
}
