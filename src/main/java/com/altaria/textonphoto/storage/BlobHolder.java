/*
 * Serializable wrapper that holds a raw byte array in a public field.
 */
package com.altaria.textonphoto.storage;

import java.io.Serializable;

public class BlobHolder implements Serializable{
    public byte[] bytes;
}
