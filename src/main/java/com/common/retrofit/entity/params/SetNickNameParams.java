/*
 * Bundles nikeName with int sex and type codes, all set together in the constructor.
 */
package com.common.retrofit.entity.params;

public class SetNickNameParams {
    private String nikeName;
    private int sex;
    private int type;

    public SetNickNameParams(String nikeName, int sex, int type) {
        this.nikeName = nikeName;
        this.sex = sex;
        this.type = type;
    }
}
