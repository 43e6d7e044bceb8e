// Stand-in for the Facebook SDK, which no registry serves and which can sign nobody in here:
// a refused authorization (never raised here).
package com.facebook;

public class FacebookAuthorizationException extends FacebookException {
}
