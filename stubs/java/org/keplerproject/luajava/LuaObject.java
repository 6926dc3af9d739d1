// Stand-in for LuaJava (org.keplerproject.luajava), a native library no registry here serves: a Java
// handle on one Lua value of a LuaState (a table stays shared with Lua, as a reference would).
package org.keplerproject.luajava;

import org.luaj.vm2.LuaValue;

public class LuaObject {

    private final LuaState luaState;
    final LuaValue value;

    LuaObject(LuaState luaState, LuaValue value) {
        this.luaState = luaState;
        this.value = value == null ? LuaValue.NIL : value;
    }

    public LuaState getLuaState() {
        return luaState;
    }

    /** Pushes this value onto its state's stack. */
    public void push() {
        luaState.push(value);
    }

    public boolean isNil() {
        return value.isnil();
    }

    public boolean isTable() {
        return value.istable();
    }

    public boolean isNumber() {
        return value.isnumber();
    }

    public boolean isFunction() {
        return value.isfunction();
    }

    /** The number, or 0 when the value is not one. */
    public double getNumber() {
        return value.isnumber() ? value.checkdouble() : 0;
    }
}
