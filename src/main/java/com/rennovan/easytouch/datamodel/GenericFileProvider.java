/*
 * Empty subclass of the AndroidX FileProvider; it adds no behaviour of its own.
 */
package com.rennovan.easytouch.datamodel;

public class GenericFileProvider extends androidx.core.content.FileProvider {
}
