/*
 * Part of the backend stand-in (see BackendServer): sign-ups (J11-J13): groups, registrations, their form, work, payment and submit state.
 */
package backend;

final class SignUpRoutes {

    private SignUpRoutes() {
    }

    static void register(BackendServer backend) {
    }
}
