package com.torritro.activity;

/**
 * Checkout of the voucher goods opened by GooddescActivity ("good" and "time" extras). It is the
 * same checkout as MiaoshaSytActivity: pay type 余额 through add_scoreorder, with the picked spec
 * and quantity, the address from AdrListActivity and the pay password.
 */
public class SytActivity extends MiaoshaSytActivity {
}
