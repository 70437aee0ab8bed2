/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorderix.app.helpers.placeholder;

public class Placeholder {
}
