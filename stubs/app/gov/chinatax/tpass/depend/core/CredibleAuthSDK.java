// Stand-in for the tax bureau tpass identity SDK: it cannot check a face; it answers with nextCode/nextMsg.
package gov.chinatax.tpass.depend.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import gov.chinatax.tpass.depend.entity.requestentity.VerifyWithPictureRequestParam;
import gov.chinatax.tpass.depend.entity.resultentity.VerifyWithPictureResult;

/**
 * The request param and activity are ignored, unlike the real face check; each callback gets the
 * preset nextCode and nextMsg from the main looper.
 */
public class CredibleAuthSDK {
	public static int nextCode = -1;
	public static String nextMsg = "人脸识别不可用";
	private static final CredibleAuthSDK INSTANCE = new CredibleAuthSDK();

	public static CredibleAuthSDK getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
	}

	public void registerApp(String quitPwd, String subAppID, String proFile) {
	}

	public void verifyWithPictureRequest(Activity activity, VerifyWithPictureRequestParam param,
			final Callback<VerifyWithPictureResult> callback) {
		final DependResult<VerifyWithPictureResult> result = new DependResult<>();
		result.code = nextCode;
		result.msg = nextMsg;
		new Handler(Looper.getMainLooper()).post(() -> callback.onResponse(result));
	}
}
