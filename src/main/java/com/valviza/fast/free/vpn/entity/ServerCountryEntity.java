/*
 * Holds the server list as a two-level tree: each country entity carries its name, code, signal
 * level, password and a list of city entities, and each city carries its own name, IP, signal
 * level and password. Both levels store the signal level as a string and sort by parsing it to an
 * int, so sorting a list orders servers from weakest to strongest signal. The TreeDataType
 * annotations pair each level with the item class that the tree recycler view library uses for it.
 */
package com.valviza.fast.free.vpn.entity;

import com.baozi.treerecyclerview.annotation.TreeDataType;
import com.valviza.fast.free.vpn.ui.item.ServerCityItem;
import com.valviza.fast.free.vpn.ui.item.ServerCountryItem;

import java.util.ArrayList;

@TreeDataType(iClass = ServerCountryItem.class)
public class ServerCountryEntity implements Comparable<ServerCountryEntity>{

    private String serverCountry;//位置国家码
    private String serverCountryName;//国家名称
    /**
     * Kept as text but must hold a plain integer string, because compareTo parses it with
     * Integer.parseInt.
     */
    private String serverCountryASignal;//国家信号格数
    private String serverPassword;//国家密码
    /**
     * Stays null until setServerCityEntities is called, and the getter hands back the same list
     * object.
     */
    private ArrayList<ServerCityEntity> mServerCityEntities;//城市集合

    public String getServerCountry(){
        return serverCountry;
    }
    public void setServerCountry(String serverCountry){
        this.serverCountry=serverCountry;
    }
    public String getServerCountryName() {
        return serverCountryName;
    }

    public void setServerCountryName(String serverCountryName) {
        this.serverCountryName = serverCountryName;
    }

    public String getServerCountryASignal() {
        return serverCountryASignal;
    }

    public void setServerCountryASignal(String serverCountryASignal) {
        this.serverCountryASignal = serverCountryASignal;
    }

    public String getServerPassword()
    {
        return serverPassword;
    }

    public void setServerPassword(String serverPassword) { this.serverPassword = serverPassword; }

    public ArrayList<ServerCityEntity> getServerCityEntities() {
        return mServerCityEntities;
    }

    public  void setServerCityEntities(ArrayList<ServerCityEntity> serverCityEntities){
        mServerCityEntities=serverCityEntities;
    }

    @Override
    public int compareTo(ServerCountryEntity o) {
        // Orders countries by ascending signal: "3" against "5" gives 3 - 5 = -2, so the first
        // sorts before the second. A null or non-numeric signal on either side throws
        // NumberFormatException.
        return Integer.parseInt(serverCountryASignal)-Integer.parseInt(o.serverCountryASignal);
    }

    @Override
    public String toString() {
        // Prints only the name, signal and the cities' own toString output, so the country code
        // and password are left out.
        return "ServerCountryEntity{" +
                "serverCountryName='" + serverCountryName + '\'' +
                ", serverCountryASignal='" + serverCountryASignal + '\'' +
                ", mServerCityEntities=" + mServerCityEntities +
                '}';
    }

    /**
     * One city row under a country, sorted with the same signal rule as its parent.
     */
    @TreeDataType(iClass = ServerCityItem.class)
    public static class ServerCityEntity implements Comparable<ServerCityEntity>{
        private String serverCountry;//位置国家码
        private String serverCityCountryName;//国家名称
        private String serverCityName;//城市名称
        /**
         * Must parse as an int, since compareTo below reads it with Integer.parseInt.
         */
        private String serverCitySignal;//城市信号格数
        private String serverCityIp;//城市IP
        private String serverPassword;//城市密码

        public String getServerCountry(){
            return serverCountry;
        }
        public void setServerCountry(String serverCountry){
            this.serverCountry=serverCountry;
        }
        public String getServerCityCountryName() {
            return serverCityCountryName;
        }

        public void setServerCityCountryName(String serverCityCountryName) {
            this.serverCityCountryName = serverCityCountryName;
        }

        public String getServerCityName() {
            return serverCityName;
        }

        public void setServerCityName(String serverCityName) {
            this.serverCityName = serverCityName;
        }

        public String getServerCitySignal( ) {
            return serverCitySignal;
        }

        public void setServerCitySignal(String serverCitySignal) {
            this.serverCitySignal = serverCitySignal;
        }

        public String getServerCityIp() {
            return serverCityIp;
        }

        public void setServerCityIp(String serverCityIp) {
            this.serverCityIp = serverCityIp;
        }

        public String getServerPassword()
        {
            return serverPassword;
        }

        public void setServerPassword(String serverPassword) { this.serverPassword = serverPassword; }


        @Override
        public String toString() {
            // The label "setServerCitySignal" in this output holds the signal value; the country
            // fields and the password are not printed.
            return "ServerCityEntity{" +
                    "serverCityName='" + serverCityName + '\'' +
                    ", serverCityIp='" + serverCityIp + '\'' +
                    ", setServerCitySignal='" + serverCitySignal + '\'' +
                    '}';
        }

        @Override
        public int compareTo(ServerCityEntity o) {

            // Ascending by signal, just as the country compareTo does: "4" against "2" yields 2,
            // so the first city sorts after the second. A null or non-numeric signal throws.
            return Integer.parseInt(serverCitySignal)-Integer.parseInt(o.serverCitySignal);
        }
    }
}
