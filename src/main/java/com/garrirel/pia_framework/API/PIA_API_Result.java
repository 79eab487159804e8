/*
 * Holds one parsed answer: a status code, error text, a single record (sdata) and a list of
 * records (data).
 */
package com.garrirel.pia_framework.API;

import com.garrirel.pia_framework.Variable.PIA_KeyValue;

import java.util.ArrayList;

/**
 * One parsed API answer, filled by PIA_API.run.
 */
public class PIA_API_Result {
    public int status = 0;
    public String err_message = "";
    public PIA_KeyValue sdata = new PIA_KeyValue();
    public ArrayList<PIA_KeyValue> data = new ArrayList<>();
}
