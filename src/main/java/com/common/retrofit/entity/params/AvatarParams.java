/*
 * Wraps a single avatar string given at construction, with no accessors.
 */
package com.common.retrofit.entity.params;

public class AvatarParams {
    //头像
    private String avatar;

    public AvatarParams(String avatar) {
        this.avatar = avatar;
    }

}
