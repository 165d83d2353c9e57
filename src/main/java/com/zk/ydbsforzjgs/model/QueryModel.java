/*
 * Carries one request description together with its result. The setters for namespace, methodName,
 * url and json return this so they can be chained, while type and body use ordinary void setters.
 * The Result holder is created with the object and never replaced, so code that fills result.obj
 * and code that reads getResult() share the same instance.
 */
package com.zk.ydbsforzjgs.model;

import org.json.JSONObject;

public class QueryModel {
    private String namespace;
    private String methodName;
    private String url;
    private String json;
    private String type;
    private String body;
    private Result result = new Result();

    /**
     * obj is public and starts as null, so readers must handle a query whose result has not been
     * stored yet.
     */
    public static class Result {
        public JSONObject obj;
    }

    /**
     * Returning this allows new QueryModel().setNamespace(a).setMethodName(b) to be written as one
     * expression.
     */
    public QueryModel setNamespace(String namespace) {
        this.namespace = namespace;
        return this;
    }

    public String getNamespace() {
        return namespace;
    }

    public QueryModel setMethodName(String methodName) {
        this.methodName = methodName;
        return this;
    }

    public String getMethodName() {
        return methodName;
    }

    public QueryModel setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public QueryModel setJson(String json) {
        this.json = json;
        return this;
    }

    public String getJson() {
        return json;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Result getResult() {
        return result;
    }
}
