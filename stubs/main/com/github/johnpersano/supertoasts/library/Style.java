/*
 * Stand-in for SuperToasts 2.x's Style (that version is not served): the plain toast look.
 */
package com.github.johnpersano.supertoasts.library;

public class Style {
}
