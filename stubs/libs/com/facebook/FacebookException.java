// Stand-in for the Facebook SDK, which no registry serves and which can sign nobody in here:
// a failed Facebook call (never raised here).
package com.facebook;

public class FacebookException extends RuntimeException {
}
