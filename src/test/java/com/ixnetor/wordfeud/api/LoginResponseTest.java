/*
 * Parses a sample login reply through Moshi with the date and Facebook id adapters, then checks
 * the typed fields.
 */
package com.ixnetor.wordfeud.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ixnetor.wordfeud.api.dto.DateAdapter;
import com.ixnetor.wordfeud.api.dto.FacebookUserIdAdapter;
import com.ixnetor.wordfeud.api.dto.LoginResponse;
import com.squareup.moshi.Moshi;
import org.junit.Test;

/** A server's login reply parses into the DTO through its adapter, with dates in epoch seconds. */
public class LoginResponseTest {
    @Test
    public void loginReplyParses() throws Exception {
        // Both adapters are needed: the numeric fb_user_id must come back as the string "12345",
        // and created must become a Date.
        Moshi moshi = new Moshi.Builder().add(new DateAdapter()).add(new FacebookUserIdAdapter()).build();
        LoginResponse reply = moshi.adapter(LoginResponse.class).fromJson("{\"id\": 7, \"username\": \"alice\","
                + " \"email\": \"a@example.org\", \"fb_user_id\": 12345, \"created\": 1300000000.5,"
                + " \"avatar_root\": \"http://127.0.0.1/a/\", \"avatar_updated\": 1400000000, \"extra\": [1]}");
        assertEquals(7L, reply.getId());
        assertEquals("alice", reply.getUsername());
        assertEquals("12345", reply.getFb_user_id());
        // Fractional seconds survive the conversion: 1300000000.5 s becomes 1300000000500 ms.
        assertEquals(1300000000500L, reply.getCreated().getTime());
        // A field absent from the JSON stays null, and the unknown "extra" key does not fail the
        // parse.
        assertNull(reply.getScheduled_deletion());
    }
}
