// Stand-in for the Umeng social SDK (com.umeng.socialize), which no registry here serves: the
// error a sign-in reports.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String msg) {
        super(msg);
    }
}
