/*
 * Holds two package-private strings, question and ID, with no behavior.
 */
package com.example.hongxinxc.exam;

public class Ti {
    String question;
    String ID;
}
