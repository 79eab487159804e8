/*
 * Receives the outcome of an API call: a parsed reply on success, or an error message.
 */
package com.evvador.berryen.API;

public interface API_CallBack
    {
        void API_CallBack(API_Result PIA_result);
        void API_CallBack_Error(String error);
    }
