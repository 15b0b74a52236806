/*
 * Wraps a single int cid, set in the constructor, with no accessors.
 */
package com.common.retrofit.entity.params;

public class CIdParams {
    private int cid;

    public CIdParams(int cid) {
        this.cid = cid;
    }
}
