package com.valviza.fast.free.vpn.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valviza.fast.free.vpn.entity.Server;

import java.util.ArrayList;

public class GsonToEntityUtil {
    private static volatile GsonToEntityUtil INSTANCE = null;
    private final Gson gson = new Gson();

    private GsonToEntityUtil() {
    }

    public static GsonToEntityUtil getInstance() {
        if (INSTANCE == null) {
            synchronized (GsonToEntityUtil.class) {
                if (INSTANCE == null)
                    INSTANCE = new GsonToEntityUtil();
            }
        }
        return INSTANCE;
    }

    public ArrayList<Server> getPreToEntity(String json) {
        return gson.fromJson(json, new TypeToken<ArrayList<Server>>() {
        }.getType());
    }
}
