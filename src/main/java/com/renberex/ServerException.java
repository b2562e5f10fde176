/*
 * Error type that Exception.create returns for server statuses such as 503.
 */
package com.renberex;

public class ServerException extends Exception {
    public ServerException(String message, String type, int status) {
        super(message, type, status);
    }
}
