/*
 * Second innings of a scorecard, with exactly the same fields as First.
 */
package com.belvelix.data;

public class Second extends First {
}
