/*
 * Stand-in for lzy ImagePicker (com.lzy.imagepicker), which no registry here serves: picks images
 * from the device's gallery (a grid of MediaStore images, or the camera first when the TAKE extra
 * is set), crops a single pick to the output size when cropping is on, and returns the files as
 * ImagePicker.EXTRA_RESULT_ITEMS with result code ImagePicker.RESULT_CODE_ITEMS.
 */
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    private static final int REQUEST_CAMERA = 1001;

    private final List<String> paths = new ArrayList<>();
    private final ArrayList<ImageItem> selected = new ArrayList<>();
    private GridView grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        grid = new GridView(this);
        grid.setNumColumns(3);
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        done.setVisibility(ImagePicker.getInstance().isMultiMode() ? View.VISIBLE : View.GONE);
        loadGallery();
        grid.setAdapter(new GridAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(paths.get(position));
            }
        });
        if (savedInstanceState == null && getIntent().getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            // Without EXTRA_OUTPUT the camera hands back only a small bitmap in the data extra;
            // the library has it write a full-size file.
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
        }
    }

    private void loadGallery() {
        String[] projection = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).isFile()) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no gallery on this device: only the camera can give an image
        }
    }

    /** Takes one image: a single pick ends the picker, a multiple pick adds up to the limit. */
    public void pick(String path) {
        ImagePicker picker = ImagePicker.getInstance();
        if (!picker.isMultiMode()) {
            ArrayList<ImageItem> one = new ArrayList<>();
            // The crop is automatic, the centre at the output aspect, and the style is not
            // applied; the library opens its crop screen for the user.
            one.add(new ImageItem(picker.isCrop() ? crop(path) : path));
            finishWith(one);
        } else if (selected.size() < picker.getSelectLimit()) {
            // Each tap appends the path, even one already chosen; the library's grid toggles a
            // check box per image.
            selected.add(new ImageItem(path));
        } else {
            Toast.makeText(this, "最多选择" + picker.getSelectLimit() + "张图片", Toast.LENGTH_SHORT).show();
        }
    }

    /** The centre of the image scaled to the output size, as a JPEG in the cache. */
    private String crop(String path) {
        ImagePicker picker = ImagePicker.getInstance();
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null) {
            return path;
        }
        float ratio = (float) picker.getOutPutX() / picker.getOutPutY();
        int width = Math.min(source.getWidth(), Math.round(source.getHeight() * ratio));
        int height = Math.min(source.getHeight(), Math.round(width / ratio));
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        Bitmap scaled = Bitmap.createScaledBitmap(cut, picker.getOutPutX(), picker.getOutPutY(), true);
        File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, 90, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            finish();
            return;
        }
        File out = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, os);
        } catch (IOException e) {
            finish();
            return;
        }
        boolean multi = ImagePicker.getInstance().isMultiMode();
        ImagePicker.getInstance().setMultiMode(false);
        pick(out.getAbsolutePath());
        ImagePicker.getInstance().setMultiMode(multi);
    }

    private void finishWith(ArrayList<ImageItem> items) {
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        finish();
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(ImageGridActivity.this);
            int size = parent.getWidth() / 3;
            view.setLayoutParams(new GridView.LayoutParams(size, size));
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (ImagePicker.getInstance().getImageLoader() != null) {
                ImagePicker.getInstance().getImageLoader().displayImage(ImageGridActivity.this, paths.get(position), view, size, size);
            }
            return view;
        }
    }
}
