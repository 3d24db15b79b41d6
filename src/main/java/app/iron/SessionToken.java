/*
 * Plain holder that pairs a session identifier with a token string; with the no-argument
 * constructor both public fields stay null.
 */
package app.iron;

public class SessionToken {
    public String sessionId;
    public String token;


    public SessionToken() {
    }

    public SessionToken(String id, String accessToken) {
        sessionId = id;
        token = accessToken;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getToken() {
        return token;
    }
}
