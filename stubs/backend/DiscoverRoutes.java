/*
 * Part of the backend stand-in (see BackendServer): discover, search and rankings (J21-J23).
 */
package backend;

final class DiscoverRoutes {

    private DiscoverRoutes() {
    }

    static void register(BackendServer backend) {
    }
}
