/*
 * Part of the backend stand-in (see BackendServer): people (J24-J27): personal pages, profile editing, follows, fans, relations.
 */
package backend;

final class PeopleRoutes {

    private PeopleRoutes() {
    }

    static void register(BackendServer backend) {
    }
}
