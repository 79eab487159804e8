/*
 * Wraps a PDF viewer placed at a scaled frame; the caller fetches it with get_pdfview and adds it
 * to a layout itself. load_file takes a web address, another Uri or a local path, and load_assets
 * takes a file in the app assets. Both open the document with double tap and horizontal swiping.
 * When a callback was given, they also pass page changes and the finished load with its page count
 * on to it.
 */
package com.garrirel.pia_framework.Ext_View;

import android.app.Activity;
import android.net.Uri;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.garrirel.pia_framework.API.PIA_Download;
import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Download_CallBack;
import com.garrirel.pia_framework.CallBack.PIA_PDF_Callback;
import com.garrirel.pia_framework.Screen.PIA_Screen;

import java.io.File;

public class PIA_PDF {
    private final PDFView pdf;
    private PIA_PDF_Callback callback;
    /**
     * The callback may be null; the load methods then use the branch without listeners.
     */
    public PIA_PDF(Activity activity, int x,int y,int width,int height,PIA_PDF_Callback callback) {

        pdf = new PDFView(activity,null);

        float scale = PIA_Screen.ScaleValue();
        pdf.setLayoutParams(PIA_init.frame(x,y,width,height,scale));
        this.callback =callback;
    }

    /**
     * The viewer reads no web address, so one is first downloaded into the "Download" folder and
     * the saved file loaded. Other names with "://" are loaded as a Uri, all the rest as local
     * file paths.
     */
    public void load_file(String filename) {
        // The saved name is the last path segment of the address, so ".../docs/a.pdf" is saved as
        // "a.pdf". On success this method runs again with the saved path, which takes the local
        // branch. A failed download is ignored and nothing is loaded.
        if (filename.startsWith("http://") || filename.startsWith("https://")) {
            new PIA_Download(new PIA_Download_CallBack() {
                @Override
                public void PIA_Download_Fail(String name) {
                }
                @Override
                public void PIA_Download_Progress(int progress) {
                }
                @Override
                public void PIA_Download_Success(String path) {
                    load_file(path);
                }
            }).download(filename, Uri.parse(filename).getLastPathSegment());
            return;
        }
        // Both branches use the same viewer settings and differ only in whether the listeners are
        // attached.
        if (this.callback != null) {
            OnPageChangeListener pagechange = new OnPageChangeListener() {
                @Override
                public void onPageChanged(int page, int pageCount) {
                    PIA_PDF.this.callback.PIA_PDF_PageChange(page,pageCount);
                }
            };
            OnLoadCompleteListener loadcomplete = new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                    PIA_PDF.this.callback.PIA_PDF_loadcomplete(nbPages);
                }
            };
            if (filename.contains("://")) {
                Uri uri = Uri.parse(filename);
                pdf.fromUri(uri)
                        .enableDoubletap(true)
                        .swipeHorizontal(true)
                        .onPageChange(pagechange)
                        .onLoad(loadcomplete)
                        .load();
            } else {
                File file = new File(filename);
                pdf.fromFile(file)
                        .enableDoubletap(true)
                        .swipeHorizontal(true)
                        .onPageChange(pagechange)
                        .onLoad(loadcomplete)
                        .load();
            }
        }else{
            if (filename.contains("://")) {
                Uri uri = Uri.parse(filename);
                pdf.fromUri(uri)
                        .enableDoubletap(true)
                        .swipeHorizontal(true)
                        .load();
            }else{
                File file = new File(filename);
                pdf.fromFile(file)
                        .enableDoubletap(true)
                        .swipeHorizontal(true)
                        .load();
            }

        }
    }

    /**
     * The name is resolved inside the app assets. Unlike load_file, this path also turns on
     * swiping explicitly.
     */
    public void load_assets(String filename) {
        if (this.callback != null) {
            OnPageChangeListener pagechange = new OnPageChangeListener() {
                @Override
                public void onPageChanged(int page, int pageCount) {
                    PIA_PDF.this.callback.PIA_PDF_PageChange(page,pageCount);
                }
            };
            OnLoadCompleteListener loadcomplete = new OnLoadCompleteListener() {
                @Override
                public void loadComplete(int nbPages) {
                    PIA_PDF.this.callback.PIA_PDF_loadcomplete(nbPages);
                }
            };

            pdf.fromAsset(filename)
                            .enableSwipe(true)
                            .enableDoubletap(true)
                            .swipeHorizontal(true)
                            .onPageChange(pagechange)
                            .onLoad(loadcomplete)
                            .load();
        }else{
                        pdf.fromAsset(filename)
                                .enableSwipe(true)
                                .enableDoubletap(true)
                                .swipeHorizontal(true)
                                .load();
        }
    }
    public PDFView get_pdfview(){
        return(pdf);
    }

}
