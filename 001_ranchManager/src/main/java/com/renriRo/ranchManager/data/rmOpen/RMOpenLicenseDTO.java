/*
 * Carries registration and license values between RMOpenClient and its callers as public strings,
 * each starting empty; getLicense fills them and registerLicense sends them.
 */
package com.renriRo.ranchManager.data.rmOpen;

public class RMOpenLicenseDTO {
	public String REG_EMAIL = "";
	public String LICENSE_NO = "";
	public String REG_NAME = "";
	public String REG_BUSINESS = "";
	public String HAS_CATTLE = "";
	public String HAS_SHEEP = "";
	public String HAS_GOAT = "";
	public String HAS_EQUINE = "";
	public String HAS_WILDLIFE = "";
	public String HAS_CANINE = "";
	public String HAS_CAMELID = "";
	public String HAS_SWINE = "";
	public String HAS_FARM = "";
}
