/*
 * Shows the photos of one folder as a grid for picking several at once, with a camera cell first.
 * The constructor only places and sizes the frame, so load must be called next: it sets the cell
 * size, icons and cap that the inner adapter reads from this outer instance, then builds the grid.
 * The adapter lists the folder once, newest first, and each tap on a photo adds or removes its
 * full path in the public selectphoto list, which is checked against max_photo and sent to the
 * callback. A tap on the camera cell only reports a camera click.
 */
package com.garrirel.pia_framework.Ext_View;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garrirel.pia_framework.Android.PIA_init;
import com.garrirel.pia_framework.CallBack.PIA_Get_Multi_photo_Callback;
import com.garrirel.pia_framework.Device.PIA_File;
import com.garrirel.pia_framework.Popup.PIA_Alert;
import com.garrirel.pia_framework.R;
import com.garrirel.pia_framework.Screen.PIA_Screen;
import com.garrirel.pia_framework.Variable.PIA_LangString;
import com.garrirel.pia_framework.View.PIA_Duplicate_PView;
import com.garrirel.pia_framework.View.PIA_View;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PIA_Get_Multi_photo extends RelativeLayout {
    private static final String TAG = "multi _photo";
    private final PIA_Get_Multi_photo_Callback callback;
    private final Context context;
    private final float scale;
    private GridView listView;
    private String camera_icon;
    private String select_icon;
    /**
     * Stays 0 until load sets it, and with 0 every tap on a photo shows the limit alert, since any
     * size is >= 0.
     */
    private int max_photo = 0;
    /**
     * Full paths (folder + "/" + adapter entry) of the chosen photos, in tap order. The grid reads
     * it to draw the selector mark, and the callback receives this same list object.
     */
    public ArrayList<String> selectphoto = new ArrayList<String>();
    private int width;

    public PIA_Get_Multi_photo(Context context, int x, int y, int width, int height, final PIA_Get_Multi_photo_Callback callback) {
        super(context);
        this.context = context;
        this.callback = callback;
        scale = PIA_Screen.ScaleValue();
        RelativeLayout.LayoutParams lp = PIA_init.frame(x, y, width, height, scale);
        this.setLayoutParams(lp);
    }

    public void load(int cols, String camera_icon, String select_icon, final String path, int max_select) {
        // Cell size in unscaled units, leaving one unit per column out of 321, by integer
        // division: 3 columns give (321 - 3) / 3 = 106.
        width = (321 - cols) / cols;
        this.camera_icon = camera_icon;
        this.select_icon = select_icon;
        max_photo = max_select;
        Log.i(TAG, " Load width " + width);
        // Template cell that the adapter copies for each grid cell: "image" fills the square, and
        // the 30-unit "selector" ends 5 units in from the bottom-right corner.
        PIA_View pview = new PIA_View(context, 0, 0, width, width, null);
        pview.add_image("image", 0, 0, width, width, true, 0, 0, "");
        pview.add_image("selector", width - 35, width - 35, 30, 30, true, 0, 0, "");
        PIA_Get_Multi_photo_adapter adapter = new PIA_Get_Multi_photo_adapter(this, pview, path);

        listView = new GridView(context);
        listView.setNumColumns(cols);
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setAdapter(adapter);
        listView.setColumnWidth((int) (1 * scale));
        listView.setVerticalSpacing((int) (1 * scale));
        listView.setLayoutParams(PIA_init.frame(0, 0, 999, 999, 1));
        this.addView(listView);

    }


    /**
     * Holds one list of entries. Index 0 is the camera icon, and the rest are paths relative to
     * the folder: a bare file name for top-level files, or "/sub/name" for files in a subfolder.
     */
    private class PIA_Get_Multi_photo_adapter extends BaseAdapter {
        private static final String TAG = "Adapter";
        private final int imagewidth;
        private final String path;
        private final Picasso picasso;
        /**
         * Checked only when adding subfolder photos, and the camera entry counts toward it;
         * top-level files are added without this check.
         */
        private final int maxfile = 300;
        private PIA_View pview;
        private ArrayList<String> data = new ArrayList<String>();
        private PIA_Get_Multi_photo multi_view;
        /**
         * Messages keyed by language code, looked up with PIA_LangString.lang. In the limit
         * message "#" is replaced by the cap.
         */
        public Map<String, String> error = new HashMap<String, String>();
        public Map<String, String> ok_string = new HashMap<String, String>();

        public PIA_Get_Multi_photo_adapter(final PIA_Get_Multi_photo multi, PIA_View pview, String path) {
            error.put("en", "Cannot select more than # photos");
            error.put("hk", "相片不能選取超過 # 張");
            error.put("zh", "相片不能選取超過 # 張");

            ok_string.put("en", "OK");
            ok_string.put("hk", "確 定");
            ok_string.put("zh", "确 定");
            this.pview = pview;
            this.path = path;

            imagewidth = (int) (width * PIA_Screen.ScaleValue());
            this.multi_view = multi;
            // Added first so that position 0 is always the camera cell.
            data.add(multi_view.camera_icon);
            picasso = new Picasso.Builder(PIA_Get_Multi_photo.this.context)
                    .listener(new Picasso.Listener() {
                        @Override
                        public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                            exception.printStackTrace();
                        }

                    })
                    .debugging(true)
                    .build();

            File CameraDirectory;


            // getView repeats this same choice of folder, so the paths it builds and stores in
            // selectphoto match what was listed here.
            if ("".equals(path)){
            // Get File List Directory
                CameraDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString());
            }else{
                CameraDirectory = new File(PIA_File.get_path(path));
            }


            Log.i(TAG, "Directory " + CameraDirectory);
            // The list then holds only the camera entry, so the grid shows a single cell.
            if (!CameraDirectory.isDirectory()) {
                PIA_Alert.error(PIA_Get_Multi_photo.this.context, " Multi photo Path '" + path + "' is not exists");
            } else {
                File[] files = CameraDirectory.listFiles();
                // A directory that cannot be read, e.g. without the storage permission, lists as
                // null and shows as empty.
                if (files == null) {
                    files = new File[0];
                }
                // Newest first by modification time. Files with equal times keep the order
                // listFiles gave, which has no defined order.
                Arrays.sort(files, new Comparator() {
                    public int compare(Object o1, Object o2) {

                        if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                            return -1;
                        } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                            return +1;
                        } else {
                            return 0;
                        }
                    }

                });
                // Top-level files of any type are added. Subfolders whose names start with "." are
                // skipped, and others are read one level deep.
                for (File CurFile : files) {
                    if (CurFile.isFile()) {
                        data.add(CurFile.getName());
                    }
                    if (CurFile.isDirectory() && (!CurFile.getName().substring(0,1).equals("."))) {
                        String subdir = "/" + CurFile.getName();
                        File[] subfiles = CurFile.listFiles();
                        if (subfiles == null) {
                            subfiles = new File[0];
                        }
                        Arrays.sort(subfiles, new Comparator() {
                            public int compare(Object o1, Object o2) {

                                if (((File) o1).lastModified() > ((File) o2).lastModified()) {
                                    return -1;
                                } else if (((File) o1).lastModified() < ((File) o2).lastModified()) {
                                    return +1;
                                } else {
                                    return 0;
                                }
                            }

                        });
                        for (File sFile : subfiles) {
                            // The match is case-sensitive and can fall anywhere in the name:
                            // "a.jpg.bak" is taken, while "B.JPG" is not.
                            if ((sFile.isFile()) && (sFile.getName().contains(".jpg")) && (data.size()<maxfile)) {
                                // The leading slash is kept, so a joined path reads
                                // folder//sub/name.jpg, and that is also the form stored in
                                // selectphoto.
                                data.add(subdir+"/"+sFile.getName());
                                Log.i(TAG, "  File :" + subdir+"/"+sFile.getName());
                            }
                        }
                    }
                }
                Log.i(TAG, " Total File :" + data.size());
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each new cell is a copy of the template and tags itself, so a recycled view is
            // reused as it stands. A template height of 0 means wrap content; otherwise the height
            // is scaled.
            if (convertView == null) {
                PIA_View pv = PIA_Duplicate_PView.get_view(pview);
                pv.setLayoutParams(new AbsListView.LayoutParams(
                                LayoutParams.WRAP_CONTENT
                                , (pv.view_height == 0) ? LayoutParams.WRAP_CONTENT : (int) (pv.view_height * scale)
                        )
                );
                convertView = pv;
                convertView.setTag(pv);
            }
            final PIA_View v = (PIA_View) convertView.getTag();
            if (position < data.size()) {
                String fpath;
                if (path.length()==0){
                    fpath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).toString();
                }else{
                    fpath = PIA_File.get_path(path);
                }

                Log.i(TAG, "Get View " + fpath);
                // Cells are recycled, so both branches reset the selector and the click listener;
                // otherwise a cell could keep another position's mark or action.
                if (position == 0) {
                    v.setvalue("image", data.get(0));
                    v.setvalue("selector", "");
                    v.getChildAt(0).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (multi_view.callback != null) {
                                multi_view.callback.PIA_Get_Multiphoto_CameraClick();
                            }
                        }
                    });

                } else {
                    ImageView img = (ImageView) v.get_item("image");
                // Load Image
                    Log.i(TAG, "Img "+fpath+"/"+data.get(position));
                    String url = fpath+"/"+data.get(position);
                    if (!url.toLowerCase(Locale.US).startsWith("file://")) {
                        url = "file://" + url;
                    }
                    Log.i(TAG, "URL  "+ url);
                    // Loads a 128x128 center-cropped thumbnail without the fade-in, and shows the
                    // default image until it is ready.
                    picasso.with(PIA_Get_Multi_photo.this.context)
                            .load(url)
                            .noFade()
                            .resize(128, 128)
                            .centerCrop()
                            .placeholder(R.drawable.default_img)
                            .into(img);
                    // The selector mark is worked out again from selectphoto each time, because
                    // this view may last have shown a different position.
                    if (multi_view.selectphoto.contains(fpath+"/"+data.get(position))) {
                        v.setvalue("selector", multi_view.select_icon);
                    }else{
                        v.setvalue("selector", "");
                    }
                    final String s = fpath;
                    v.getChildAt(0).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Tapping toggles the photo. The contains check stops the same path
                            // from being added twice, so remove drops its only copy.
                            if (multi_view.selectphoto.contains(s+"/"+data.get(position))){
                                multi_view.selectphoto.remove(s+"/"+data.get(position));
                                v.setvalue("selector", "");
                                // Sent on every removal, with an empty list once the last
                                // selection goes.
                                if (multi_view.callback != null) {
                                    multi_view.callback.PIA_Get_Multiphot_SelectPhoto(multi_view.selectphoto);
                                }
                            }else {
                                // With a cap of 3 and three photos already chosen, a fourth tap
                                // shows "Cannot select more than 3 photos" in English, and neither
                                // the list nor the callback changes.
                                if (multi_view.selectphoto.size() >= multi_view.max_photo) {
                                    PIA_Alert.show_one_button(multi_view.context, "", error.get(PIA_LangString.lang).replace("#", "" + multi_view.max_photo),ok_string.get(PIA_LangString.lang), null);
                                } else {
                                    multi_view.selectphoto.add(s+"/"+data.get(position));
                                    v.setvalue("selector", multi_view.select_icon);
                                    if ((multi_view.selectphoto.size()>0) && (multi_view.callback != null)) {
                                        multi_view.callback.PIA_Get_Multiphot_SelectPhoto(multi_view.selectphoto);
                                    }
                                }
                            }
                        }
                    });

                }
                convertView = v;
            }
            return (convertView);
        }

        /**
         * First reads only the image bounds, then decodes it at a reduced size. The sample size is
         * the smaller of width/200 and height/200 in integer division, and at least 1: a 4000x3000
         * photo gives min(20, 15) = 15, while a 150x150 photo gives 1.
         */
        private void align_photo(ImageView img, String photoPath) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, options);
            int inWidth = options.outWidth;
            int inHeight = options.outHeight;

            float si = inWidth / 200 > inHeight / 200 ? inHeight / 200 : inWidth / 200;
            if (si < 1) {
                si = 1;
            }
            si = (float) Math.ceil(si);

            options.inSampleSize = (int) si;
            options.inJustDecodeBounds = false;
            img.setImageBitmap(BitmapFactory.decodeFile(photoPath, options));

        }


    }

}
