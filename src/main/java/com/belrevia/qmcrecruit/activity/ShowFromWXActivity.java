/*
 * Declares an empty class with no members or behaviour.
 */
package com.belrevia.qmcrecruit.activity;

public class ShowFromWXActivity {
}
