// Part of the stand-in tax server (TaxServer): the calls of the in-app web pages (issue I).
package taxserver;

final class WebRoutes {

	static void add(TaxServer s) throws Exception {
	}
}
