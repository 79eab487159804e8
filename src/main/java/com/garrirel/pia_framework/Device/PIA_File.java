/*
 * Builds and checks folders on external storage inside a folder named after the app package.
 * get_path creates the folder before it returns the path, so file_exist also creates the folder as
 * a side effect.
 */
package com.garrirel.pia_framework.Device;

import android.os.Environment;

import com.garrirel.pia_framework.Android.PIA_init;

import java.io.File;

public class PIA_File {

    public static void create_folder(String fo_name){   // 建立路徑

        // mkdir makes only one level, so the package folder has to exist before the subfolder
        // under it can be made.
        File apps_folder = new File(Environment.getExternalStorageDirectory() + "/" + PIA_init.PackageName);
        if (!apps_folder.exists()) {
            apps_folder.mkdir();
        }

        File myDir = new File(Environment.getExternalStorageDirectory() + "/" + PIA_init.PackageName + "/" + fo_name);
        if (!myDir.exists()) {
            myDir.mkdir();
        }
    }

    public static String get_path(String fo_name)
    {
        create_folder(fo_name); // 確定路徑存在
        // The path ends with a slash so that a file name can be added straight after it.
        return ( Environment.getExternalStorageDirectory() + "/" + PIA_init.PackageName + "/" + fo_name + "/" );
    }

    public static Boolean file_exist(String fo_name, String filename)
    {
        if(filename.length()==0){return  false;} // 檔名為空  直接return
        String filepath=get_path(fo_name)+filename;
        File file=new File(filepath);
        return  file.exists();
    }



}
