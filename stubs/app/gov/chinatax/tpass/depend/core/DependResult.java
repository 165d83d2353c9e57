// Stand-in for the tax bureau tpass identity SDK (result type; code 0 = success).
package gov.chinatax.tpass.depend.core;

public class DependResult<T> {
	public int code;
	public String msg;
	public T data;
}
