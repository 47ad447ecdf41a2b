/*
 * Loads the country list from the yl_code.json asset once and keeps it in a static cache until
 * destroy is called. Each entry takes its name from the "zh" field when the device country is CN
 * and from "en" otherwise, and gets a flag drawable found by its locale. Read or parse errors go
 * to the optional ExceptionCallback, and whatever was parsed before the error is still returned
 * and cached.
 */
package com.jaldara.sdk.countrys;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Country {
    private final static String TAG = "Country";
    public int code;
    public String name;
    public String locale; // CN/US/..
    public int flag;
    /**
     * Shared by all callers; null means not loaded yet.
     */
    private static ArrayList<Country> countries;
    private static Country defCountry;

    public Country(int code, String name, String locale, int flag) {
        this.code = code;
        this.name = name;
        this.flag = flag;
        this.locale = locale;
    }

    @Override
    public String toString() {
        return "Country{" +
                "code='" + code + "'" +
                "flag='" + flag + "'" +
                ", name='" + name + "'" +
                '}';
    }

    public static ArrayList<Country> getAll(@NonNull Context context, @Nullable ExceptionCallback l) {
        // A cached list is returned even if the earlier load stopped partway; call destroy to
        // force a reload.
        if (countries != null) {
            return countries;
        }

        // The list is cached before reading starts, so a failed read leaves an empty or partial
        // list in the cache.
        countries = new ArrayList<Country>();
        Country country;

        // The language is chosen once per load, so a later locale change shows only after destroy.
        boolean zh = inChina(context);

        BufferedReader reader;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getResources().getAssets().open("yl_code.json")));

            // do reading, usually loop until end of file reading
            String mLine;
            StringBuilder sb = new StringBuilder();
            while ((mLine = reader.readLine()) != null) {
                // Lines are joined without separators, which JSON parsing tolerates.
                sb.append(mLine);
            }
            reader.close();
            JSONArray ja = new JSONArray(sb.toString());
            JSONObject jo;
            String locale;
            int flag;
            for (int i = 0; i < ja.length(); i++) {
                jo = ja.getJSONObject(i);
                // flag drawable is looked up by locale, 0 when none
                locale = jo.getString("locale");
                // For example, locale "US" looks up the drawable "yl_flag_us", and getIdentifier
                // gives 0 if no such drawable exists.
                flag = !TextUtils.isEmpty(locale) ?
                        context.getResources().getIdentifier("yl_flag_" + locale.toLowerCase(), "drawable", context.getPackageName())
                        :0;
                // A missing "code", "zh" or "en" key throws JSONException and stops the loop,
                // keeping the earlier entries.
                country = new Country(jo.getInt("code"), jo.getString(zh ? "zh" : "en"), locale, flag);
                countries.add(country);
            }
            Log.i(TAG, countries.toString());
        } catch (IOException e) {
            if (l != null) {
                l.onIOException(e);
            }
            e.printStackTrace();
        } catch (JSONException e) {
            if (l != null) {
                l.onJSONException(e);
            }
            e.printStackTrace();
        }

        return countries;
    }

    public static void destroy() {
        countries = null;
    }

    private static boolean inChina (Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // The country is compared ignoring case, so "cn" also counts.
        return "CN".equalsIgnoreCase(country);
    }
}
