// Stand-in server for the app's back ends (tests and the start command): one endpoint.
package stubserver;

/**
 * One endpoint. The answer is a {@link Reply} as is, or any other object sent as JSON.
 */
public interface Route {

	Object handle(Req req) throws Exception;
}
