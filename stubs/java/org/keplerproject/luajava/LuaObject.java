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

    public boolean isString() {
        return value.isstring();
    }

    public boolean isFunction() {
        return value.isfunction();
    }

    /** The number, or 0 when the value is not one. */
    public double getNumber() {
        return value.isnumber() ? value.checkdouble() : 0;
    }

    /** The string, or null when the value is neither a string nor a number. */
    public String getString() {
        return value.isstring() ? value.tojstring() : null;
    }

    public boolean getBoolean() {
        return value.toboolean();
    }

    /** The field of this table. */
    public LuaObject getField(String field) throws LuaException {
        return luaState.getLuaObject(this, field);
    }

    /** Calls this function with the arguments pushed as by pushObjectValue; returns its results as Java values. */
    public Object[] call(Object[] args) throws LuaException {
        if (!value.isfunction()) {
            throw new LuaException("Invalid object. Not a function");
        }
        int top = luaState.getTop();
        push();
        int n = args == null ? 0 : args.length;
        for (int i = 0; i < n; i++) {
            luaState.pushObjectValue(args[i]);
        }
        if (luaState.pcall(n, LuaState.LUA_MULTRET, 0) != 0) {
            String message = luaState.toString(-1);
            luaState.setTop(top);
            throw new LuaException(message);
        }
        Object[] results = new Object[luaState.getTop() - top];
        for (int i = 0; i < results.length; i++) {
            results[i] = luaState.toJava(luaState.value(top + 1 + i));
        }
        luaState.setTop(top);
        return results;
    }

    @Override
    public String toString() {
        return value.tojstring();
    }
}
