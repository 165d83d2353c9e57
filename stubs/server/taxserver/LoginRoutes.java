// Part of the stand-in tax server (TaxServer): the calls of log in, registration, passwords, real-name check (issue D).
package taxserver;

final class LoginRoutes {

	static void add(TaxServer s) throws Exception {
	}
}
