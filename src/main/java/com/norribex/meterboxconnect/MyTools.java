/*
 * Converts any object into a JSONObject by reflection, with one key per declared field. Array
 * values are copied element by element into a JSONArray.
 */
package com.norribex.meterboxconnect;

import java.lang.reflect.Array;
import java.lang.reflect.Field;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyTools {




    public static JSONObject ObjToJson(Object obj){
        // Only fields declared on the runtime class itself are read, never inherited ones, and
        // static fields are included too.
        Class clazz = obj.getClass();
        JSONObject map = new JSONObject();
        // 获取object中所有的属性对象
        Field[] fields = clazz.getDeclaredFields();
        // 遍历，设置属性可获取，然后取得名称和值添加到map中
        for (Field field : fields) {
            Object o = null;
            // A field whose read or put throws, including a null value that fails the array check,
            // is printed and skipped, so the returned map can be missing keys.
            try {
                boolean flag = field.isAccessible();
                field.setAccessible(true);
                o = field.get(obj);
                //判断是否为数组类型
                if(o.getClass().isArray()){
                    //如果是数组类型，把Object转为JSonArray
                    JSONArray ja = new JSONArray();
                    //获取数组长度
                    int j = Array.getLength(o);
                    for(int i = 0;i<j;i++){
                        //根据下表取到值
                        Object obb = Array.get(o,i);
                        ja.put(obb);
                    }
                    o = ja;
                }
                map.put(field.getName(), o);
                field.setAccessible(flag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
       return map;
    }
}
