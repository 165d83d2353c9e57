// Stand-in for the Alipay demo's PayResult: no payment is made, it only reads the map it is handed.
package com.alipay.sdk.pay.demo;

import java.util.Map;

public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
