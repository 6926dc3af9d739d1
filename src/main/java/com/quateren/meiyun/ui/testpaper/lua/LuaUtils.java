/*
 * Converts between Java lists and numeric-keyed Lua tables on a LuaState, and reads Lua numbers
 * with a default. callMethods creates a global table through toObject and fills keys 0, 1, 2… with
 * callLuaMethod, and toList reads keys upward from 0, so both use the same zero-based layout.
 */
package com.quateren.meiyun.ui.testpaper.lua;

import com.quateren.meiyun.MeiyunApplication;
import com.quateren.meiyun.utils.MyLog;

import java.util.ArrayList;
import java.util.List;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

public class LuaUtils {
	public static ArrayList<LuaObject> toList(LuaObject lbPoints) {

		LuaState L = MeiyunApplication.luaState;
		ArrayList<LuaObject> result = new ArrayList<LuaObject>();
		if (lbPoints != null && lbPoints.isTable()) {
			int i = 0;
			try {
				// Stops at the first nil, so a table with no value at key 0 gives an empty list,
				// and an exception keeps the items read so far.
				LuaObject value = L.getLuaObject(lbPoints, i);
				while (!value.isNil()) {
					result.add(value);
					i++;
					value = L.getLuaObject(lbPoints, i);
				}
			} catch (LuaException e) {
				e.printStackTrace();
				MyLog.i("lua excep" + e);
			}
		}
		return result;
	}
	
	public static  LuaObject toObject(LuaState L,String name){
		// setGlobal pops the new table into the global name, replacing any earlier value there,
		// and getLuaObject returns a reference to it.
		L.newTable();
		L.setGlobal(name);
		return L.getLuaObject(name);
	}
		
	/**
	 * 根据name创建一张表，然后对这张表填入数据，专属于本对象的list<>表
	 */
	public static <T> LuaObject callMethods(LuaState L,String name,List<T> points){
		// An exception stops filling, leaving keys below i set.
		LuaObject result = toObject(L, name);
		int i = 0 ; 
		try {
			for (i = 0 ;i< points.size(); i++) {
				T point = points.get(i);
				
				callLuaMethod(result,point,i);
			}
		} catch (LuaException e) {
			e.printStackTrace();
			MyLog.i("lua excep" + e);
		}
		return result;
	}
	
	
	/**
	 * 在已有的表中按下标填入数据
	 */
	public static void callLuaMethod(LuaObject result,Object point,int i) throws LuaException{
			// Pushes table then value so rawSetI(-2, i) stores table[i] without metamethods and
			// pops the value; pop(1) then removes the table, leaving the stack as it was.
			result.push();
			result.getLuaState().pushObjectValue(point);
			result.getLuaState().rawSetI(-2, i);
			result.getLuaState().pop(1);
	}
	public static void callLuaMethod(LuaObject result,String name,Object point) throws LuaException{
			result.push();
			result.getLuaState().pushObjectValue(point);
			// Same steps as the indexed version, but stores table[name] through setField.
			result.getLuaState().setField(-2, name);
			result.getLuaState().pop(1);
	}
	
	public static long toLong(LuaObject obj){
		Double d  = toDouble(obj);
		return Double.valueOf(d).longValue();
	}
	public static int toInt(LuaObject obj){
		Double d  = toDouble(obj);
		// Truncates toward zero: 2.9 gives 2, -2.9 gives -2.
		return Double.valueOf(d).intValue();
	}
	
	public static double toDouble(LuaObject obj){
		// Null or non-numeric values read as 0, so a failure cannot be told from a real 0.
		return obj==null||!obj.isNumber()?0:obj.getNumber();
	}
	
	
}
