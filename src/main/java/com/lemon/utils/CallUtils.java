/*
 * Reads the class name of one frame of the current thread's stack.
 */
package com.lemon.utils;

/**
 * 调用栈
 */
public class CallUtils {

    /**
     * The class name of the stack frame at that depth: 0 is Thread.getStackTrace, 1 this method, 2
     * its caller, 3 the caller's caller.
     */
    public static String call(int depth) {
        // A depth past the end of the stack throws ArrayIndexOutOfBoundsException.
        return Thread.currentThread().getStackTrace()[depth].getClassName();
    }
}
