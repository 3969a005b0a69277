// Stand-in for the maker's course platform (com.elnoren.fanya.common): the signed-in session of the course module.
package com.elnoren.fanya.common;

/**
 * Who is signed in to the course platform; setSession with nulls ends the session.
 */
public class FanyaSession {

    private static String uid;
    private static String puid;
    private static String userName;
    private static String fid;
    private static String token;
    private static String cookie;

    public static synchronized void setSession(String uid, String puid, String userName, String fid,
                                               String token, String cookie) {
        FanyaSession.uid = uid;
        FanyaSession.puid = puid;
        FanyaSession.userName = userName;
        FanyaSession.fid = fid;
        FanyaSession.token = token;
        FanyaSession.cookie = cookie;
    }
}
