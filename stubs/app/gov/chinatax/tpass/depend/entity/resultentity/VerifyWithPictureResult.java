// Stand-in for the tax bureau tpass identity SDK (face check result).
package gov.chinatax.tpass.depend.entity.resultentity;

public class VerifyWithPictureResult {
}
