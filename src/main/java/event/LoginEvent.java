package event;

/**
 * Posted on the event bus when the sign-in state changes: status 0 a user signed in, any other
 * status the user signed out.
 */
public class LoginEvent {

    public static final int STATUS_LOGIN = 0;
    public static final int STATUS_LOGOUT = 1;

    private final int status;

    public LoginEvent(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "LoginEvent{status=" + status + "}";
    }
}
