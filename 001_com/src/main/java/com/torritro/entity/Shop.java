package com.torritro.entity;

import java.io.Serializable;

/**
 * 商家（首页列表的元素类型）
 */
public class Shop implements Serializable {
}
