/*
 * Receives NetworkClient's outcome on the main thread: the reply text, or the exception that ended
 * the request.
 */
package app.network.listener;

public interface NetworkResponseListener {
	void onNetworkResponse(String tag, Object body);
	void onNetworkError(String tag, Object error);
}
