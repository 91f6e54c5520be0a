package backend;

/** A refused request: answered with its status and {"errors":[{"message":…}]}. */
class ApiError extends RuntimeException {

    final int status;

    ApiError(int status, String message) {
        super(message);
        this.status = status;
    }
}
