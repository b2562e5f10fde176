/*
 * Error type that Exception.create returns for request statuses such as 400 and 404.
 */
package com.renberex;

public class ClientException extends Exception {
    public ClientException(String message, String type, int status) {
        super(message, type, status);
    }
}
