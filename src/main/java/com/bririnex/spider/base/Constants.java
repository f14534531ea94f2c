/*
 * An empty class that holds no constants and has no behavior.
 */
package com.bririnex.spider.base;

public class Constants {
}
