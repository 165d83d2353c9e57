// Stand-in for the tax bureau tpass identity SDK (face check request).
package gov.chinatax.tpass.depend.entity.requestentity;

public class VerifyWithPictureRequestParam {
	public String appToken;
	public String fullName;
	public String nationality;
	public String idCardType;
	public String idCard;
}
