/*
 * Declares an empty final class with no fields or methods.
 */
package com.arkivanov.essenty.backhandler;

public final class d_2 {}
