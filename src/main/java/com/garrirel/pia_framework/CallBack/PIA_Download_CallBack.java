/*
 * Callback reporting a download's failure by file name, its progress, or the saved file's path.
 */
package com.garrirel.pia_framework.CallBack;

public interface PIA_Download_CallBack {

    void PIA_Download_Fail(String filename);
    void PIA_Download_Progress(int progress);
    void PIA_Download_Success(String filepath);

}
