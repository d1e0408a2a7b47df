package com.example.hongxinxc.GouWuChe;

/**
 * 购物车里的一件课程
 */
public class InCart {
}
