package com.valviza.fast.free.vpn.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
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

    /**
     * Parses the saved speed-test list. Text that isn't such a list gives an empty list, so the
     * caller falls back to the bundled servers.
     */
    public ArrayList<Server> getPreToEntity(String json) {
        ArrayList<Server> servers = null;
        try {
            servers = gson.fromJson(json, new TypeToken<ArrayList<Server>>() {
            }.getType());
        } catch (JsonParseException e) {
            MyLogUtils.getInstance().logi(getClass().getSimpleName() + "--" + e);
        }
        return servers == null ? new ArrayList<Server>() : servers;
    }
}
