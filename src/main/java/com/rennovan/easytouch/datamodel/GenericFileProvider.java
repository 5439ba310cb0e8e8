package com.rennovan.easytouch.datamodel;

/**
 * Adds no members; all behaviour comes from the superclass.
 */
public class GenericFileProvider extends b.g.e.b_2 {
}
