// Part of the stand-in tax server (TaxServer): the calls of the me tab, scanning and uploads (issue H).
package taxserver;

final class WoRoutes {

	static void add(TaxServer s) throws Exception {
	}
}
