// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc), not served by any registry.
// Draws nothing: load() only reads the document, counts its pages and reports them.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Imitates PDFView without drawing anything: load reads the whole source on the calling thread,
 * counts page objects with PAGE over a Latin-1 view of the bytes, then calls loadComplete(pages)
 * and onPageChanged(0, pages); a read failure is only logged, and no listener hears of it.
 */
public class PDFView extends View {

    private static final String TAG="PDFView";
    // A page object, but not the page tree ("/Type /Pages").
    private static final Pattern PAGE=Pattern.compile("/Type ?/Page(?!s)");

    private interface Source {
        InputStream open() throws IOException;
    }

    public PDFView(Context context, AttributeSet set)
    {
        super(context, set);
    }

    public Configurator fromFile(final File file)
    {
        return new Configurator(() -> new FileInputStream(file));
    }

    public Configurator fromUri(final Uri uri)
    {
        return new Configurator(() -> getContext().getContentResolver().openInputStream(uri));
    }

    public Configurator fromAsset(final String name)
    {
        return new Configurator(() -> getContext().getAssets().open(name));
    }

    public class Configurator {

        private final Source source;
        private OnPageChangeListener pageChange;
        private OnLoadCompleteListener loadComplete;

        private Configurator(Source source)
        {
            this.source=source;
        }

        /**
         * The flag is ignored here, as in enableDoubletap and swipeHorizontal.
         */
        public Configurator enableSwipe(boolean enable)
        {
            return this;
        }

        public Configurator enableDoubletap(boolean enable)
        {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal)
        {
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener listener)
        {
            pageChange=listener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener listener)
        {
            loadComplete=listener;
            return this;
        }

        public void load()
        {
            ByteArrayOutputStream bytes=new ByteArrayOutputStream();
            try (InputStream in=source.open())
            {
                byte[] buf=new byte[8192];
                int n;
                while ((n=in.read(buf))>0) bytes.write(buf,0,n);
            }
            catch (IOException | RuntimeException e)
            {
                Log.e(TAG,"Cannot load document",e);
                return;
            }

            Matcher m=PAGE.matcher(new String(bytes.toByteArray(),StandardCharsets.ISO_8859_1));
            int pages=0;
            while (m.find()) pages++;

            if (loadComplete!=null) loadComplete.loadComplete(pages);
            if (pageChange!=null) pageChange.onPageChanged(0,pages);
        }
    }
}
