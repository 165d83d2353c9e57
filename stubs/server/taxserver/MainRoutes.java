// Part of the stand-in tax server (TaxServer): the calls of the main screens (issues C, J).
package taxserver;

final class MainRoutes {

	static void add(TaxServer s) throws Exception {
	}
}
