/*
 * Holds public name and avatar fields set by the constructor; easemobUsername starts null.
 */
package com.common.retrofit.entity.result;

public class NewBean {
   public NewBean(String nikeName,String avatar){
       this.nikeName=nikeName;
       this.avatar=avatar;
   }
    public String nikeName;
    public String avatar;
    public String easemobUsername;
}
