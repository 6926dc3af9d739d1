// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry here serves: a successful response;
// result is the body as a UTF-8 string.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
