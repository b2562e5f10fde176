/*
 * Defines the unchecked exception type for the client library. A static factory picks a subclass
 * from an HTTP status code, and the nested holder keeps a message and an error string pair.
 */
package com.renberex;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Exception extends RuntimeException {
    @SuppressWarnings("unused")
    public static class Data {
        private String message;
        private String error;

        public void setMessage(String message) {
            this.message = message;
        }

        public final String getMessage() {
            return this.message;
        }

        public void setError(String error) {
            this.error = error;
        }

        public final String getError() {
            return this.error;
        }
    }

    // Order matters here: 401 and 429 are tested before the 4xx range, so status 429 yields
    // AccountException rather than ClientException. A 404 gives ClientException, a 503 gives
    // ServerException, and anything else, such as 0 or 302, gives the base class.
    public static Exception create(String message, String type, int status) {
        if (status == 401 || status == 429) {
            return new AccountException(message, type, status);
        } else if (status >= 400 && status <= 499) {
            return new ClientException(message, type, status);
        } else if (status >= 500 && status <= 599) {
            return new ServerException(message, type, status);
        } else {
            return new Exception(message, type, status);
        }
    }

    public Exception() {
        super();
    }

    public Exception(Throwable t) {
        super(t);
    }

    public Exception(String message) {
        super(message);
    }

    public Exception(String message, Throwable t) {
        super(message, t);
    }

    public Exception(String message, String type, int status) {
        // Folds the status and type into the text, so message "Bad input", type "BadRequest" and
        // status 400 give "Bad input (HTTP 400/BadRequest)".
        super(message + " (HTTP " + status + "/" + type + ")");
    }
}
