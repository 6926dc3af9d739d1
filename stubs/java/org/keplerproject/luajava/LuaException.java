// Stand-in for LuaJava (org.keplerproject.luajava), a native library no registry here serves: a Lua
// error reported to Java.
package org.keplerproject.luajava;

public class LuaException extends Exception {

    public LuaException(String message) {
        super(message);
    }

    public LuaException(Exception cause) {
        super(cause);
    }
}
