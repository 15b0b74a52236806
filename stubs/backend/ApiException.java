// Stands in for the app's server: an error reply {"code": non-200, "msg": ...}.
package backend;

/**
 * Thrown by a handler to answer with an error code and a Chinese message instead of a result.
 */
final class ApiException extends RuntimeException {

    static final int BAD_REQUEST = 400;
    static final int NOT_LOGGED_IN = 401;
    static final int NOT_FOUND = 404;

    private final int code;

    ApiException(int code, String msg) {
        super(msg);
        this.code = code;
    }

    ApiException(String msg) {
        this(BAD_REQUEST, msg);
    }

    int code() {
        return code;
    }
}
