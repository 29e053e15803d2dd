/*
 * Turns JSON text into lists of beans with Gson. Each method returns an empty list instead of
 * throwing when the input cannot be parsed.
 */
package com.selroria.baseapp.util;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.selroria.baseapp.czl.bean.HomeTabChanl;
import com.selroria.baseapp.czl.bean.TuiJianBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParseUtil {

    public static List<HomeTabChanl> HomeTabChanlJsonParseMethod(String jsonstr) {
        List<HomeTabChanl> detailModels = new ArrayList<HomeTabChanl>();
        // If "channel" is missing or the input is not JSON, the error is printed and this stays
        // empty. Gson then gives no list, and the empty list is returned.
        String result = "";
        try {
            JSONObject json = new JSONObject(jsonstr);
            // getString also returns the text of a nested array, so "channel" may hold the JSON
            // array of channels that Gson parses below.
            result = json.getString("channel");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        Type listType = new TypeToken<List<HomeTabChanl>>() {
        }.getType();
        Gson gson = new Gson();
        try {
            List<HomeTabChanl> parsed = gson.fromJson(result, listType);
            // A null result, for example from empty input, keeps the empty list in place of null.
            if (parsed != null) detailModels = parsed;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return detailModels;
    }

    /**
     * Expects the whole input to be a JSON array of TuiJianBean objects, not an object wrapping
     * one.
     */
    public static List<TuiJianBean> TuiJainListJsonParseMethod(String jsonstr) {
        List<TuiJianBean> detailModels = new ArrayList<TuiJianBean>();
        Type listType = new TypeToken<List<TuiJianBean>>() {
        }.getType();
        Gson gson = new Gson();
        try {
            List<TuiJianBean> parsed = gson.fromJson(jsonstr, listType);
            if (parsed != null) detailModels = parsed;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        return detailModels;
    }

}
