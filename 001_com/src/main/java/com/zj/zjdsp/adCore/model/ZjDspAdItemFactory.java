/*
 * Turns an ad-load response into items and tags each one with the place, type and trade id. It
 * also stores the trade id on the requesting ad.
 */
package com.zj.zjdsp.adCore.model;

import com.zj.zjdsp.adCore.ZjDspAd;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 把 adload 的应答 {"code":0,"trade_id":"..","data":[{..},..]} 变成素材列表；code 非 0 时为空
 */
public class ZjDspAdItemFactory {

    public static List<ZjDspAdItemData> loadItems(ZjDspAd ad, JSONObject result, String placeId, String adType) {
        List<ZjDspAdItemData> items = new ArrayList<>();
        // A missing code reads as -1, so that case also yields an empty list.
        if (result == null || result.optInt("code", -1) != 0) {
            return items;
        }
        String tradeId = result.optString("trade_id");
        if (ad != null) {
            ad.tradeId = tradeId;
        }
        // The trade id has already been stored on the ad, even when data turns out to be absent.
        JSONArray data = result.optJSONArray("data");
        if (data == null) {
            return items;
        }
        for (int i = 0; i < data.length(); i++) {
            JSONObject json = data.optJSONObject(i);
            // Entries that are not objects are skipped; for example, [{..}, 5, {..}] gives two
            // items.
            if (json != null) {
                ZjDspAdItemData item = new ZjDspAdItemData(json);
                item.placeId = placeId;
                item.adType = adType;
                item.tradeId = tradeId;
                items.add(item);
            }
        }
        return items;
    }
}
