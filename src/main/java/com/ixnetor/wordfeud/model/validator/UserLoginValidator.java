/*
 * Checks that a username's length, counted in Unicode code points so a surrogate-pair character
 * counts once, lies within the inclusive range 3 to 18.
 */
package com.ixnetor.wordfeud.model.validator;

public class UserLoginValidator {

  public static final int USERNAME_LENGTH_MINIMUM = 3;
  public static final int USERNAME_LENGTH_MAXIMUM = 18;

  public static boolean isUsernameLengthValid(String username) {
    final int numberOfUnicodeCharacters = username.codePointCount(0, username.length());
    return numberOfUnicodeCharacters >= USERNAME_LENGTH_MINIMUM && numberOfUnicodeCharacters <= USERNAME_LENGTH_MAXIMUM;
  }
}
