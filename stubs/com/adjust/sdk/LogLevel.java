// Plain stand-in for the Adjust SDK (not served by any registry): log levels.
package com.adjust.sdk;

public enum LogLevel {
    DEBUG, SUPRESS
}
