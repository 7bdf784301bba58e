// Stand-in for the Facebook SDK: the error a sign-in reports.
package com.facebook;

public class FacebookException extends RuntimeException {
}
