package com.cocos.game;

/**
 *  全局性的变量统一放此处
 */



public class GlobalStaticData {

    // 设备ID
    public static String DeveceId="";

}
