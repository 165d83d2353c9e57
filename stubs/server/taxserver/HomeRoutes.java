// Part of the stand-in tax server (TaxServer): the calls of the home tab (issue E).
package taxserver;

final class HomeRoutes {

	static void add(TaxServer s) throws Exception {
	}
}
