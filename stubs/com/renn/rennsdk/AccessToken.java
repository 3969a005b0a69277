// Stand-in for the Renren SDK (com.renn.rennsdk.AccessToken): a token and its lifetime in seconds.
package com.renn.rennsdk;

public class AccessToken {

    public String accessToken;
    public long expiresIn;

    public AccessToken(String accessToken, long expiresIn) {
        this.accessToken = accessToken;
        this.expiresIn = expiresIn;
    }
}
