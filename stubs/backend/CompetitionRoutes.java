/*
 * Part of the backend stand-in (see BackendServer): competitions (J8-J10): lists, details, favourites, works, rankings, results.
 */
package backend;

final class CompetitionRoutes {

    private CompetitionRoutes() {
    }

    static void register(BackendServer backend) {
    }
}
