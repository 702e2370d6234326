/*
 * Part of the backend stand-in (see BackendServer): viewing works (J17-J20): details, views, comments, likes, favourites, votes.
 */
package backend;

final class WorkViewRoutes {

    private WorkViewRoutes() {
    }

    static void register(BackendServer backend) {
    }
}
