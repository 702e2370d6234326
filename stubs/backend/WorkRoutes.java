/*
 * Part of the backend stand-in (see BackendServer): works (J14-J16): uploads of paintings and videos, drafts and publishing.
 */
package backend;

final class WorkRoutes {

    private WorkRoutes() {
    }

    static void register(BackendServer backend) {
    }
}
