package com.torritro.entity;

import java.io.Serializable;

/**
 * 立即购买的商品分组（Good.pricetypes 的元素类型）
 */
public class pricetype implements Serializable {
}
