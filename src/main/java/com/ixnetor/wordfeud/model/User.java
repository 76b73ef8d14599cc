package com.ixnetor.wordfeud.model;

/**
 * A user found by a search (/user/search/).
 */
public class User extends Person {

    public User(long id, String username, String facebookFirstName, String facebookMiddleName,
                String facebookLastName) {
        super(id, username, facebookFirstName, facebookMiddleName, facebookLastName);
    }
}
