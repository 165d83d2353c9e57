/*
 * Does the WebService call for one QueryModel on the background thread: it wraps the model's JSON
 * in a SOAP envelope, posts it through HttpConnection, parses the reply as XML and takes the first
 * return element. A SOAP fault comes back as its faultstring, and any thrown exception is returned
 * as the result itself; BaseTask then maps the model, the string or the exception to the success,
 * business-failure or app-failure callback.
 */
package com.zk.ydbsforzjgs.task;

import android.content.Context;

import com.zk.ydbsforzjgs.model.QueryModel;
import com.zk.ydbsforzjgs.util.HttpConnection;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * 调用 WebService（SOAP 1.1）：以 QueryModel 的 json 为参数调用 namespace 下的 methodName，
 * 返回的 JSON 文本存入 body 和 result.obj
 */
public class QueryTask extends BaseTask {

	public QueryTask(Context context, String progressText, TaskDelegate delegate) {
		super(context, progressText, delegate);
	}

	@Override
	protected Object doInBackground(QueryModel... models) {
		// Precondition: at least one model is passed; only the first is used.
		QueryModel qm = models[0];
		try {
			// The JSON is XML-escaped with the ampersand first, so the entities added for < and >
			// are not escaped a second time; e.g. a<b&c becomes a&lt;b&amp;c.
			String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<n:" + qm.getMethodName() + " xmlns:n=\"" + qm.getNamespace() + "\"><arg0>"
					+ qm.getJson().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
					+ "</arg0></n:" + qm.getMethodName() + "></soap:Body></soap:Envelope>";
			String reply = HttpConnection.post(qm.getUrl(), envelope, "text/xml;charset=utf-8");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(reply)));
			NodeList ret = doc.getElementsByTagName("return");
			// With no return element, a String goes back, either the fault text or a fixed
			// message, which BaseTask treats as a business failure.
			if (ret.getLength() == 0) {
				NodeList fault = doc.getElementsByTagName("faultstring");
				return fault.getLength() > 0 ? fault.item(0).getTextContent() : "服务器连接失败！";
			}
			qm.setBody(ret.item(0).getTextContent());
			// If the return text is not a JSON object this throws; the catch below returns the
			// exception, an app failure, even though the body has already been stored.
			qm.getResult().obj = new JSONObject(qm.getBody());
			return qm;
		} catch (Exception e) {
			e.printStackTrace();
			return e;
		}
	}
}
