/*
 * Part of the backend stand-in (see BackendServer): messages and the mine tab (J28-J33): chats, assistant, judge scoring, my competitions, collections, certification.
 */
package backend;

final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(BackendServer backend) {
    }
}
