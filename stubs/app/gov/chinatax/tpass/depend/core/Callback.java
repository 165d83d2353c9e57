// Stand-in for the tax bureau tpass identity SDK (callback type).
package gov.chinatax.tpass.depend.core;

public interface Callback<T> {
	void onResponse(DependResult<T> result);
}
