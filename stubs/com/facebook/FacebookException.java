// Stand-in for the Facebook SDK's FacebookException (com.facebook.FacebookException), which no registry serves as a plain jar.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
