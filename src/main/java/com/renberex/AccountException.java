/*
 * Error type that Exception.create returns for statuses such as 401 and 429.
 */
package com.renberex;

public class AccountException extends Exception {
    public AccountException(String message, String type, int status) {
        super(message, type, status);
    }
}
