// Part of the stand-in tax server (TaxServer): the calls of the service tab (issue G).
package taxserver;

final class FwRoutes {

	static void add(TaxServer s) throws Exception {
	}
}
