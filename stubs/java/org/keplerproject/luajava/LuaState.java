// Stand-in for LuaJava (org.keplerproject.luajava), a native library no registry here serves. It hands
// on to the pure-Java LuaJ interpreter: a LuaJ Globals for the global table and a value stack with
// Lua's indexing (1 is the bottom, -1 the top).
package org.keplerproject.luajava;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LoadState;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.Varargs;
import org.luaj.vm2.compiler.LuaC;
import org.luaj.vm2.lib.Bit32Lib;
import org.luaj.vm2.lib.CoroutineLib;
import org.luaj.vm2.lib.PackageLib;
import org.luaj.vm2.lib.StringLib;
import org.luaj.vm2.lib.TableLib;
import org.luaj.vm2.lib.jse.CoerceJavaToLua;
import org.luaj.vm2.lib.jse.JseBaseLib;
import org.luaj.vm2.lib.jse.JseIoLib;
import org.luaj.vm2.lib.jse.JseMathLib;
import org.luaj.vm2.lib.jse.JseOsLib;
import org.luaj.vm2.lib.jse.LuajavaLib;

import java.util.ArrayList;
import java.util.List;

public class LuaState {

    public static final int LUA_MULTRET = -1;
    /** pcall's result for an error raised while running. */
    public static final int LUA_ERRRUN = 2;
    /** LdoString's result for a chunk that does not compile or cannot be read. */
    public static final int LUA_ERRSYNTAX = 3;

    private final Globals globals = new Globals();
    private final List<LuaValue> stack = new ArrayList<LuaValue>();

    LuaState() {
        LoadState.install(globals);
        LuaC.install(globals);
    }

    /** Loads the standard libraries into the global table. */
    public void openLibs() {
        globals.load(new JseBaseLib());
        globals.load(new PackageLib());
        globals.load(new Bit32Lib());
        globals.load(new TableLib());
        globals.load(new StringLib());
        globals.load(new CoroutineLib());
        globals.load(new JseMathLib());
        globals.load(new JseIoLib());
        globals.load(new JseOsLib());
        globals.load(new LuajavaLib());
    }

    // ---------------------------------------------------------------- running chunks

    /** Runs the chunk; its results are pushed. On failure the message is pushed and a non-zero code returned. */
    public int LdoString(String chunk) {
        LuaValue function;
        try {
            function = globals.load(chunk, "=string");
        } catch (LuaError e) {
            push(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return LUA_ERRSYNTAX;
        }
        push(function);
        return pcall(0, LUA_MULTRET, 0);
    }

    /**
     * Calls the function below the nArgs arguments on the top, removing both. Its results are pushed,
     * exactly nResults of them unless that is LUA_MULTRET. On an error only the message is pushed and
     * LUA_ERRRUN is returned. errFunc is not supported (0 means none).
     */
    public int pcall(int nArgs, int nResults, int errFunc) {
        int base = stack.size() - nArgs - 1;
        LuaValue function = stack.get(base);
        LuaValue[] args = stack.subList(base + 1, stack.size()).toArray(new LuaValue[0]);
        setTop(base);
        Varargs results;
        try {
            results = function.invoke(LuaValue.varargsOf(args));
        } catch (LuaError e) {
            push(LuaValue.valueOf(String.valueOf(e.getMessage())));
            return LUA_ERRRUN;
        } catch (RuntimeException e) {
            push(LuaValue.valueOf(String.valueOf(e)));
            return LUA_ERRRUN;
        }
        int n = nResults == LUA_MULTRET ? results.narg() : nResults;
        for (int i = 1; i <= n; i++) {
            push(results.arg(i));
        }
        return 0;
    }

    // ---------------------------------------------------------------- globals and tables

    /** Pops the top value into the global of that name. */
    public void setGlobal(String name) {
        globals.set(name, popValue());
    }

    public void newTable() {
        push(new LuaTable());
    }

    /** Pops the top value into t[key] for the table t at index. */
    public void setField(int index, String key) {
        LuaValue table = value(index);
        table.set(key, popValue());
    }

    /** Pops the top value into t[n] for the table t at index, without metamethods. */
    public void rawSetI(int index, int n) {
        LuaValue table = value(index);
        table.rawset(n, popValue());
    }

    // ---------------------------------------------------------------- pushing

    /**
     * Pushes a Java value: null as nil, a Boolean, Number or String as the Lua value, a LuaObject as
     * the value it holds, a byte[] as a Lua string, anything else as a Java object Lua can call into.
     */
    public void pushObjectValue(Object object) throws LuaException {
        push(toLua(object));
    }

    // ---------------------------------------------------------------- reading the stack

    /** Sets the stack size, dropping values or filling with nil; a negative top counts from the top. */
    public void setTop(int top) {
        int size = top >= 0 ? top : stack.size() + top + 1;
        while (stack.size() > size) {
            stack.remove(stack.size() - 1);
        }
        while (stack.size() < size) {
            stack.add(LuaValue.NIL);
        }
    }

    public void pop(int n) {
        setTop(-n - 1);
    }

    /** The string at index (a number is converted), or null. */
    public String toString(int index) {
        LuaValue v = value(index);
        return v.isstring() ? v.tojstring() : null;
    }

    // ---------------------------------------------------------------- LuaObject

    public LuaObject getLuaObject(String globalName) {
        return new LuaObject(this, globals.get(globalName));
    }

    /** The value at the stack index. */
    public LuaObject getLuaObject(int index) {
        return new LuaObject(this, value(index));
    }

    /** parent[index]; parent must be a table. */
    public LuaObject getLuaObject(LuaObject parent, Number index) throws LuaException {
        double d = index.doubleValue();
        LuaValue key = d == (int) d ? LuaValue.valueOf((int) d) : LuaValue.valueOf(d);
        return new LuaObject(this, field(parent, key));
    }

    private LuaValue field(LuaObject parent, LuaValue key) throws LuaException {
        if (parent.getLuaState() != this) {
            throw new LuaException("Object must have the same LuaState as the parent!");
        }
        if (!parent.isTable()) {
            throw new LuaException("Object parent should be a table");
        }
        try {
            return parent.value.get(key);
        } catch (LuaError e) {
            throw new LuaException(e);
        }
    }

    // ---------------------------------------------------------------- internals

    void push(LuaValue value) {
        stack.add(value == null ? LuaValue.NIL : value);
    }

    private LuaValue popValue() {
        return stack.remove(stack.size() - 1);
    }

    LuaValue value(int index) {
        int i = index > 0 ? index - 1 : stack.size() + index;
        if (index == 0 || i < 0 || i >= stack.size()) {
            return LuaValue.NIL;
        }
        return stack.get(i);
    }

    LuaValue toLua(Object object) throws LuaException {
        if (object == null) {
            return LuaValue.NIL;
        }
        if (object instanceof LuaObject) {
            LuaObject luaObject = (LuaObject) object;
            if (luaObject.getLuaState() != this) {
                throw new LuaException("Object must have the same LuaState");
            }
            return luaObject.value;
        }
        if (object instanceof Boolean) {
            return LuaValue.valueOf((Boolean) object);
        }
        if (object instanceof Number) {
            return LuaValue.valueOf(((Number) object).doubleValue());
        }
        if (object instanceof String) {
            return LuaValue.valueOf((String) object);
        }
        if (object instanceof byte[]) {
            return LuaValue.valueOf((byte[]) object);
        }
        return CoerceJavaToLua.coerce(object);
    }
}
