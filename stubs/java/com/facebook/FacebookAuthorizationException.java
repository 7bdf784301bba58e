// Stand-in for the Facebook SDK: the error for a refused authorization.
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
}
