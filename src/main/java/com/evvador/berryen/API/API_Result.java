/*
 * Copies the "data" part of a server JSON reply into key-value holders. An object's fields go into
 * sdata, and each element of an array becomes one entry in data. save_object copies one object's
 * keys, keeping nested arrays and objects as JSON values and turning every other value into a
 * string. get_list builds a separate list from such a kept array.
 */
package com.evvador.berryen.API;

import android.util.Log;

import com.garrirel.pia_framework.Variable.PIA_KeyValue;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class API_Result
{
    private static final String TAG = "API_Reuslt";

    /**
     * API fills this from the reply's "member" and "sdata" objects before calling save, which then
     * adds the fields of a "data" object.
     */
    public PIA_KeyValue sdata = new PIA_KeyValue();
    public String message = "";
    public ArrayList<PIA_KeyValue> data = new ArrayList<>();

    public void save(JSONObject json)
    {
        Log.i(TAG, "API Return " + json.toString());
        try {
            if(json.has("data")) {
                // opt reads the value without throwing. Anything that is not an object is read as
                // an array; a plain string or number makes getJSONArray throw, so nothing is
                // added.
                Object o = json.opt("data");
                if(o instanceof JSONObject)
                {
                    Log.i(TAG, " Data is Object " + o.toString());
                    JSONObject dataObject = json.getJSONObject("data");
                   save_object(sdata,dataObject);
                }
                else
                {
                    JSONArray data_array = json.getJSONArray("data");
                    Log.i(TAG, " Data is Array " + o.toString());
                    for(int i=0; i<data_array.length();i++) {
                        PIA_KeyValue pk = new PIA_KeyValue();
                        // Non-object elements are stored under their index as text, so ["a","b"]
                        // gives two entries, {"0":"a"} and {"1":"b"}.
                        if(data_array.opt(i) instanceof JSONObject) {
                            save_object(pk, data_array.getJSONObject(i));
                            Log.i(TAG, "Save data " + data_array.getJSONObject(i).toString());
                        } else {
                            Log.i(TAG, "Save data String " + data_array.get(i).toString());
                            pk.set("" + i, data_array.get(i).toString());
                        }
                        data.add(pk);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void save_object(PIA_KeyValue keyvalue, JSONObject dataObject )
    {
        Iterator<String> keys = dataObject.keys();
        try {

       // The catch sits outside the loop, so the first failing key stops the copy and the keys
       // copied so far stay.
       while(keys.hasNext())
       {
           String key = keys.next();
           // Nested values stay as JSON for get_list to expand later. Scalars go through
           // getString, so a number 5 is stored as "5".
           if((dataObject.get(key)instanceof JSONArray) || (dataObject.get(key)instanceof JSONObject)){
               keyvalue.set(key,dataObject.get(key));
               Log.i(TAG, " Save keyvalue "+key+","+dataObject.get(key).toString());
           } else {
               keyvalue.set(key , dataObject.getString(key));
           }

       }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument must be a JSONArray, or the cast throws. An element that is not an object fails
     * getJSONObject and is skipped, so the output can be shorter than the array.
     */
    public ArrayList<PIA_KeyValue> get_list(Object object)
    {
        int i;
        JSONArray data_array = (JSONArray) object;
        ArrayList<PIA_KeyValue> output = new ArrayList<>();


        for(i=0; i<data_array.length();i++)
        {
            PIA_KeyValue pk = new PIA_KeyValue();
            try {
                save_object(pk, data_array.getJSONObject(i));
                output.add(pk);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return output;

    }
}
