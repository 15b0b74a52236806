/*
 * Builds two shared lookup tables once, when the class is initialised, both keyed by an order
 * status code given as a string.
 */
package com.common.retrofit.entity;

import com.common.R;

import java.util.HashMap;
import java.util.Map;

public class EnumConstants {

    public static Map<String,String> OrderStatus = new HashMap<String,String>();
    public static Map<String, Integer> MyOrderState;

    static {

        // This label table has no entry for "3", so OrderStatus.get("3") returns null, while
        // MyOrderState does map "3".
        OrderStatus.put("1","待处理");
        OrderStatus.put("2","待确认");
        OrderStatus.put("4","已完成");

        // Maps codes "1" to "4" to mipmap resource ids; both maps are public, static and mutable,
        // so any caller can change them for everyone.
        MyOrderState= new HashMap<String,Integer>();
        MyOrderState.put("1", R.mipmap.pic_order_wait);
        MyOrderState.put("2", R.mipmap.pic_order_cancel);
        MyOrderState.put("3", R.mipmap.pic_order_ing);
        MyOrderState.put("4", R.mipmap.pic_order_complete);
    }

}
