// Stand-in for the Facebook SDK's LoginResult: a finished sign-in (its token is AccessToken.getCurrentAccessToken()).
package com.facebook.login;

public final class LoginResult {
    LoginResult() {
    }
}
