/*
 * Checks that Exception.create picks the subclass by HTTP status. 401 and 429 give
 * AccountException, 404 gives ClientException and 503 gives ServerException, while 302 falls back
 * to the base class.
 */
package com.renberex;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ExceptionTest {
    @Test
    public void createPicksTheClassByStatus() {
        assertEquals(AccountException.class, Exception.create("m", "t", 401).getClass());
        assertEquals(AccountException.class, Exception.create("m", "t", 429).getClass());
        assertEquals(ClientException.class, Exception.create("m", "t", 404).getClass());
        assertEquals(ServerException.class, Exception.create("m", "t", 503).getClass());
        assertEquals(Exception.class, Exception.create("m", "t", 302).getClass());
        // The message is built as "message (HTTP status/type)" from the three arguments.
        assertEquals("Bad key (HTTP 401/Unauthorized)", Exception.create("Bad key", "Unauthorized", 401).getMessage());
    }
}
