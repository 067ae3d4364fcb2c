/*
 * Calls a static method picked by class name and method name at run time, logging and swallowing
 * every failure.
 */
package com.lemon.utils;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * 反射调用
 */
public class Reflection {

    /**
     * Calls a public static method by name. Null types and args mean no parameters. Returns the
     * method's result, or null when the class or method is missing or the call throws.
     */
    public static Object invokeStaticMethod(String className, String methodName, Class<?>[] types, Object[] args) {
        try {
            // getMethod finds public methods only, inherited ones included, and the given types
            // must match the declared parameter types exactly.
            Method method = Class.forName(className).getMethod(methodName, types == null ? new Class<?>[0] : types);
            return method.invoke(null, args == null ? new Object[0] : args);
        } catch (Exception e) {
            // A null result is therefore ambiguous: a void method, a method that returned null and
            // a failure all give null.
            Log.e("Reflection", className + "." + methodName + " 调用失败: " + e);
            return null;
        }
    }
}
