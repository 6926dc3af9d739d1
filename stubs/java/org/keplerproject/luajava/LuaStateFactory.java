// Stand-in for LuaJava (org.keplerproject.luajava), a native library no registry here serves: creates
// a LuaState backed by the pure-Java LuaJ interpreter.
package org.keplerproject.luajava;

public final class LuaStateFactory {

    private LuaStateFactory() {
    }

    public static LuaState newLuaState() {
        return new LuaState();
    }
}
