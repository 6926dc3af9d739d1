// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: a failed database call.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
