package com.umeng.common;

/**
 * Stand-in for UMeng's log switch (com.umeng.common, not served here).
 */
public class Log {
    public static boolean LOG = false;
}
